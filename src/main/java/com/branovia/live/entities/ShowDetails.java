package com.branovia.live.entities;

/**
 * 节目介绍，由 show_details 接口返回（只读带 @Expose 的字段）。
 */
public class ShowDetails {
}
