package com.zalsatec.ykds.ctrl.model.air;

import java.io.Serializable;

/**
 * There is one constant per adjustable setting. AirEvent takes one to choose which value to read
 * or step.
 */
public enum AirConCatogery implements Serializable {
	// 开关选项种类
	Power,
	// 风速选项种类
	Speed,
	// 模式选项种类
	Mode,
	// 温度选项种类
	Temp,
	// 风向上
	WindUp,
	// 风向左
	WindLeft,
	// 睡眠
	Sleep
}
