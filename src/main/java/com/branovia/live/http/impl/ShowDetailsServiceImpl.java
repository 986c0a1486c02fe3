/*
 * Requests show details, a TV play URL and per-episode extension pages from the server, each
 * through the HttpUtil held by the instance. Each method fills a RequestUrl template, returns null
 * when HttpUtil gives back no response, throws YkanException for a non-200 code, and otherwise
 * parses the body with a Gson built to read only fields marked @Expose. Parse failures become
 * YkanException with the localized error_json_resolving text.
 */
package com.branovia.live.http.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.branovia.live.R;
import com.branovia.live.RequestUrl;
import com.branovia.live.entities.PgmExts;
import com.branovia.live.entities.ShowDetails;
import com.branovia.live.entities.TvPlayUrl;
import com.branovia.live.http.ShowDetailsService;
import com.branovia.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.Logger;

public class ShowDetailsServiceImpl implements ShowDetailsService{
	private static final String TAG = "ShowDetailsServiceImpl";

    // 使用上下文
    private Context mContext;
    
    // 工具类
    private HttpUtil httpUtil;
    
	public ShowDetailsServiceImpl(Context pContext) {
	    this.mContext = pContext;
	    httpUtil = new HttpUtil(mContext);
	}

    @Override
	public ShowDetails getShowDetailsByEpgId(String ep_id) {
	    // 通过httpUtil获取节目详情
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.SHOW_DETAILS.replace("{ep_id}", ep_id));
		Logger.e("url",RequestUrl.SHOW_DETAILS.replace("{ep_id}", ep_id)+"");
		ShowDetails mShowDetails;
		
		// A null response gives a null result here, while a non-200 response throws, so callers
		// must handle both.
		if (mHttpBaseData == null) {
			return null;
		}
		if (200 != mHttpBaseData.getCode()) {
		    // 认证失败或服务器异常,抛出异常到上一层
			throw new YkanException(TAG, "mShowDetails", mHttpBaseData);
		}
		
		try {
			// excludeFieldsWithoutExposeAnnotation makes Gson skip every field of ShowDetails that
			// lacks @Expose, so new fields need that annotation to be filled.
			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			String str = mHttpBaseData.getData();
			
			// This catch takes any Exception, unlike the other two methods here, which catch only
			// JsonSyntaxException.
			mShowDetails = mGson.fromJson(str, ShowDetails.class);
			Logger.e("mShowDetails", mShowDetails+"");
		} catch (Exception e) {
		    // 解析错误
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
		}
		return mShowDetails;
	}

 
	@Override
	public TvPlayUrl requestTvPlayUrl(String url, int vid, int type)
			throws YkanException {
		Logger.e("url",RequestUrl.TV_PLAY_URL.replace("{url}", url)
				.replace("{vid}", vid + "")
				.replace("{type}", type + "")+"");
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.TV_PLAY_URL.replace("{url}", url)
				.replace("{vid}", vid + "")
				.replace("{type}", type + "")
		 
				);
		TvPlayUrl tvPlayUrl;

		// A missing response yields null instead of an exception; only a present non-200 response
		// throws.
		if (mHttpBaseData == null) {
			tvPlayUrl = null;
		} else if (mHttpBaseData.getCode() != 200) {
			throw new YkanException(TAG, "register", mHttpBaseData);
		} else {
			try {

				GsonBuilder mGsonBuilder = new GsonBuilder();
				mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
				Gson mGson = mGsonBuilder.create();

				tvPlayUrl = mGson.fromJson(mHttpBaseData.getData(),
						TvPlayUrl.class);
			} catch (JsonSyntaxException e) {
				throw new YkanException(mContext.getResources().getString(
						R.string.error_json_resolving), e);
			}
		}
		return tvPlayUrl;
	}

	@Override
	public PgmExts requestOptionDetails(int epgId, String num, int page,
			int pageSize) throws YkanException {
		// The episode id, number, page and page size go into the template as text; with num null,
		// num + "" puts the text null in the URL instead of failing.
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.OPTION_DETAILS.replace("{epgId}", epgId + "")
				.replace("{num}", num + "")
				.replace("{page}", page + "")
				.replace("{pageSize}", pageSize + ""));
		PgmExts pgmExts;
		if (mHttpBaseData == null) {
			pgmExts = null;
		} else if (mHttpBaseData.getCode() != 200) {
			throw new YkanException(TAG, "register", mHttpBaseData);
		} else {
			try {
				GsonBuilder mGsonBuilder = new GsonBuilder();
				mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
				Gson mGson = mGsonBuilder.create();

				pgmExts = mGson.fromJson(mHttpBaseData.getData(),
						PgmExts.class);
			} catch (JsonSyntaxException e) {
				throw new YkanException(mContext.getResources().getString(
						R.string.error_json_resolving), e);
			}
		}
		return pgmExts;
	}
}
