/*
 * Fills one list of key strings, taken from the getKey values of one key enum chosen by device
 * type, and leaves every other list empty. Types 1, 4 and 11 share the STB list, 2 fills the TV
 * list, 3 the DVD list, 5 the projector list, 6 the fan list, 12 the sweeper list and 15 the air
 * purifier list. Any other type leaves all seven lists empty. The getters return the lists
 * themselves, so a caller that changes one changes it for later readers of the same instance.
 */
package com.zalsatec.ykds.ctrl.utils;

import com.zalsatec.ykds.ctrl.model.emuns.key.AirPurifierRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SweeperRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 各类遥控器面板上已有按钮的按键（常用键），"更多"里不再列出。
 * 只建构造时所给类型的那张表，其它表为空。
 */
public class ExpandKeyListUtil {

	private List<String> mSTBList = new ArrayList<String>();
	private List<String> mTVList = new ArrayList<String>();
	private List<String> mDVDList = new ArrayList<String>();
	private List<String> mProList = new ArrayList<String>();
	private List<String> mFanList = new ArrayList<String>();
	private List<String> mSweperList = new ArrayList<String>();
	private List<String> mAirPurifierList = new ArrayList<String>();

	public ExpandKeyListUtil(int deviceType) {
		switch (deviceType) {
		case 1:
		case 4:
		case 11:
			for (STBRemoteControlDataKey k : STBRemoteControlDataKey.values())
				mSTBList.add(k.getKey());
			// 机顶盒面板的频道键用电视的按键
			mSTBList.add(TVRemoteControlDataKey.CHANNEL_ADD.getKey());
			// The STB list ends up as every STB enum key plus these two. If a string were already
			// in the enum, it would appear twice.
			mSTBList.add(TVRemoteControlDataKey.CHANNEL_SUB.getKey());
			break;
		case 2:
			for (TVRemoteControlDataKey k : TVRemoteControlDataKey.values())
				mTVList.add(k.getKey());
			break;
		case 3:
			for (DVDRemoteControlDataKey k : DVDRemoteControlDataKey.values())
				mDVDList.add(k.getKey());
			// DVD 面板的音量键用投影仪的按键
			mDVDList.add(ProjectorRemoteControlDataKey.VOL_SUB.getKey());
			// The DVD list is every DVD enum key plus the projector's VOL_SUB key.
			break;
		case 5:
			for (ProjectorRemoteControlDataKey k : ProjectorRemoteControlDataKey.values())
				mProList.add(k.getKey());
			break;
		case 6:
			for (FannerRemoteControlDataKey k : FannerRemoteControlDataKey.values())
				mFanList.add(k.getKey());
			break;
		case 12:
			for (SweeperRemoteControlDataKey k : SweeperRemoteControlDataKey.values())
				mSweperList.add(k.getKey());
			break;
		case 15:
			for (AirPurifierRemoteControlDataKey k : AirPurifierRemoteControlDataKey.values())
				mAirPurifierList.add(k.getKey());
			break;
		// Types such as 7 or 13 land here and build nothing.
		default:
			break;
		}
	}

	/**
	 * Empty unless the type was 1, 4 or 11.
	 */
	public List<String> getmSTBList() {
		return mSTBList;
	}

	/**
	 * Empty unless the type was 2.
	 */
	public List<String> getmTVList() {
		return mTVList;
	}

	/**
	 * Empty unless the type was 3.
	 */
	public List<String> getmDVDList() {
		return mDVDList;
	}

	/**
	 * Empty unless the type was 5.
	 */
	public List<String> getmProList() {
		return mProList;
	}

	public List<String> getmFanList() {
		return mFanList;
	}

	public List<String> getmSweperList() {
		return mSweperList;
	}

	public List<String> getmAirPurifierList() {
		return mAirPurifierList;
	}
}
