package com.branovia.live.entities;

/**
 * 节目的扩展内容，由 option_details 接口返回（只读带 @Expose 的字段）。
 */
public class PgmExts {
}
