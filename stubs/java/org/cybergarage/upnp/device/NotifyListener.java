// Stand-in for org.cybergarage.upnp.device.NotifyListener of the CyberLink UPnP library, which no registry serves;
// not the library's code. The app registers it on the ControlPoint but implements no callback of it.
package org.cybergarage.upnp.device;

public interface NotifyListener {
}
