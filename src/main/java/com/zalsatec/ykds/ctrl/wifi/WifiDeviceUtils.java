/*
 * Maps a saved device to a control client and to a server-side TV id, both chosen from the device
 * alias through WifiUtil.
 */
package com.zalsatec.ykds.ctrl.wifi;

import com.zalsatec.wifi.conn.AdbClient;
import com.zalsatec.wifi.conn.AliSocketClient;
import com.zalsatec.wifi.conn.Control;
import com.zalsatec.wifi.conn.LetvDataSocketClient;
import com.zalsatec.wifi.conn.MiHttpClient;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.wifi.search.WifiUtil;

/**
 * 已保存的WiFi设备：按设备别名（原名加厂商名）选择控制协议与电视编号
 */
public class WifiDeviceUtils {

	/**
	 * 按协议建立控制连接：天猫魔盒走 TCP（13510），小米盒子走 HTTP（6095），乐视电视走 UDP（9900），其它走 ADB（5555）
	 */
	public static Control getControl(WifiDevice wifiDevice) {
		// The socket, HTTP and datagram protocols each get their own client. Any other protocol
		// value falls back to AdbClient, so a Control is always returned.
		switch (WifiUtil.getDeviceProtocol(wifiDevice.getAlias())) {
		case CONN_SOCKET:
			return new AliSocketClient(wifiDevice);
		case CONN_HTTP:
			return new MiHttpClient(wifiDevice);
		case CONN_DATAGRAMSOCKET:
			return new LetvDataSocketClient(wifiDevice);
		default:
			return new AdbClient(wifiDevice);
		}
	}

	/**
	 * 服务端的电视编号：天猫魔盒 1，小米盒子 2，乐视电视 3，其它 0
	 */
	public static int getTvId(WifiDevice wifiDevice) {
		// Unrecognised devices get 0. The value is what
		// WifiSmartDataServiceImpl.getWifiTvAppContents takes as tvId.
		switch (WifiUtil.getDeviceID(wifiDevice.getAlias())) {
		case TMALL:
			return 1;
		case MI_BOX:
			return 2;
		case LETV:
			return 3;
		default:
			return 0;
		}
	}
}
