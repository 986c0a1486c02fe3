/*
 * Loads area lists from a local store and falls back to the server when the store has none.
 * getAreaList and getListAreaByProvinceId read through BusinessArea. fill calls getListAreaById
 * over HTTP only when the local result is empty, then inserts each fetched area so later calls are
 * answered locally. getListAreaById raises YkanException for a non-200 code or malformed JSON, and
 * fill catches it. Lookups by name or id read the local store only.
 */
package com.branovia.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.branovia.live.R;
import com.branovia.live.RequestUrl;
import com.branovia.live.entities.Area;
import com.branovia.live.http.AreaInfoService;
import com.branovia.live.services.business.BusinessArea;
import com.branovia.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Type;
import java.util.List;

public class AreaInfoServiceImpl implements AreaInfoService {

	private static final String TAG = "AreaInfoServiceImpl";
	private Context mContext;
	private BusinessArea mBusinessArea;
	private HttpUtil httpUtil;

	public AreaInfoServiceImpl(Context pContext) {
		mContext = pContext;
		mBusinessArea = new BusinessArea(mContext);
		httpUtil = new HttpUtil(mContext);
	}

	@Override
	public List<Area> getListAreaById(int areaId) throws YkanException {
		// The area id is turned into text and put in place of {area_id} in the URL template, so id
		// 5 requests the template with "5" there.
		HttpBaseData hb = httpUtil.getMethod(RequestUrl.AREA_LIST_INFO
				.replace("{area_id}", areaId + ""));
		Logger.i(TAG, hb.getCode() + "");
		List<Area> list = null;
		// Only code 200 is parsed; any other code throws with the response attached.
		if (hb.getCode() == 200) {
			try {
				// The anonymous TypeToken keeps the generic type List<Area> at runtime, so the
				// parser builds Area elements.
				Type type = new TypeToken<List<Area>>() {
				}.getType();
				list = (List<Area>) JsonUtil.parseObjecta(hb.getData(), type);
			} catch (JsonSyntaxException e) {
				throw new YkanException(mContext.getResources().getString(
						R.string.error_json_resolving), e);
			}
		} else {
			throw new YkanException(TAG, "register", hb);
		}
		return list;
	}

	/**
	 * @return 一级区域的信息
	 * */
	public List<Area> getAreaList() {
		// Top-level areas are fetched from the server with parent id 0 when the local table has
		// none.
		return fill(0, mBusinessArea.getListAllProvinceArea());
	}

	/**
	 * @return 根据省ID获取下一个区域的结合
	 * */
	public List<Area> getListAreaByProvinceId(java.lang.Integer provinceId) {
		return fill(provinceId, mBusinessArea.getListAreaByProvinceId(provinceId));
	}

	/**
	 * 本地表还没有 areaId 下的区域时，从服务端取来存入本地表（取不到时仍为空）；会访问网络，不在主线程调用
	 */
	private List<Area> fill(int areaId, List<Area> local) {
		// A non-empty local list is returned as it is, so once rows exist this path never
		// refreshes them from the server.
		if (!local.isEmpty()) {
			return local;
		}
		try {
			List<Area> areas = getListAreaById(areaId);
			for (Area area : areas) {
				mBusinessArea.insertArea(area);
			}
			return areas;
		} catch (YkanException e) {
			Logger.e(TAG, "" + e.getMessage());
			// On a failed fetch the empty local list is returned instead of null, so callers can
			// still iterate the result.
			return local;
		}
	}

	/**
	 * 
	 * @return 根据当前城市名获取城市对象
	 * */
	public Area getAreaByAreaName(String areaName) {
		return mBusinessArea.getAreaByAreaName(areaName);
	}

	public Area getAreaByID(int pid) {
		// The store is looked up by the id as a string.
		return mBusinessArea.getAreaByID(pid + "");
	}
}
