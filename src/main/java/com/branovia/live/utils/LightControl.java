/*
 * Switches the camera flash between torch and off, using the camera held by CameraManager and
 * fetching it again on each call; m_isOn tracks the last mode that was set successfully.
 */
package com.branovia.live.utils;

import android.hardware.Camera;

import com.branovia.live.controls.qrcode.CameraManager;

public class LightControl {
	Camera m_Camera;
	boolean m_isOn = false;

	public boolean getIsOn() {
		return m_isOn;
	}

	public void turnOn() {
		try {
			m_Camera = CameraManager.get().getCamera();
			Camera.Parameters mParameters = m_Camera.getParameters();
			mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			m_Camera.setParameters(mParameters);
			// Set only after setParameters succeeds; any exception is swallowed and leaves the
			// flag unchanged.
			m_isOn = true;
		} catch (Exception e) {

		}

	}

	public void turnOff() {
		try {
			m_Camera = CameraManager.get().getCamera();
			Camera.Parameters mParameters = m_Camera.getParameters();
			mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			m_Camera.setParameters(mParameters);
			m_isOn = false;
		} catch (Exception e) {

		}
	}
}
