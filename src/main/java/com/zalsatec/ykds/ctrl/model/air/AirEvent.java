package com.zalsatec.ykds.ctrl.model.air;

/**
 * 空调事件
 */
public interface AirEvent {
	/** 取设置状态对象 */
	public AirStatus getCurrStatus();

	/**
	 * 选项Key种类值
	 * 
	 * @param type
	 *            类型：开关、模式、温度等
	 * @return 当前Key值
	 */
	public String getCurrValue(AirConCatogery type);

	/**
	 * 设置当前状态对象
	 * 
	 * @param Air
	 *            当前状态对象
	 * */
	public void setCurrStatus(Air Air);

	/**
	 * 上一个选项Key值
	 * 
	 * @param type
	 *            类型：开关、模式、温度等
	 */
	public String getForwardValueByCatogery(AirConCatogery type);

	/**
	 * 下一个选项Key值
	 * 
	 * @param type
	 *            类型：开关、模式、温度等
	 */
	public String getNextValueByCatogery(AirConCatogery type);
}
