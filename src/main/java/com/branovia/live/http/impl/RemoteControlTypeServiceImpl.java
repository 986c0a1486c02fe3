/*
 * Fetches the full list of remote control types from a fixed URL with no parameters. The HttpUtil
 * held by the instance makes the GET, a 200 body is parsed into a list of RemoteControlType with a
 * Gson TypeToken, and any other code or a Gson syntax error becomes a YkanException.
 */
package com.branovia.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.branovia.live.R;
import com.branovia.live.RequestUrl;
import com.branovia.live.entities.RemoteControlType;
import com.branovia.live.http.RemoteControlTypeService;
import com.branovia.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RemoteControlTypeServiceImpl implements RemoteControlTypeService{
 
	
	private static final String TAG="RemoteControlTypeServiceImpl";
	
	private Context mContext;

	private HttpUtil httpUtil;

	public RemoteControlTypeServiceImpl(Context pContext) {
		mContext = pContext;
		httpUtil = new HttpUtil(mContext);
	}

	@Override
	public List<RemoteControlType> getRemoteControlType() throws YkanException {
		List<RemoteControlType> RemoteControlTypes = new ArrayList<RemoteControlType>();
		
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.ALL_REMOTE_CONTROL_TYPE);
		
		// Every non-200 code is logged and thrown; there is no code that maps to an empty list
		// here.
		if (200 != mHttpBaseData.getCode()) {
		    // 认证失败或服务器异常,抛出异常到上一层
			Logger.e("mHttpBaseData", ""+mHttpBaseData);
			throw new YkanException(TAG, "article", mHttpBaseData);
		}

		try {
			Type type = new TypeToken<List<RemoteControlType>>() {
			}.getType();
			// The initial empty list is replaced by the parse result, so a body that parses to
			// null returns null.
			RemoteControlTypes = (List<RemoteControlType>) JsonUtil
					.parseObjecta(mHttpBaseData.getData(), type);
		} catch (JsonSyntaxException e) {
		    // 解析错误
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
		}
		
		return RemoteControlTypes;
	}
}
