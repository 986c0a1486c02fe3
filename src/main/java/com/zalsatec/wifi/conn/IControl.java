package com.zalsatec.wifi.conn;

/**
 * 数据通信接口
 */
public interface IControl extends IConnStatus {

    /**
     * 初始化连接
     */
    public void connect();
    
    /**
     * 关闭连接
     */
    public void close();
    
}
