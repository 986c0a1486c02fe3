package com.zalsatec.wifi.conn;

/**
 * 连接状态观察接口
 */
public interface IConnStatus {

    /**
     * 连接状态变化事件
     * @param status
     */
    public void onConnectChange(boolean status);
    
}
