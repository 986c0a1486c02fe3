package com.zalsatec.ykds.ctrl;

/**
 * 控制模块常量
 */
public class CtrlContants {

	/**
	 * 最近一次学习或读取到的按键数据，由驱动和学习界面写入与读取
	 */
	public static String dataByte;

	/**
	 * 本应用可用的连接方式（AllConType.Contype 的 drive）
	 */
	public static class ArrDriver {
		/** 0 手机红外，1 音频，2 音频二代 */
		public static final int[] arrDriver = { 0, 1, 2 };
	}
}
