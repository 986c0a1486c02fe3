package com.zalsatec.ykds.ctrl.model;

/**
 * app_page_enter 接口返回的子入口。调用方只取列表，不读其中的字段。
 */
public class EnterParams {
}
