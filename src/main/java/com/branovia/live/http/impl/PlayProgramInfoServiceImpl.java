/*
 * Gets playback data from the server: the program now playing on a channel, a recommendation list,
 * and the channel id for a column. Each method fills a URL template, calls HttpUtil.getMethod and
 * then reads the response. The first two throw YkanException on a non-200 code or a parse failure.
 * The channel-id lookup does not check the code, and it returns an empty string when the body
 * cannot be read.
 */
package com.branovia.live.http.impl;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.branovia.live.R;
import com.branovia.live.RequestUrl;
import com.branovia.live.entities.CurrentPlayProgramInfo;
import com.branovia.live.entities.RecommendPlayProgramInfo;
import com.branovia.live.http.PlayProgramInfoService;
import com.branovia.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlayProgramInfoServiceImpl implements PlayProgramInfoService {
	private static final String TAG = "CurrentPlayProgramServiceImpl";
	private Context mContext;
	private HttpUtil httpUtil;

	public PlayProgramInfoServiceImpl(Context pContext) {
		mContext = pContext;
		httpUtil = new HttpUtil(pContext);
	}

	@Override
	public CurrentPlayProgramInfo getCurrentPlayProgramById(String cid)
			throws YkanException {
		// Success replaces this instance with the parsed result and every failure throws, so the
		// empty object is never returned.
		CurrentPlayProgramInfo mPlayProgramInfo = new CurrentPlayProgramInfo();
		HttpBaseData mHttpBaseData = httpUtil
				.getMethod(RequestUrl.CURRENT_PLAY_PROGRAM.replace("{cid}", cid));
		if (200 != mHttpBaseData.getCode()) {
			Logger.e("mHttpBaseData", mHttpBaseData + "");
			throw new YkanException(TAG, "playProgramInfo", mHttpBaseData);
		}
		try {
			Type type = new TypeToken<CurrentPlayProgramInfo>() {
			}.getType();
			mPlayProgramInfo = (CurrentPlayProgramInfo) JsonUtil.parseObjecta(mHttpBaseData.getData(),
					type);
		} catch (Exception e) {
			throw new YkanException(mContext.getResources().getString(
					R.string.error_json_resolving), e);
		}
		return mPlayProgramInfo;
	}

	@Override
	public List<RecommendPlayProgramInfo> getListColumnsRecommendById(
			String cid, String catid, String form) throws YkanException {
		// Success replaces this list with the parsed one and every failure throws, so the empty
		// list is never returned.
		List<RecommendPlayProgramInfo> PlayProgramInfoList = new ArrayList<RecommendPlayProgramInfo>();
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.COLUMNS_RECOMMEND.replace("{appid}", Utility.getAPPId(mContext)));
		if (mHttpBaseData.getCode() != 200) {
			throw new YkanException(TAG, "PlayProgramInfoList", mHttpBaseData);
		}
		try {
			Type type = new TypeToken<List<RecommendPlayProgramInfo>>() {
			}.getType();
			PlayProgramInfoList = (List<RecommendPlayProgramInfo>) JsonUtil.parseObjecta(
					mHttpBaseData.getData(), type);
		} catch (JsonSyntaxException e) {
			throw new YkanException(mContext.getResources().getString(
					R.string.error_json_resolving), e);
		}
		return PlayProgramInfoList;
	}

	@Override
	public String getListChannelIdByLanmuId(String lanmuId) throws YkanException {
		// Uptime readings before and after the request log how long the call took, in milliseconds
		// since boot.
		Logger.i("time:","time1:"+SystemClock.uptimeMillis());
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.GET_CHANNEL_ID.replace("{lid}", lanmuId));
		Logger.i("time:","time2:"+SystemClock.uptimeMillis());
		String s = "";
		try {

			// The body is read as a JSON object and its "cid" string is returned. A missing key,
			// an unparsable or null body, or any other exception is caught silently and leaves s
			// empty.
			JSONObject jsonObj = new JSONObject(mHttpBaseData.getData());
			s = jsonObj.getString("cid");

		} catch (Exception e) {
		}
		return s;
	}

}
