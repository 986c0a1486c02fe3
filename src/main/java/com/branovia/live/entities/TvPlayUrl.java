package com.branovia.live.entities;

/**
 * 节目的播放地址，由 tv_play_url 接口返回（只读带 @Expose 的字段）。
 */
public class TvPlayUrl {
}
