/*
 * Models an air conditioner's state for Gson: a power switch, a current mode index, an array of
 * per-mode settings, and top-level speed, wind, temperature and sleep values. The constructor asks
 * DeviceDriverManager whether the remote's connection type is a standard code. For standard codes
 * it sizes the mode array from the remote's stored key data, read through
 * BusinessRemoteControlData; other codes get five fixed modes. getCurrMode wraps the stored index
 * by airModeArryLength, and getCurrAirMode uses that index to pick the active AirMode, so the
 * array length and airModeArryLength must stay equal.
 */
package com.zalsatec.ykds.ctrl.model.air;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.airv1.AirMode;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.Arrays;
import java.util.List;

/**
 * 空调新数据结构类
 */
public class Air {
	// 空调开关 0：关 1：开
	@Expose
	@SerializedName("airSwitch")
	private int airSwitch = 0;
	// 当前模式
	@Expose
	@SerializedName("currMode")
	private int currMode = 0;
	// 空调模式数组
	@Expose
	@SerializedName("airMode")
	private AirMode[] airMode;
	// 版本号
	@Expose
	@SerializedName("version")
	private int version;

	/**
	 * These top-level settings are seeded by the constructor only when rc.getVersion() is 3;
	 * otherwise they keep their int default of 0.
	 */
	@Expose
	@SerializedName("speed")
	private int speed;

	@Expose
	@SerializedName("windu")
	private int windu;

	@Expose
	@SerializedName("windl")
	private int windl;

	@Expose
	@SerializedName("temp")
	private int temp;

	@Expose
	@SerializedName("sleep")
	private int sleep;
	/**
	 * Serialized along with the other fields, so the choice made in the constructor travels with
	 * the JSON.
	 */
	@Expose
	@SerializedName("isStandard")
	private boolean isStandard = false;
	/**
	 * The default of 5 matches the fixed five-entry array built for non-standard codes, so
	 * getCurrMode wraps correctly without being set.
	 */
	@Expose
	@SerializedName("airModeArryLength")
	private int airModeArryLength = 5;
	/**
	 * Marked transient so Gson leaves the Android Context out of the JSON.
	 */
	private transient Context ctx;

	public Air(Context mContext, RemoteControl rc) {
		ctx = mContext;
		if (!Utility.isEmpty(rc)) {
			isStandard = DeviceDriverManager.instanceDriverManager()
					.isStandCode(rc.getConnType());
		}
		if (isStandard) {
			airModeArryLength = getmodelLength(ctx, rc);
			Logger.e("airModeArryLength", " " + airModeArryLength);
			airMode = new AirMode[airModeArryLength];
			for (int i = 0; i < airModeArryLength; i++) {
				airMode[i] = new AirMode();
			}
		} else {
			// Every entry starts with AirMode's defaults. Only the slot order differs: the object
			// named cool goes to index 0 and the one named auto to index 1.
			AirMode airModeAuto = new AirMode();
			AirMode airModeCool = new AirMode();
			AirMode airModeDRY = new AirMode();
			AirMode airModeWind = new AirMode();
			AirMode airModeHot = new AirMode();
			airMode = new AirMode[5];
			airMode[0] = airModeCool;
			airMode[1] = airModeAuto;
			airMode[2] = airModeDRY;
			airMode[3] = airModeWind;
			airMode[4] = airModeHot;

		}
		if (rc.getVersion() == 3) {
			// Passes the field's own value back in, so the switch stays at whatever it already
			// holds (0 for a new object).
			this.setAirSwitch(airSwitch);
			this.setCurrMode(0);
			this.setSpeed(0);
			this.setTemp(10);
			this.setWindu(1);
			this.setWindl(1);
			this.setSleep(0);
		}

	}

	public int getAirModeArryLength() {
		return airModeArryLength;
	}

	public void setAirModeArryLength(int airModeArryLength) {
		this.airModeArryLength = airModeArryLength;
	}

	public int getAirSwitch() {
		return airSwitch;
	}

	public void setAirSwitch(int airSwitch) {
		this.airSwitch = airSwitch;
	}

	public int getCurrMode() {
		// The stored value may exceed the array size and is wrapped here. With five modes, a
		// stored 7 reads as 7 % 5 = 2.
		return currMode % getAirModeArryLength();
	}

	public void setCurrMode(int currMode) {
		this.currMode = currMode;
	}

	public AirMode[] getAirMode() {
		return airMode;
	}

	public AirMode getCurrAirMode() {
		// Reads from the array with the wrapped index, so it relies on airMode having
		// airModeArryLength entries; setAirMode and setAirModeArryLength must be kept in step.
		return airMode[getCurrMode()];
	}

	public void setAirMode(AirMode[] airMode) {
		this.airMode = airMode;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getWindu() {
		return windu;
	}

	public void setWindu(int windu) {
		this.windu = windu;
	}

	public int getWindl() {
		return windl;
	}

	public void setWindl(int windl) {
		this.windl = windl;
	}

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

	public int getSleep() {
		return sleep;
	}

	public void setSleep(int sleep) {
		this.sleep = sleep;
	}

	@Override
	public String toString() {
		return "Air [airSwitch=" + airSwitch + ", currMode=" + currMode
				+ ", airMode=" + Arrays.toString(airMode) + ", airModeArryLength="
				+ airModeArryLength + "]";
	}

	// 模式数量：基础 2 个，加上遥控数据中出现的 aa/ad/aw 键数
	private int getmodelLength(Context ctx,RemoteControl control) {
		// Each matching record adds one, duplicates included. For example, stored keys "aa", "aw",
		// "aw" and "x1" give 2 + 3 = 5 modes.
		int length = 2;
		String[] modelArray = { "aa", "ad", "aw" };
		int size = modelArray.length;
		if (!Utility.isEmpty(control)) {
			BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(ctx);
			List<RemoteControlData> rcDatas = mBusinessRemoteControlData.getListRemoteControlDataByDeviceId(control);
			int listLength = rcDatas.size();
			for (int i = 0; i < listLength; i++) {
				String key = rcDatas.get(i).getRcdKey();
				for (int j = 0; j < size; j++) {
					if (key.equals(modelArray[j])) {
						length++;
					}
				}
			}
		}

		return length;
	}
}
