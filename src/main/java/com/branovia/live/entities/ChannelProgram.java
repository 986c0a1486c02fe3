package com.branovia.live.entities;

/**
 * 频道某日的一条节目单，由 channel_program 接口返回。
 */
public class ChannelProgram {
}
