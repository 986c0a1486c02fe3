// Stand-in for org.cybergarage.upnp.device.DeviceChangeListener of the CyberLink UPnP library, which no registry
// serves; not the library's code. Only the callback the app uses.
package org.cybergarage.upnp.device;

import org.cybergarage.upnp.Device;

public interface DeviceChangeListener {

	/** ControlPoint 发现一个新设备时在其接收线程上调用 */
	void deviceAdded(Device dev);
}
