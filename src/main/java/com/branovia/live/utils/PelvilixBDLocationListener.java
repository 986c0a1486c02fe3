/*
 * Requests one Baidu location fix with address details as soon as it is constructed, and reports
 * it through GPSExecutCity. The first callback stops the client. A null result, or one without a
 * city, is reported as null at once. Otherwise a background thread loads the city list of every
 * local province whose name begins the located province name, and then posts the location to the
 * main looper for reBack.
 */
package com.branovia.live.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.branovia.live.entities.Area;
import com.branovia.live.http.impl.AreaInfoServiceImpl;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 百度定位：创建后即定位一次，把带省份、城市的结果（本地地区表已有该省的城市）交给 GPSExecutCity；得不到城市时交给它 null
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
	private Context mContext;

	public PelvilixBDLocationListener(Context ctx, GPSExecutCity gpsExecutCity) {
		mGPSExecutCity = gpsExecutCity;
		mContext = ctx;
		mLocationClient = new LocationClient(ctx);
		LocationClientOption option = new LocationClientOption();
		// 需要省份、城市
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this);
		mLocationClient.start();
	}

	@Override
	public void onReceiveLocation(final BDLocation location) {
		// 只定位一次
		mLocationClient.stop();
		if (location == null || Utility.isEmpty(location.getCity())) {
			mGPSExecutCity.reBack(null);
			return;
		}
		// 调用方按城市名在本地地区表里找：所在省份的城市还没有时，先在后台从服务端取来，再回到主线程交出结果
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				AreaInfoServiceImpl areaInfo = new AreaInfoServiceImpl(mContext);
				for (Area province : areaInfo.getAreaList()) {
					// startsWith lets a stored name match a located name that has extra trailing
					// characters; for example, a stored "广东" matches a located "广东省".
					if (!Utility.isEmpty(location.getProvince()) && location.getProvince().startsWith(province.getAreaName())) {
						areaInfo.getListAreaByProvinceId(province.getId());
					}
				}
				// Posting through a main-looper handler means reBack runs on the main thread only
				// after all the province lookups have finished.
				handler.post(new Runnable() {
					@Override
					public void run() {
						mGPSExecutCity.reBack(location);
					}
				});
			}
		}.start();
	}
}
