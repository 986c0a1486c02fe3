/*
 * Lists the remote-control keys that can be sent: power, navigation, volume, channel and
 * directional pad.
 */
package com.zalsatec.wifi.model;

/**
 * 控制事件
 * 
 */

public enum EventKey {
	
    POWER,
    
    HOME,
    
    MENU,
    
    BACK,
    
    MUTE,
    
    VOLUME_UP,
    
    VOLUME_DOWN,
    
    CHANNEL_UP,
    
    CHANNEL_DOWN,
    
    PAD_CENTER,
    
    PAD_UP,
    
    PAD_DOWN,
    
    PAD_LEFT,
    
    PAD_RIGHT,

}
