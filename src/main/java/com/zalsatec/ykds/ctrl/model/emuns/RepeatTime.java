/*
 * Intervals rise from 300 for built-in infrared to 500 for audio; getTime returns the constant's
 * value.
 */
package com.zalsatec.ykds.ctrl.model.emuns;

/**
 * 各连接方式的默认按键间隔（毫秒）
 */
public enum RepeatTime {
	// 手机内置红外
	ARM(300),
	// 蓝牙及其它
	BLUETOOTH(400),
	// 音频
	AUDIO(500);

	private final int time;

	RepeatTime(int time) {
		this.time = time;
	}

	public int getTime() {
		return time;
	}
}
