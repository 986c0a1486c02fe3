/*
 * Models a remote-control command that Gson maps from JSON. It holds a comma-separated template
 * string and, for each of six categories, a map from key to a table that pairs template positions
 * with values. initKeys turns each map into an ordered key list, and six index fields mark the
 * current entry in each list. Stepping one category forward or backward moves its index, then
 * writes the current entries of all six categories into the template, which is kept and returned
 * as the command string. setCurrStatus and getCurrStatus copy the indices to and from the air
 * model.
 */
package com.zalsatec.ykds.ctrl.model.airv2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.air.AirConCatogery;
import com.zalsatec.ykds.ctrl.model.air.AirEvent;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RcCommand implements Serializable, AirEvent {
	private static final long serialVersionUID = 3L;

	/**
	 * Comma-separated template. Only the first getTempTemplate call splits it; later calls reuse
	 * the saved template field instead.
	 */
	@Expose
	@SerializedName("tpl")
	private String tpl;

	/**
	 * Maps a key from the AirConstants.POWER sequence to pairs of position and value, where each
	 * position is parsed as an index into the split template. The five maps below have the same
	 * shape.
	 */
	@Expose
	@SerializedName("power")
	private HashMap<String, HashMap<String, String>> power;

	@Expose
	@SerializedName("tem")
	private HashMap<String, HashMap<String, String>> temp;

	@Expose
	@SerializedName("mode")
	private HashMap<String, HashMap<String, String>> mode;

	@Expose
	@SerializedName("speed")
	private HashMap<String, HashMap<String, String>> speed; // 风速

	@Expose
	@SerializedName("windu")
	private HashMap<String, HashMap<String, String>> windup; // 上下摆风

	@Expose
	@SerializedName("windl")
	private HashMap<String, HashMap<String, String>> windLeft; // 左右摆风

	/**
	 * Keys of each map that have a non-empty entry, in AirConstants order. initKeys fills them,
	 * and the index fields point into these lists rather than into the maps.
	 */
	private List<String> keyPower = new ArrayList<String>();
	private List<String> keySpeed = new ArrayList<String>();
	private List<String> keyTemp = new ArrayList<String>();
	private List<String> keyMode = new ArrayList<String>();
	private List<String> keyWindUp = new ArrayList<String>();
	private List<String> keyWindLeft = new ArrayList<String>();

	/**
	 * Current position in each key list. setCurrStatus copies these from Air with no range check,
	 * while getNextIndex keeps them inside the list bounds.
	 */
	private int indexPower = 0;
	private int indexSpeed = 0;
	private int indexTemp = 0;
	private int indexMode = 0;
	private int indexWindup = 0;
	private int indexWindLeft = 0;

	/**
	 * Last filled command string, empty until the first step. After that each step edits this
	 * string rather than tpl, so values written by earlier steps stay in place until another table
	 * overwrites their position.
	 */
	private String template = "";

	public String getTpl() {
		return tpl;
	}

	public void setTpl(String tpl) {
		this.tpl = tpl;
	}

	public HashMap<String, HashMap<String, String>> getPower() {
		return power;
	}

	public void setPower(HashMap<String, HashMap<String, String>> power) {
		this.power = power;
	}

	public HashMap<String, HashMap<String, String>> getTemp() {
		return temp;
	}

	public void setTemp(HashMap<String, HashMap<String, String>> temp) {
		this.temp = temp;
	}

	public HashMap<String, HashMap<String, String>> getMode() {
		return mode;
	}

	public void setMode(HashMap<String, HashMap<String, String>> mode) {
		this.mode = mode;
	}

	public HashMap<String, HashMap<String, String>> getSpeed() {
		return speed;
	}

	public void setSpeed(HashMap<String, HashMap<String, String>> speed) {
		this.speed = speed;
	}

	public HashMap<String, HashMap<String, String>> getWindup() {
		return windup;
	}

	public void setWindup(HashMap<String, HashMap<String, String>> windup) {
		this.windup = windup;
	}

	public HashMap<String, HashMap<String, String>> getWindLeft() {
		return windLeft;
	}

	public void setWindLeft(HashMap<String, HashMap<String, String>> windLeft) {
		this.windLeft = windLeft;
	}

	/**
	 * The lists are rebuilt only while keyPower is empty. initKey clears each list before filling
	 * it, so a rebuild replaces the entries already there.
	 */
	public void initKeys() {
		// The guard tests keyPower, so when the power map is empty, keyPower stays empty and every
		// call rebuilds all six lists.
		if (Utility.isEmpty(keyPower)) {
			if (!Utility.isEmpty(getPower())) {
				initKey(keyPower, getPower(), AirConstants.POWER);
			} else {
				keyPower.clear();
			}
			if (!Utility.isEmpty(getMode())) {
				initKey(keyMode, getMode(), AirConstants.MODE);
			} else {
				keyMode.clear();
			}
			// These four lists go straight to initKey, which clears the list itself when the map
			// is empty.
			initKey(keySpeed, getSpeed(), AirConstants.SPEED);
			initKey(keyTemp, getTemp(), AirConstants.TEMP);
			initKey(keyWindUp, getWindup(), AirConstants.WINDU);
			initKey(keyWindLeft, getWindLeft(), AirConstants.WINDL);
		}
	}

	/**
	 * Follows the sequence order, not map order. With a sequence k0,k1,k2 and non-empty entries
	 * only for k0 and k2, the list becomes [k0, k2], so index 1 selects k2. Map keys that are not
	 * in the sequence are never listed.
	 */
	private void initKey(List<String> listKey, HashMap<String, HashMap<String, String>> listMap, String[] sequenceValue) {
		listKey.clear();
		if (!Utility.isEmpty(listMap)) {
			for (int i = 0; i < sequenceValue.length; i++) {
				HashMap<String, String> obj = listMap.get(sequenceValue[i]);
				if (!Utility.isEmpty(obj)) {
					listKey.add(sequenceValue[i]);
				}
			}
		} else {
			listKey.clear();
		}
	}

	/**
	 * Returns null when the key list is empty. Otherwise indexType must be below the list size, or
	 * List.get throws IndexOutOfBoundsException.
	 */
	private HashMap<String, String> getCurrIndex(AirConCatogery catogery, int indexType, List<String> keyValue,
			HashMap<String, HashMap<String, String>> contentValue) {
		HashMap<String, String> map = null;
		if (Utility.isEmpty(keyValue)) {
			map = null;
		} else {
			String key = keyValue.get(indexType);
			map = contentValue.get(key);
		}
		return map;
	}

	/**
	 * Overwrites template fields by position and rejoins them. With template a,b,c and table
	 * {1=x}, the split gives [a, b, c] and position 1 becomes x. Arrays.toString, with brackets
	 * and spaces stripped, then yields a,x,c. A null or empty table leaves the template unchanged.
	 */
	private void getTempTemplate(AirConCatogery catogery, HashMap<String, String> hashValue) {
		if (!Utility.isEmpty(hashValue)) {
			String[] tempValue;
			if (Utility.isEmpty(this.template)) {
				tempValue = getTpl().split(",");

			} else {
				tempValue = this.template.split(",");
			}
			Set<String> keys = hashValue.keySet();
			for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
				String key = iterator.next();
				String value = hashValue.get(key);
				// Spaces and brackets inside values are also removed by the rejoin. String.split
				// drops trailing empty fields, so a position after the last non-empty field falls
				// outside the array.
				tempValue[Integer.parseInt(key)] = value;
			}

			this.template = Arrays.toString(tempValue).replace("[", "").replace("]", "").replaceAll(" ", "");
		}
	}

	/**
	 * Moves one step and keeps the result inside the list. Most categories wrap around: with three
	 * keys, index 2 forward becomes 0 and index 0 backward becomes 2. Temp stops at the ends: with
	 * five keys, index 4 forward stays 4. The new index is stored in the matching field and
	 * returned. An empty list returns -1 and no field changes.
	 */
	private int getNextIndex(AirConCatogery catogery, int indexType, List<String> keyValue, boolean next) {
		int currIndex;
		if (next) {
			currIndex = indexType + 1;
		} else {
			currIndex = indexType - 1;
		}

		int max = keyValue.size();
		if (max == 0) {
			currIndex = -1;
		} else {
			// 重新赋值
			if (currIndex > (max - 1)) {
				if (AirConCatogery.Temp == catogery) {
					currIndex = max - 1;
				} else {
					currIndex = 0;
				}

			}
			if (currIndex < 0) {
				if (AirConCatogery.Temp == catogery) {
					currIndex = 0;
				} else {
					currIndex = max - 1;
				}
			}
			switch (catogery) {
			case Power:
				this.indexPower = currIndex;
				break;
			case Speed:
				this.indexSpeed = currIndex;
				break;
			case Mode:
				this.indexMode = currIndex;
				// Moving to mode index 1 sets indexTemp to 6, and index 0 sets it to 10, without
				// checking keyTemp's size. Other mode indices leave the temperature index alone.
				if (this.indexMode == 1) {
					this.indexTemp = 6;
				} else if (this.indexMode == 0) {
					this.indexTemp = 10;
				}
				break;
			case Temp:
				this.indexTemp = currIndex;
				break;
			case WindUp:
				this.indexWindup = currIndex;
				break;
			case WindLeft:
				this.indexWindLeft = currIndex;
				break;
			default:
				break;
			}
		}
		return currIndex;
	}

	/**
	 * Returns an empty string when the list is empty; otherwise the index must lie within the
	 * list.
	 */
	private String getCurrIndexKey(int indexType, List<String> keyValue) {
		return Utility.isEmpty(keyValue) ? "" : keyValue.get(indexType);
	}

	@Override
	public String getCurrValue(AirConCatogery catogery) {
		// Builds the key lists first, so this works even if no step method has run yet.
		initKeys();

		// Stays null for a category outside the six cases.
		String value = null;
		switch (catogery) {
		case Power:
			value = getCurrIndexKey(this.indexPower, this.keyPower);
			break;
		case Speed:
			value = getCurrIndexKey(this.indexSpeed, this.keySpeed);
			break;
		case Mode:
			value = getCurrIndexKey(this.indexMode, this.keyMode);
			break;
		case Temp:
			value = getCurrIndexKey(this.indexTemp, this.keyTemp);
			break;
		case WindUp:
			value = getCurrIndexKey(this.indexWindup, this.keyWindUp);
			break;
		case WindLeft:
			value = getCurrIndexKey(this.indexWindLeft, this.keyWindLeft);
			break;
		default:
			break;
		}
		return value;
	}

	/**
	 * 获取Map 数组大小
	 */
	public int getCatogerySize(AirConCatogery catogery) {
		// Counts map entries, not the filtered key list, so keys whose tables are empty still
		// count. The result is -1 whenever Utility.isEmpty rejects the chosen map.
		HashMap<String, HashMap<String, String>> listMap = null;
		switch (catogery) {
		case Power:
			listMap = getPower();
			break;
		case Speed:
			listMap = getSpeed();
			break;
		case Mode:
			listMap = getMode();
			break;
		case Temp:
			listMap = getTemp();
			break;
		case WindUp:
			listMap = getWindup();
			break;
		case WindLeft:
			listMap = getWindLeft();
			break;
		default:
			break;
		}
		return !Utility.isEmpty(listMap) ? listMap.size() : -1;
	}

	@Override
	public String toString() {
		return "RcCommand [tpl=" + tpl + ", power=" + power + ", temp=" + temp + ", mode=" + mode + ", speed=" + speed + ", windup="
				+ windup + ", windLeft=" + windLeft + ", keyPower=" + keyPower + ", keySpeed=" + keySpeed + ", keyTemp=" + keyTemp
				+ ", keyMode=" + keyMode + ", keyWindUp=" + keyWindUp + ", keyWindLeft=" + keyWindLeft + ", indexPower=" + indexPower
				+ ", indexSpeed=" + indexSpeed + ", indexTemp=" + indexTemp + ", indexMode=" + indexMode + ", indexWindup=" + indexWindup
				+ ", indexWindLeft=" + indexWindLeft + ", template=" + template + "]";
	}

	@Override
	public com.zalsatec.ykds.ctrl.model.air.AirStatus getCurrStatus() {
		// Pairs each raw index with the key at that index. Each getCurrValue call runs initKeys,
		// and indices loaded by setCurrStatus must lie within their lists.
		com.zalsatec.ykds.ctrl.model.air.AirStatus airStatus = new com.zalsatec.ykds.ctrl.model.air.AirStatus();
		airStatus.setPower(new com.zalsatec.ykds.ctrl.model.air.AirKey(this.indexPower, getCurrValue(AirConCatogery.Power)));
		airStatus.setMode(new com.zalsatec.ykds.ctrl.model.air.AirKey(this.indexMode, getCurrValue(AirConCatogery.Mode)));
		airStatus.setSpeed(new com.zalsatec.ykds.ctrl.model.air.AirKey(this.indexSpeed,getCurrValue(AirConCatogery.Speed)));
		airStatus.setTemp(new com.zalsatec.ykds.ctrl.model.air.AirKey(this.indexTemp, getCurrValue(AirConCatogery.Temp)));
		airStatus.setWindUp(new com.zalsatec.ykds.ctrl.model.air.AirKey(this.indexWindup,getCurrValue(AirConCatogery.WindUp)));
		airStatus.setWindLeft(new com.zalsatec.ykds.ctrl.model.air.AirKey(this.indexWindLeft, getCurrValue(AirConCatogery.WindLeft)));
		return airStatus;
	}

	@Override
	public void setCurrStatus(Air air) {
		// Copies indices only; the key lists and the saved template stay as they were. The next
		// step therefore starts from these positions but still edits the earlier template.
		this.indexPower = air.getAirSwitch();
		this.indexMode = air.getCurrMode();
		this.indexSpeed = air.getSpeed();
		this.indexWindLeft = air.getWindl();
		this.indexWindup = air.getWindu();
		this.indexTemp = air.getTemp();
	}

	@Override
	public String getNextValueByCatogery(AirConCatogery catogery) {
		// Only the chosen category's index moves. A category outside the switch leaves nextIndex
		// at 0, so the template is still rebuilt from the unchanged indices.
		initKeys();
		int nextIndex = 0;
		switch (catogery) {
		case Power:
			nextIndex = getNextIndex(catogery, this.indexPower, this.keyPower, true);
			break;
		case Speed:
			nextIndex = getNextIndex(catogery, this.indexSpeed, this.keySpeed, true);
			break;
		case Mode:
			nextIndex = getNextIndex(catogery, this.indexMode, this.keyMode, true);
			break;
		case Temp:
			nextIndex = getNextIndex(catogery, this.indexTemp, this.keyTemp, true);
			break;
		case WindUp:
			nextIndex = getNextIndex(catogery, this.indexWindup, this.keyWindUp, true);
			break;
		case WindLeft:
			nextIndex = getNextIndex(catogery, this.indexWindLeft, this.keyWindLeft, true);
			break;
		default:
			break;
		}

		// An empty key list for the chosen category ends the call with an empty string and leaves
		// the template unchanged.
		if (nextIndex < 0) {
			return "";
		}

		// The six categories are written in this order, so when two tables name the same position,
		// the later category's value wins. A category whose key list is empty adds nothing.
		getTempTemplate(AirConCatogery.Power, getCurrIndex(AirConCatogery.Power, this.indexPower, this.keyPower, getPower()));
		getTempTemplate(AirConCatogery.Mode, getCurrIndex(AirConCatogery.Mode, this.indexMode, this.keyMode, getMode()));
		getTempTemplate(AirConCatogery.Speed, getCurrIndex(AirConCatogery.Speed, this.indexSpeed, this.keySpeed, getSpeed()));
		getTempTemplate(AirConCatogery.Temp, getCurrIndex(AirConCatogery.Temp, this.indexTemp, this.keyTemp, getTemp()));
		getTempTemplate(AirConCatogery.WindUp, getCurrIndex(AirConCatogery.WindUp, this.indexWindup, this.keyWindUp, getWindup()));
		getTempTemplate(AirConCatogery.WindLeft, getCurrIndex(AirConCatogery.WindLeft, this.indexWindLeft, this.keyWindLeft, getWindLeft()));

		return this.template;
	}

	@Override
	public String getForwardValueByCatogery(AirConCatogery catogery) {
		// Same flow as getNextValueByCatogery with the step reversed: Temp stops at index 0, while
		// the other categories wrap from 0 to their last key.
		initKeys();
		int nextIndex = 0;
		switch (catogery) {
		case Power:
			nextIndex = getNextIndex(catogery, this.indexPower, this.keyPower, false);
			break;
		case Speed:
			nextIndex = getNextIndex(catogery, this.indexSpeed, this.keySpeed, false);
			break;
		case Mode:
			nextIndex = getNextIndex(catogery, this.indexMode, this.keyMode, false);
			break;
		case Temp:
			nextIndex = getNextIndex(catogery, this.indexTemp, this.keyTemp, false);
			break;
		case WindUp:
			nextIndex = getNextIndex(catogery, this.indexWindup, this.keyWindUp, false);
			break;
		case WindLeft:
			nextIndex = getNextIndex(catogery, this.indexWindLeft, this.keyWindLeft, false);
			break;
		default:
			break;
		}
		if (nextIndex < 0) {
			return "";
		}
		// Every category's current entry is rewritten here, not only the stepped one, so indices
		// loaded through setCurrStatus also reach the returned string.
		getTempTemplate(AirConCatogery.Power, getCurrIndex(AirConCatogery.Power, this.indexPower, this.keyPower, getPower()));
		getTempTemplate(AirConCatogery.Mode, getCurrIndex(AirConCatogery.Mode, this.indexMode, this.keyMode, getMode()));
		getTempTemplate(AirConCatogery.Speed, getCurrIndex(AirConCatogery.Speed, this.indexSpeed, this.keySpeed, getSpeed()));
		getTempTemplate(AirConCatogery.Temp, getCurrIndex(AirConCatogery.Temp, this.indexTemp, this.keyTemp, getTemp()));
		getTempTemplate(AirConCatogery.WindUp, getCurrIndex(AirConCatogery.WindUp, this.indexWindup, this.keyWindUp, getWindup()));
		getTempTemplate(AirConCatogery.WindLeft, getCurrIndex(AirConCatogery.WindLeft, this.indexWindLeft, this.keyWindLeft, getWindLeft()));
		return this.template;
	}

}
