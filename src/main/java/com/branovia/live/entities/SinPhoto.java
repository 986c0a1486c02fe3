package com.branovia.live.entities;

/**
 * 应用的单张图片，由 sin_photo 接口返回。
 */
public class SinPhoto {
}
