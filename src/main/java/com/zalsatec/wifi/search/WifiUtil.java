/*
 * Static helpers that check WiFi state and classify UPnP devices. Each one lowercases a text built
 * from the device's friendly name and manufacturer, then looks for three marker substrings. All of
 * them test the markers in the same order, so the first marker found decides the name, type,
 * protocol or brand, and text with no marker gets a default. getWifiDevice combines these results
 * with the host taken from the device's location URL.
 */
package com.zalsatec.wifi.search;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalsatec.wifi.model.ConnProtocol;
import com.zalsatec.wifi.model.DeviceBrand;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.wifi.utils.Logger;

import java.util.Locale;

import org.cybergarage.upnp.Device;

public class WifiUtil {

	/**
	 * Asks whether the WiFi network is actually connected, not merely available.
	 */
	public static Boolean IsWifiConnected(Context ctx){
		ConnectivityManager manager = (ConnectivityManager) ctx
				  .getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWifi.isConnected();
		
	}
		
	/**
	 * Uses NetworkInfo.isAvailable, so it can be true before any WiFi connection exists.
	 */
	public static boolean isWifiEnabled(Context ctx){
		ConnectivityManager manager = (ConnectivityManager) ctx
				  .getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWifi.isAvailable();		
	}
	
	public static String getDeviceAlias(Device device){
		String str = device.getFriendlyName() + device.getManufacture();
		str = str.toLowerCase(Locale.CHINA);
		String alias;
		if (str.contains("yunos")) {
			alias = "天猫魔盒";
		} else if (str.contains("xiaomi")) {
			alias = "小米盒子";
		} else if (str.contains("s40")) {
			alias = "乐视电视";
		} else {
			alias = "未知设备";
		}
		return alias;
	}
	
	public static String getDeviceType(Device device) {
		String str = device.getFriendlyName() + device.getManufacture();
		String type;
		// Only text containing s40 counts as a TV; every other device, with or without a marker,
		// is a box.
		if (str.toLowerCase(Locale.CHINA).contains("s40")) {
			type = "type_tv";
		} else {
			type = "type_box";
		}
		return type;
	}
	
	public static String getDeviceIp(Device device) {
		String des = device.getLocation().substring(7);
		int locationOfSeperator = des.indexOf("/");
		String[] result = des.substring(0, locationOfSeperator + 1).split(":");
		return result[0];
	}
	
	public static WifiDevice getWifiDevice(Device device) {
		WifiDevice wifiDevice = null;
		// A null device yields null instead of throwing. Alias gets the raw friendly name plus
		// manufacturer, while name gets the display name.
		if (device != null) {
			wifiDevice = new WifiDevice();
			wifiDevice.setAlias(device.getFriendlyName() + device.getManufacture());
			wifiDevice.setName(getDeviceAlias(device));
			wifiDevice.setType(getDeviceType(device));
			wifiDevice.setIp(getDeviceIp(device));
		}
		return wifiDevice;
	}
	
	public static ConnProtocol getDeviceProtocol(Device device){
		ConnProtocol protocol;
		// A null device maps to CONN_SOCKET, while a null string in the overload below maps to
		// CONN_ADB.
		if (device == null) {
			protocol = ConnProtocol.CONN_SOCKET;
		} else {
			String str = device.getManufacture() + device.getFriendlyName();
			str = str.toLowerCase(Locale.CHINA);
			protocol = getDeviceProtocol(str);
		}
		return protocol;
	}	
	
	public static ConnProtocol getDeviceProtocol(String str){
		Logger.i("wave", "getDeviceProtocol:" + str);
		ConnProtocol protocol;
		if (str == null) {
			protocol = ConnProtocol.CONN_ADB;
		} else {
			// Lowercasing again keeps direct string callers case-insensitive, so S40 TV becomes
			// s40 tv and maps to CONN_DATAGRAMSOCKET.
			str = str.toLowerCase(Locale.CHINA);
			if (str.contains("yunos")) {
				protocol = ConnProtocol.CONN_SOCKET;
			} else if (str.contains("xiaomi")) {
				protocol = ConnProtocol.CONN_HTTP;
			} else if (str.contains("s40")) {
				protocol = ConnProtocol.CONN_DATAGRAMSOCKET;
			} else {
				protocol = ConnProtocol.CONN_ADB;
			}
		}
		return protocol;
	}	
	
	public static DeviceBrand getDeviceID(String str) {
		Logger.i("wave", "getDeviceProtocol:" + str);
		DeviceBrand brand;
		// Uses the same marker order as the string protocol overload, so for one string each brand
		// pairs with exactly one protocol and a null string gives OTHER.
		if (str == null) {
			brand = DeviceBrand.OTHER;
		} else {
			str = str.toLowerCase(Locale.CHINA);
			if (str.contains("yunos")) {
				brand = DeviceBrand.TMALL;
			} else if (str.contains("xiaomi")) {
				brand = DeviceBrand.MI_BOX;
			} else if (str.contains("s40")) {
				brand = DeviceBrand.LETV;
			} else {
				brand = DeviceBrand.OTHER;
			}
		}
		return brand;
	}
}
