package com.branovia.live.entities;

/**
 * 系统初始化信息，由 sys_time、app_abort 接口返回（只读带 @Expose 的字段）。
 */
public class SystemInit {
}
