/*
 * Groups one AirKey for each of the seven AirConCatogery kinds (power, mode, speed, temperature,
 * vertical and horizontal wind, sleep) plus a key value string. It has no logic of its own, and
 * every field is null until set.
 */
package com.zalsatec.ykds.ctrl.model.air;

public class AirStatus {
	private AirKey power;
	private AirKey mode;
	private AirKey speed;
	private AirKey temp;
	private AirKey windUp;
	private AirKey windLeft;
	private AirKey sleep;
	/**
	 * Stored apart from the seven category keys; nothing in this class derives it from them or
	 * keeps it in step with them.
	 */
	private String keyValue;

	public AirKey getPower() {
		return power;
	}

	public void setPower(AirKey power) {
		this.power = power;
	}

	public AirKey getMode() {
		return mode;
	}

	public void setMode(AirKey mode) {
		this.mode = mode;
	}

	public AirKey getSpeed() {
		return speed;
	}

	public void setSpeed(AirKey speed) {
		this.speed = speed;
	}

	public AirKey getTemp() {
		return temp;
	}

	public void setTemp(AirKey temp) {
		this.temp = temp;
	}

	public AirKey getWindUp() {
		return windUp;
	}

	public void setWindUp(AirKey windUp) {
		this.windUp = windUp;
	}

	public AirKey getWindLeft() {
		return windLeft;
	}

	public void setWindLeft(AirKey windLeft) {
		this.windLeft = windLeft;
	}

	public AirKey getSleep() {
		return sleep;
	}

	public void setSleep(AirKey sleep) {
		this.sleep = sleep;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

}
