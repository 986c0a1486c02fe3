package com.branovia.live.entities;

/**
 * 频道当前播放的节目，由 current_play 接口返回。
 */
public class CurrentPlayProgramInfo {
}
