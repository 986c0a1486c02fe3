// Stand-in for org.cybergarage.upnp.Device of the CyberLink UPnP library, which no registry serves; not the
// library's code. A device found by the stand-in ControlPoint: where its description is and what it says.
package org.cybergarage.upnp;

public class Device {

	private final String location;
	private final String friendlyName;
	private final String manufacture;

	/**
	 * @param location     SSDP 应答中的 LOCATION，如 http://127.0.0.1:8080/description.xml
	 * @param friendlyName 描述文件中的 friendlyName
	 * @param manufacture  描述文件中的 manufacturer
	 */
	public Device(String location, String friendlyName, String manufacture) {
		this.location = location;
		this.friendlyName = friendlyName;
		this.manufacture = manufacture;
	}

	public String getLocation() {
		return location;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public String getManufacture() {
		return manufacture;
	}

	@Override
	public String toString() {
		return "Device [location=" + location + ", friendlyName=" + friendlyName + ", manufacture=" + manufacture + "]";
	}
}
