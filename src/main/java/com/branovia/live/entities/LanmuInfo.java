package com.branovia.live.entities;

/**
 * 栏目信息，由 lanmu_info 接口返回。
 */
public class LanmuInfo {
}
