package com.branovia.live.entities;

/**
 * 点播节目，由 tv_option_program、tv_option_search 接口返回，列在到期提醒中。
 */
public class TvOption {
}
