/*
 * Loads the list of remote controls for an area and provider from the server. It reads the device
 * type from the DeviceDriverManager singleton, fills the area list URL template, and parses a 200
 * body into a list of RemoteControl through JsonUtil. Any other code, or a Gson syntax error,
 * becomes a YkanException.
 */
package com.branovia.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.branovia.live.R;
import com.branovia.live.RequestUrl;
import com.branovia.live.http.RemoteControlService;
import com.branovia.live.utils.HttpUtil;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RemoteControlServiceImpl implements RemoteControlService {
	private final String TAG = "RemoteControlServiceImpl";

	private Context mContext;

	private HttpUtil httpUtil;

	public RemoteControlServiceImpl(Context pContext) {
		mContext = pContext;
		httpUtil = new HttpUtil(mContext);
	}

	@Override
	public List<RemoteControl> getRemoteControlByAreaIdProvider(String area_id,
			String provider_id) throws YkanException {
		List<RemoteControl> mRemoteControls = new ArrayList<RemoteControl>();

		// The device type comes from the shared driver manager, so the list returned depends on
		// the driver active at call time.
		String dev_type = DeviceDriverManager.instanceDriverManager()
				.getDeviceType();

		// The default placeholder is always 1; area_id + "" turns a null into the text null, while
		// a null provider_id or dev_type makes replace throw NullPointerException.
		HttpBaseData mHttpBaseData = httpUtil
				.getMethod(RequestUrl.AREA_REMOTE_CONTROL_LIST
						.replace("{default}", "1")
						.replace("{area_id}", area_id + "")
						.replace("{prov_id}", provider_id)
						.replace("{dev_type}", dev_type));

		if (200 != mHttpBaseData.getCode()) {
			// 认证失败或服务器异常,抛出异常到上一层
			throw new YkanException(TAG, "remotecontrol", mHttpBaseData);
		}

		try {
			Type type = new TypeToken<List<RemoteControl>>() {
			}.getType();
			mRemoteControls = (List<RemoteControl>) JsonUtil.parseObjecta(
					mHttpBaseData.getData(), type);
		} catch (JsonSyntaxException e) {
			// 解析错误
			throw new YkanException(mContext.getResources().getString(
					R.string.error_json_resolving), e);
		}

		// The result is whatever JsonUtil returns for the body, so the empty list set up above is
		// always overwritten once parsing is reached.
		return mRemoteControls;
	}

}
