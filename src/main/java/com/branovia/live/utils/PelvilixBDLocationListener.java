package com.branovia.live.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 百度定位：创建后即定位一次，把带省份、城市的结果交给 GPSExecutCity；得不到城市时交给它 null
 */
public class PelvilixBDLocationListener implements BDLocationListener {

	/**
	 * 定位结果回调
	 */
	public interface GPSExecutCity {
		void reBack(BDLocation location);
	}

	private LocationClient mLocationClient;
	private GPSExecutCity mGPSExecutCity;

	public PelvilixBDLocationListener(Context ctx, GPSExecutCity gpsExecutCity) {
		mGPSExecutCity = gpsExecutCity;
		mLocationClient = new LocationClient(ctx);
		LocationClientOption option = new LocationClientOption();
		// 需要省份、城市
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this);
		mLocationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// 只定位一次
		mLocationClient.stop();
		if (location == null || Utility.isEmpty(location.getCity())) {
			mGPSExecutCity.reBack(null);
		} else {
			mGPSExecutCity.reBack(location);
		}
	}
}
