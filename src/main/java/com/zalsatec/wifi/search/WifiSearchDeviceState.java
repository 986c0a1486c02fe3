/*
 * One listener type that takes both UPnP device-change and notify callbacks.
 */
package com.zalsatec.wifi.search;

import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.device.NotifyListener;

public interface WifiSearchDeviceState  extends DeviceChangeListener, NotifyListener {
}
