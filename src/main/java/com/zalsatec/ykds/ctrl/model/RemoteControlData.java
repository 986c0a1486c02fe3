/*
 * Holds one stored key entry of a remote control as plain fields: a row id, key, key name, value,
 * type and the id of the owning remote. It has no JSON annotations or parsing of its own; values
 * arrive through the constructors or setters. equals and hashCode both cover all six fields, so
 * instances behave consistently in hash-based collections.
 */
package com.zalsatec.ykds.ctrl.model;

/**
 * 这个类就是存放在RemoteControl中rc_command中的一个个字段
 * 
 * 根据一个rid
 * 这里面有很多类型不同，类型对应type，最后只有type为data的我们才获得freq，label，src这三个字段
 * 
 * rc_type对应着rcdType
 * IR,IR_FREQ,WIFI等
 *
 */
public class RemoteControlData {
	/**
	 * 主键id
	 */
	private Integer rcdId;
	/**
	 * 这个要和RemoteControl关联，两个联合，代表一个唯一的键值
	 */
	private String rcdKey;
	
	/**
	 * IR上时，字段keyName，key，label三个字段
	 */
	private String rcdKeyName;
	/**
	 * 对应着RemoteControl的key
	 */
	private String rcdValue;
	
	/**
	 * 遥控器类型，对应着每个Object中的type，一般我们只用其中的type为DATA的才作为按键
	 * IR,IR_FREQ,WIFI等
	 */
	private String rcdType;
	
	/**
	 * 对应遥控器的id
	 */
	private String rcDeviceId;
	

	/**
	 * No-argument constructor that leaves every field null, for code that fills the object through
	 * setters.
	 */
	public RemoteControlData() {
	}
	
	/**
	 * Sets five fields. rcdKeyName is not a parameter, so it stays null until setRcdKeyName is
	 * called.
	 */
	public RemoteControlData(Integer rcdId, String rcdKey, String rcdValue,
			String rcdType, String rcDeviceId) {
		this.rcdId = rcdId;
		this.rcdKey = rcdKey;
		this.rcdValue = rcdValue;
		this.rcdType = rcdType;
		this.rcDeviceId = rcDeviceId;
	}
	public Integer getRcdId() {
		return rcdId;
	}
	public void setRcdId(Integer rcdId) {
		this.rcdId = rcdId;
	}
	public String getRcdKey() {
		return rcdKey;
	}
	public void setRcdKey(String rcdKey) {
		this.rcdKey = rcdKey;
	}
	public String getRcdValue() {
		return rcdValue;
	}
	public void setRcdValue(String rcdValue) {
		this.rcdValue = rcdValue;
	}
	public String getRcdType() {
		return rcdType;
	}
	public void setRcdType(String rcdType) {
		this.rcdType = rcdType;
	}
	public String getRcDeviceId() {
		return rcDeviceId;
	}
	public void setRcDeviceId(String rcDeviceId) {
		this.rcDeviceId = rcDeviceId;
	}
	public String getRcdKeyName() {
		return rcdKeyName;
	}
	public void setRcdKeyName(String rcdKeyName) {
		this.rcdKeyName = rcdKeyName;
	}


	/**
	 * Folds all six fields in with the 31 * result + part pattern, with null counting as 0,
	 * matching exactly what equals compares.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((rcDeviceId == null) ? 0 : rcDeviceId.hashCode());
		result = prime * result + ((rcdId == null) ? 0 : rcdId.hashCode());
		result = prime * result + ((rcdKey == null) ? 0 : rcdKey.hashCode());
		result = prime * result + ((rcdKeyName == null) ? 0 : rcdKeyName.hashCode());
		result = prime * result + ((rcdType == null) ? 0 : rcdType.hashCode());
		result = prime * result + ((rcdValue == null) ? 0 : rcdValue.hashCode());
		return result;
	}

	/**
	 * rcdId takes part in equality. Two rows with the same rcdKey and rcDeviceId but different ids
	 * are not equal, and neither is a saved row compared with one not yet given an id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RemoteControlData other = (RemoteControlData) obj;
		if (rcDeviceId == null) {
			if (other.rcDeviceId != null) {
				return false;
			}
		} else if (!rcDeviceId.equals(other.rcDeviceId)) {
			return false;
		}
		// rcdId is an Integer compared with equals rather than ==, so boxed ids above the
		// small-value cache still compare by value.
		if (rcdId == null) {
			if (other.rcdId != null) {
				return false;
			}
		} else if (!rcdId.equals(other.rcdId)) {
			return false;
		}
		if (rcdKey == null) {
			if (other.rcdKey != null) {
				return false;
			}
		} else if (!rcdKey.equals(other.rcdKey)) {
			return false;
		}
		if (rcdKeyName == null) {
			if (other.rcdKeyName != null) {
				return false;
			}
		} else if (!rcdKeyName.equals(other.rcdKeyName)) {
			return false;
		}
		if (rcdType == null) {
			if (other.rcdType != null) {
				return false;
			}
		} else if (!rcdType.equals(other.rcdType)) {
			return false;
		}
		if (rcdValue == null) {
			if (other.rcdValue != null) {
				return false;
			}
		} else if (!rcdValue.equals(other.rcdValue)) {
			return false;
		}
		return true;
	}

	/**
	 * Prints all six fields for logging, and unset ones show as null.
	 */
	@Override
	public String toString() {
		return "RemoteControlData [rcdId=" + rcdId + ", rcdKey=" + rcdKey
				+ ", rcdKeyName=" + rcdKeyName + ", rcdValue=" + rcdValue
				+ ", rcdType=" + rcdType + ", rcDeviceId=" + rcDeviceId + "]";
	}
}
