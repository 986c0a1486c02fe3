package com.branovia.live.entities;

/**
 * 启动页图片（home_images 接口返回的列表项）。目前没有调用方读取其中的字段。
 */
public class Image {
}
