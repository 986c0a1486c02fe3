/*
 * Enumerates the four ways this code can connect to a device.
 */
package com.zalsatec.wifi.model;

/** 
 * 连接各个设备所需要的协议 
 **/
public enum ConnProtocol {
    CONN_SOCKET,         
    CONN_HTTP,           
    CONN_DATAGRAMSOCKET, 
    CONN_ADB             
}
