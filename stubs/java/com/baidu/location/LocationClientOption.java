// Stand-in for the Baidu location SDK's LocationClientOption (the SDK is not on Maven Central):
// keeps the choices it is given.
package com.baidu.location;

public class LocationClientOption {
	private boolean needAddress;

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public boolean isNeedAddress() {
		return needAddress;
	}
}
