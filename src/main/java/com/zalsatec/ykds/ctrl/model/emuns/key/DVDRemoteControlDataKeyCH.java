/*
 * Labels the twenty-one DVD keys in Chinese, in the same order as the key enum; SWICTH is shown as
 * opening or closing the tray, and PRE and NEXT as track skips.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * DVD（类型 3，功放 13 也用）遥控器按键的中文名，常量名与 DVDRemoteControlDataKey 一一对应
 */
public enum DVDRemoteControlDataKeyCH {
	POWER("电源"),
	TVPOWER("电视电源"),
	SIGNAL("信号源"),
	BOOT("主页"),
	MENU("菜单"),
	BACK("返回"),
	MUTE("静音"),
	VOLUME_ADD("音量+"),
	PLAY("播放"),
	PAUSE("暂停"),
	STOP("停止"),
	FF("快进"),
	REW("快退"),
	PRE("上一曲"),
	NEXT("下一曲"),
	SWICTH("开/关仓"),
	UP("上"),
	DOWN("下"),
	LEFT("左"),
	RIGHT("右"),
	OK("确定");

	private final String key;

	DVDRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	/**
	 * 按键的中文名
	 */
	public String getKey() {
		return key;
	}
}
