// Stand-in for the Baidu location SDK's BDLocation (the SDK is not on Maven Central): a located
// place with its province and city, made by the stand-in LocationClient.
package com.baidu.location;

public class BDLocation {
	private final String province;
	private final String city;

	BDLocation(String province, String city) {
		this.province = province;
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
