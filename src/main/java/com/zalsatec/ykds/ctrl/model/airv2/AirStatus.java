/*
 * Holds one AirKey for each of six settings: power, mode, speed, temperature, up-down swing and
 * left-right swing. It has no logic beyond plain get and set pairs. Each field starts null, so
 * callers must handle settings that were never set.
 */
package com.zalsatec.ykds.ctrl.model.airv2;

import com.zalsatec.ykds.ctrl.model.air.AirKey;

public class AirStatus {

	private AirKey power;

	private AirKey mode;
	private AirKey speed;

	private AirKey temp;

	private AirKey windUp;
	private AirKey windLeft;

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

}
