package com.branovia.live.entities;

/**
 * 遥控器类型，由 remote_control_type 接口返回。
 */
public class RemoteControlType {
}
