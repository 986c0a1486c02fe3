package com.zalsatec.wifi.model;

/**
 * 发给盒子的按键事件，SendMsgClient 把它转成一行 JSON 发出。
 */
public class KeyEvent {
}
