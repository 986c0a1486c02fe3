/*
 * Shows a device search panel. setFindViewShow clears the list and starts the search, the search
 * manager reports each found device through deviceAdded, and a tap on a row stops the search and
 * saves that device. mDevices and the adapter are filled together, one entry each per device, so a
 * row's position is also the index of its Device. The search also stops when the panel's view is
 * detached from its window.
 */
package com.zalsatec.ykds.ctrl.wifi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branovia.live.R;
import com.zalsatec.wifi.exception.WifiSearchException;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.wifi.search.WifiSearchDeviceState;
import com.zalsatec.wifi.search.WifiSearchManager;
import com.zalsatec.wifi.search.WifiUtil;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.sys.utils.Logger;

import org.cybergarage.upnp.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索局域网中的智能电视/盒子并列出，选中后保存为当前设备（CtrlDataUtils.setWifiDevice），
 * 广播 WifiTabFragment.UPDATE_WIFIDATA，再回调 WifiFindCallBack。视图离开窗口时停止搜索。
 */
public class WifiFindView implements WifiSearchDeviceState, AdapterView.OnItemClickListener {
	private static final String TAG = WifiFindView.class.getSimpleName();

	/**
	 * 选中设备的回调
	 */
	public interface WifiFindCallBack {
		public void getWifiDevice(WifiDevice wifiDevice);
	}

	private Context ctx;
	private View convertView;
	private TextView tipTv;
	private ArrayAdapter<String> mAdapter;
	private List<Device> mDevices = new ArrayList<Device>();
	private WifiSearchManager mWifiSearchManager;
	private WifiFindCallBack mWifiFindCallBack;
	/**
	 * Bound to the main looper, so deviceAdded can hand its work to the UI thread from whatever
	 * thread it is called on.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public WifiFindView(Context ctx) {
		this.ctx = ctx;
		// Inflated without a parent. The caller gets it from getConvertView and adds it to its own
		// layout.
		convertView = LayoutInflater.from(ctx).inflate(R.layout.yk_ctrl_wifi_find_view, null);
		tipTv = (TextView) convertView.findViewById(R.id.wifi_find_tip);
		ListView deviceLv = (ListView) convertView.findViewById(R.id.wifi_device_lv);
		mAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, new ArrayList<String>());
		deviceLv.setAdapter(mAdapter);
		deviceLv.setOnItemClickListener(this);

		mWifiSearchManager = new WifiSearchManager(ctx);
		mWifiSearchManager.setState(this);
		convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// Stops the search when the panel leaves the screen without a device being picked.
				mWifiSearchManager.stopControlPoint();
			}
		});
	}

	public View getConvertView() {
		return convertView;
	}

	public void setWifiFindCallBack(WifiFindCallBack callBack) {
		this.mWifiFindCallBack = callBack;
	}

	/**
	 * 显示搜索视图并开始搜索；WiFi未打开或未连接时显示原因
	 */
	public void setFindViewShow() {
		convertView.setVisibility(View.VISIBLE);
		// Both lists are cleared together, so row positions keep matching mDevices indices.
		mDevices.clear();
		mAdapter.clear();
		try {
			mWifiSearchManager.startControlPoint();
			tipTv.setText("正在搜索智能电视…");
		} catch (WifiSearchException e) {
			tipTv.setText(e.getMessage());
		}
	}

	/**
	 * ControlPoint 在其接收线程上回调，转到主线程加入列表
	 */
	@Override
	public void deviceAdded(final Device device) {
		Logger.i(TAG, "deviceAdded:" + device);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Both additions happen in the same posted task, which keeps the list and the
				// adapter in step.
				mDevices.add(device);
				mAdapter.add(WifiUtil.getDeviceAlias(device) + " " + device.getFriendlyName());
				tipTv.setText("请选择智能电视");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The search stops first. Then the device is saved before the broadcast, so receivers of
		// UPDATE_WIFIDATA can read it, and the callback runs last.
		mWifiSearchManager.stopControlPoint();
		WifiDevice wifiDevice = WifiUtil.getWifiDevice(mDevices.get(position));
		CtrlDataUtils.setWifiDevice(ctx, wifiDevice);
		ctx.sendBroadcast(new Intent(WifiTabFragment.UPDATE_WIFIDATA));
		if (mWifiFindCallBack != null) {
			mWifiFindCallBack.getWifiDevice(wifiDevice);
		}
	}
}
