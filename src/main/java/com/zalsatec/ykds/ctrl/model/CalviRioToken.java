package com.zalsatec.ykds.ctrl.model;

/**
 * c=c 接口返回的 token。调用方只判断是否取到，不读其中的字段。
 */
public class CalviRioToken {
}
