// Stand-in for the Baidu location SDK's LocationClient (the SDK is not on Maven Central). It does
// no positioning: start() answers the registered listeners once, on the main thread, with the place
// set through setLocation, or with a place without city (a failed fix) when none is set. It keeps
// the option it was given and whether it is started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static String sProvince;
	private static String sCity;

	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption;
	private boolean mStarted;

	/**
	 * The place every later start() reports; a null city makes the fix fail.
	 */
	public static synchronized void setLocation(String province, String city) {
		sProvince = province;
		sCity = city;
	}

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public LocationClientOption getLocOption() {
		return mOption;
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void start() {
		mStarted = true;
		final BDLocation location;
		synchronized (LocationClient.class) {
			location = new BDLocation(sProvince, sCity);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!mStarted) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		mStarted = false;
	}
}
