/*
 * Implements the channel data service by combining HTTP calls to the server with local storage.
 * Each remote request method fills a URL template from RequestUrl and fetches it through the
 * shared HttpUtil. It returns null when no response came back, throws YkanException for any code
 * other than 200, and parses the data string with Gson type tokens. Channel lists from category
 * and keyword searches are then matched against locally stored channels to carry over local state.
 * Local methods hand work to ChannelInfoBusiness for channels and to SQLiteDALColumnRecommend for
 * column recommendations, and requestHotRecommend feeds a hot-program request into the
 * recommendation table update.
 */
package com.branovia.live.http.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.branovia.live.Contants;
import com.branovia.live.R;
import com.branovia.live.RequestUrl;
import com.branovia.live.dal.SQLiteDALColumnRecommend;
import com.branovia.live.entities.Area;
import com.branovia.live.entities.ChannelCategory;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.entities.Guessing;
import com.branovia.live.entities.RecommendPlayProgramInfo;
import com.branovia.live.entities.SystemInit;
import com.branovia.live.entities.TagInfo;
import com.branovia.live.entities.TvOption;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.services.business.BusinessArea;
import com.branovia.live.services.business.ChannelInfoBusiness;
import com.branovia.live.utils.HttpUtil;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.utils.impl.SdcWithReadWrite;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.model.Shop;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every helper built in the constructor shares the one Context kept here, and the string resources
 * used for error messages and URL parameters are read through it.
 */
public class ChannelInfoBusinessManageImpl implements ChannelInfoBusinessManage {
	private static final String TAG = ChannelInfoBusinessManageImpl.class.getSimpleName();
	private Context mContext;
	private HttpUtil httpUtil;
	private ChannelInfoBusiness mChannelInfoBusiness;
	/**
	 * Table access for column recommendations. getColumnRecommend receives a where-and-order
	 * clause, or null for all rows, while deleteColumnRecommend receives id conditions that begin
	 * with " and ".
	 */
	private SQLiteDALColumnRecommend columnRecommend;
	
	/**
	 * Builds the business, table and HTTP helpers eagerly, so each instance has its own helpers.
	 * Later resource and asset lookups dereference cxt, so it has to be a usable context.
	 */
	public ChannelInfoBusinessManageImpl(Context cxt) {
		mContext = cxt;
		mChannelInfoBusiness = new ChannelInfoBusiness(cxt);
		columnRecommend=new SQLiteDALColumnRecommend(mContext);
		httpUtil = new HttpUtil(cxt);
	}

	/**
	 * Shared parser for channel list responses. A null response yields null rather than an empty
	 * list, leaving callers to decide the empty case. A non-200 code becomes a YkanException
	 * carrying the whole response, and malformed JSON is rethrown with the localized parse error
	 * message.
	 */
	private List<ChannelInfo> getChannelInfoList(HttpBaseData mHttpBaseData)throws YkanException {
		if (mHttpBaseData == null) {
			return null;
		}
		if (mHttpBaseData.getCode() != 200)  {
			throw new YkanException(TAG, "register",mHttpBaseData);
		}
		try {
			Type type = new TypeToken<List<ChannelInfo>>(){}.getType();
			return JsonUtil.parseObjecta(mHttpBaseData.getData(),type);
		} catch (JsonSyntaxException jse) {
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), jse);
		}
	}

	/**
	 * Takes the provider id from a string resource when Contants.MENULIMIT is positive, otherwise
	 * from the stored provider id, and puts it with pdate into the CHANNEL_AREA_INFO template. The
	 * parsed list is returned as is, so unlike the category and keyword searches it can be null
	 * and is not matched against local channel state.
	 */
	@Override
	public List<ChannelInfo> requestByAreaIdChannelInfo(String pdate)throws YkanException {
		String provider;
		if(Contants.MENULIMIT > 0){
			provider = mContext.getResources().getString(R.string.sub_customize_provider);
		}else {
			provider = YKanDataUtils.getProviderID(mContext);
		}
		Logger.e(TAG, " "+RequestUrl.CHANNEL_AREA_INFO.replace("{pdate}", pdate).replace("{prov_id}", provider));
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.CHANNEL_AREA_INFO.replace("{pdate}", pdate).replace("{prov_id}", provider));
		return getChannelInfoList(mHttpBaseData);

	}

	/**
	 * Handles the response the same way as the channel lists, except that a successful response
	 * whose data parses to null becomes an empty list. Null is therefore returned only when no
	 * response arrived.
	 */
	@Override
	public List<ChannelCategory> requestChannelCategory()throws YkanException {
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.CHANNEL_CATEGORY);
		if (mHttpBaseData == null) {
			return null;
		}
		if (mHttpBaseData.getCode() != 200)  { 
			throw new YkanException(TAG, "register",mHttpBaseData);
		}
		try {
			Type type = new TypeToken<List<ChannelCategory>>(){}.getType();
			List<ChannelCategory> mChannelCategory = JsonUtil.parseObjecta(mHttpBaseData.getData(),type);
			if (mChannelCategory == null) {
				mChannelCategory = new ArrayList<ChannelCategory>();
			}
			return mChannelCategory;
		} catch (JsonSyntaxException jse) {
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), jse);
		}
	}

	/**
	 * Fills both ids into the template as decimal text, for example category 3 and area 12 replace
	 * {category} with "3" and {areaId} with "12". A null response and a null parse both become an
	 * empty list, and any other list goes through getListChannelInfos before it is returned.
	 */
	@Override
	public List<ChannelInfo> requestByCategoryIdFindChannel(int categoryId, int areaId)throws YkanException {
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.CATEGORY_CHANNEL_INFO.replace("{category}", categoryId + "").replace("{areaId}", areaId+""));
		List<ChannelInfo>list = getChannelInfoList(mHttpBaseData);
		if (list == null) {
			list = new ArrayList<ChannelInfo>();
		}else {
			list = getListChannelInfos(list);
		}
		return list;
	}

	/**
	 * Posts the keyword and the stored area id as form fields. With no stored area, area_id is
	 * sent as "0". Result handling matches requestByCategoryIdFindChannel.
	 */
	@Override
	public List<ChannelInfo> requestByKeywordFindChannel(String keyword)throws YkanException {
		Area mArea = YKanDataUtils.findArea(mContext);
		int areaId = 0;
		if (mArea != null) {
			areaId = mArea.getId();
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("keyword", keyword));
		nameValuePairs.add(new BasicNameValuePair("area_id", areaId + ""));
		HttpBaseData mHttpBaseData = httpUtil.postMethod(RequestUrl.SEARCH_CHANNEL_INFO, nameValuePairs);
		List<ChannelInfo>list = getChannelInfoList(mHttpBaseData);
		if (list == null) {
			list = new ArrayList<ChannelInfo>();
		}else {
			list = getListChannelInfos(list);
		}
		return list;
	}
	
	/**
	 * Posts cid together with the stored provider id and returns the parser's result unchanged,
	 * which is null when no response arrived.
	 */
	@Override
	public List<ChannelInfo> requestChannelInfoById(String cId)throws YkanException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("cid", cId));
		
		String provId = YKanDataUtils.getProviderID(mContext);
		nameValuePairs.add(new BasicNameValuePair("prov_id", provId));
		
		HttpBaseData mHttpBaseData = httpUtil.postMethod(RequestUrl.CHANNEL_INFO_BYID, nameValuePairs);
		return getChannelInfoList(mHttpBaseData);
	}

	/**
	 * cId is used as an area id here. When it equals the stored area's id, that area's name is
	 * used; otherwise BusinessArea looks the area up by the id, and an unknown id leaves the name
	 * empty in the URL.
	 */
	@Override
	public List<Operators> requestChannelInfoByIdOperators(int cId)throws YkanException {
		String areaName = "";
		BusinessArea businessArea=new BusinessArea(mContext);
		Area  area =YKanDataUtils.findArea(mContext);
		if(area!=null&&cId==area.getId()){
			areaName=area.getAreaName();
		}else {
			area=businessArea.getAreaByID(cId+"");
			if(area!=null){
				areaName=area.getAreaName();
			}
		}
		// The app_version string fills {vtype} and also decides below whether shop settings are
		// stored.
		String vtype=mContext.getString(R.string.app_version);
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.CHANNEL_INFO_BYID_OPERATORS.replace("{area_name}", areaName).replace("{vtype}", vtype));
		if (mHttpBaseData == null) {
			return null;
		}
		if (mHttpBaseData.getCode() != 200)  {
			throw new YkanException(TAG, "register",mHttpBaseData);
		}
		
		try {
			Type type = new TypeToken<List<Operators>>(){}.getType();
			List<Operators> mOperators = JsonUtil.parseObjecta(mHttpBaseData.getData(),type);
			// Only the first operator is used to store settings: its area id is parsed as an int
			// and stored as the city id, and its cooperate value is stored under TV_COOPERATE.
			// Integer.parseInt throws NumberFormatException, not YkanException, when that area id
			// is not numeric.
			if (!Utility.isEmpty(mOperators)) {
				YKanDataUtils.storeCityID(mContext, Integer.parseInt(mOperators.get(0).getAreaId()));
				YKanDataUtils.setKeyValue(mContext, YKanDataUtils.TV_COOPERATE, mOperators.get(0).getCooperate());
				Shop shop=mOperators.get(0).getShop();
				// When vtype is not "business", the first operator's shop fields are stored. If
				// there is no shop, all four keys are reset to empty strings, so values from an
				// earlier response do not remain.
				if(!"business".equals(vtype)){
					if(!Utility.isEmpty(shop)){
						YKanDataUtils.setKeyValue(mContext, Shop.BAPP, shop.getAppId());
						YKanDataUtils.setKeyValue(mContext, Shop.BAPP_URL, shop.getShopUrl());
						YKanDataUtils.setKeyValue(mContext, Shop.BAPP_LOGO, shop.getShopLogo());
						YKanDataUtils.setKeyValue(mContext, Shop.BAPP_NAME, shop.getAppName());
					}else {
						YKanDataUtils.setKeyValue(mContext, Shop.BAPP, "");
						YKanDataUtils.setKeyValue(mContext, Shop.BAPP_URL, "");
						YKanDataUtils.setKeyValue(mContext, Shop.BAPP_LOGO, "");
						YKanDataUtils.setKeyValue(mContext, Shop.BAPP_NAME, "");
					}
				}

			}
			return mOperators;
		} catch (JsonSyntaxException jse) {
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), jse);
		}
	}
	@Override
	public SystemInit requestSystemInit()throws YkanException {
		String url = RequestUrl.SYS_TIME.replace("{appid}", Utility.getAPPId(mContext));
		HttpBaseData mHttpBaseData = httpUtil.getMethod(url);
		if (mHttpBaseData == null) {
			return null;
		}
		if (mHttpBaseData.getCode() != 200)  {
			throw new YkanException(TAG, "register",mHttpBaseData);
		}

		try {
			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			return mGson.fromJson(mHttpBaseData.getData(), SystemInit.class);
		} catch (JsonSyntaxException jse) {
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), jse);
		}
	
	}
	/**
	 * Puts the caller's appUid into the APP_ABORT template instead of the app id from Utility. The
	 * response is parsed into SystemInit with the same Expose-only Gson as requestSystemInit.
	 */
	@Override
	public SystemInit requestSystemAbort(String appUid)throws YkanException {
		String abortURL = RequestUrl.APP_ABORT.replace("{appid}", appUid);
		HttpBaseData mHttpBaseData = httpUtil.getMethod(abortURL);
		if (mHttpBaseData == null) {
			return null;
		}
		if (mHttpBaseData.getCode() != 200)  {
			throw new YkanException(TAG, "register",mHttpBaseData);
		}
		try {
			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			return mGson.fromJson(mHttpBaseData.getData(), SystemInit.class);
		} catch (JsonSyntaxException jse) {
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), jse);
		}
	
	}

	/**
	 * Fetches a fixed URL with no parameters and returns the parsed tag list, which may be null.
	 */
	@Override
	public List<TagInfo> requestNowPlayClass()throws YkanException {
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.CHANNLE_NOW_PLAY_CLASS);
		if (mHttpBaseData == null) {
			return null;
		}
		if (mHttpBaseData.getCode() != 200)  {
			throw new YkanException(TAG, "register",mHttpBaseData);
		}
		try {
			Type type = new TypeToken<List<TagInfo>>(){}.getType();
			return JsonUtil.parseObjecta(mHttpBaseData.getData(),type);
		} catch (JsonSyntaxException jse) {
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), jse);
		}
	}
	/**
	 * Calls Utility.LoadConfigPars before any of the Contants values below are read.
	 */
	@Override
	public List<Guessing> requestGuessing()throws YkanException {
		Area mArea = YKanDataUtils.findArea(mContext);
		Utility.LoadConfigPars(mContext);
		// form is 1 by default and for APP_VERSION 0 or 40, and 0 only for version 20; any other
		// version keeps 1.
		int form = 1;
		if (Contants.APP_VERSION == 0||Contants.APP_VERSION == 40) {
			form = 1;
		} else if (Contants.APP_VERSION == 20) {
			form = 0;
		}

		int cid = 0;
		String provider;
		int areaId = 0;
		// For version 20, the channel id comes from the sub_channel_id resource through CInt with
		// 0 as its fallback, and the provider and area come from Contants. Otherwise cid stays 0,
		// the provider is the stored one, and the area id is the stored area's id or 0.
		if(20==Contants.APP_VERSION){
			cid = Utility.CInt(mContext.getResources().getString(R.string.sub_channel_id), 0);
			provider = Contants.SUB_PROVIDE;
			areaId = Contants.SUB_AREAID;
		}else {
			provider = YKanDataUtils.getProviderID(mContext);
			if (mArea != null) {
				areaId = mArea.getId();
			}
		}
		Logger.i("wave", " requestGuessing: areaId:"+areaId+" provider:"+provider+" dataProvider"+YKanDataUtils.getProvider(mContext));
		Logger.e("互动竞猜", ""+RequestUrl.GUESSING.replace("{cid}", cid+"").replace("{form}", form+"").replace("{aid}", areaId+"").replace("{prov_id}", provider));
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.GUESSING.replace("{cid}", cid+"").replace("{form}", form+"").replace("{aid}", areaId+"").replace("{prov_id}", provider));
		if (mHttpBaseData == null) {
			return null;
		}
		if (mHttpBaseData.getCode() != 200)  {
			throw new YkanException(TAG, "register",mHttpBaseData);
		}
		try {
			Type type = new TypeToken<List<Guessing>>(){}.getType();
			return JsonUtil.parseObjecta(mHttpBaseData.getData(),type);
		} catch (JsonSyntaxException jse) {
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), jse);
		}
	
	}
	
	/**
	 * Uses the same fixed-URL fetch and tag-list parse as requestNowPlayClass, against
	 * TV_OPTION_TAG.
	 */
	@Override
	public List<TagInfo> requestTVOptionTag()throws YkanException {
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.TV_OPTION_TAG);
		if (mHttpBaseData == null) {
			return null;
		}
		if (mHttpBaseData.getCode() != 200)  {
			throw new YkanException(TAG, "register",mHttpBaseData);
		}
		try {
			Type type = new TypeToken<List<TagInfo>>(){}.getType();
			return JsonUtil.parseObjecta(mHttpBaseData.getData(),type);
		} catch (JsonSyntaxException jse) {
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), jse);
		}
	}
	/**
	 * Results are cached by the full request URL: a file under the json path when the SD card is
	 * present, otherwise through YKanDataUtils. Once a URL is cached, later calls read the cache and
	 * never go to the network. A null or non-200 response returns or throws before anything is
	 * written, so failures are never cached.
	 */
	@Override
	public List<TvOption> requestTVOption(int hot, int catId, int tagId, int imgType, int page, int pageSize)throws YkanException {
		// For example, page 1 and page 2 of the same listing produce two different URLs and so two
		// separate cache entries.
		String url = RequestUrl.TV_OPTION_PROGRAM.replace("{hot}", hot + "").replace("{catId}", catId + "").replace("{imgType}", imgType + "").replace("{tagId}", tagId + "").replace("{page}", page + "").replace("{pagesize}", pageSize + "");
		SdcWithReadWrite mSdcWithReadWrite=new SdcWithReadWrite();
		if(mSdcWithReadWrite.isSdcExite()){
			mSdcWithReadWrite.setPath(SdcWithReadWrite.EnumImageType.json);
			if(!mSdcWithReadWrite.isImagesExists(url)){
				HttpBaseData mHttpBaseData = httpUtil.getMethod(url);
				if (mHttpBaseData == null) {
					return null;
				}
				if (mHttpBaseData.getCode() != 200)  {
					throw new YkanException(TAG, "register",mHttpBaseData);
				}
				String data=mHttpBaseData.getData();
				// The data is written before it is parsed, so text that later fails to parse is
				// still stored and is read back on the next call for this URL.
				mSdcWithReadWrite.writerData(url, data);
				return jsonData(data);
			}else{
				String data=mSdcWithReadWrite.readerData(url);
				return jsonData(data);
			}
		}else{
			// Without an SD card, the JSON text is looked up by URL through YKanDataUtils, and an
			// empty result is taken to mean nothing is cached yet.
			String jsonData=YKanDataUtils.getTVOptionFiles(mContext, url);
			if(Utility.isEmpty(jsonData)){
				HttpBaseData mHttpBaseData = httpUtil.getMethod(url);
				if (mHttpBaseData == null) {
					return null;
				}
				if (mHttpBaseData.getCode() != 200)  {
					throw new YkanException(TAG, "register",mHttpBaseData);
				}
				String data=mHttpBaseData.getData();
				YKanDataUtils.setTVOptionFiles(mContext, url, data);
				return jsonData(data);
			}else{
				return jsonData(jsonData);
			}
		}
	
	}
	
	/**
	 * Parses a TvOption list from text that comes from the network or from either cache. Malformed
	 * JSON becomes a YkanException with the localized message, and the result can be null.
	 */
	private List<TvOption> jsonData(String data){
		try {
			Type type = new TypeToken<List<TvOption>>(){}.getType();
			return JsonUtil.parseObjecta(data,type);
		} catch (JsonSyntaxException jse) {
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), jse);
		}
	}

	/**
	 * Search results are fetched on every call and never cached. The keyword is placed into the
	 * URL exactly as given.
	 */
	@Override
	public List<TvOption> requestTVOptionSearch(String keyword, int imgType, int page, int pageSize)throws YkanException {
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.TV_OPTION_SEARCH.replace("{keyword}", keyword).replace("{imgType}", imgType + "").replace("{page}", page + "").replace("{pageSize}", pageSize + ""));
		if (mHttpBaseData == null) {
			return null;
		}
		if (mHttpBaseData.getCode() != 200)  {
			throw new YkanException(TAG, "register",mHttpBaseData);
		}
		return jsonData(mHttpBaseData.getData());
	}

	/**
	 * For version 20, the provider and area come from Contants. Otherwise they come from stored
	 * values, where a missing area or an area id of Integer.MAX_VALUE is sent as 0.
	 */
	@Override
	public List<RecommendPlayProgramInfo> requestHotProgram(int cid, int catid,int form)throws YkanException {
		Area mArea = YKanDataUtils.findArea(mContext);
		String provider;
		int areaId = 0;
		Utility.LoadConfigPars(mContext);
		if(20==Contants.APP_VERSION){
			provider = Contants.SUB_PROVIDE;
			areaId = Contants.SUB_AREAID;
		}else {
			provider = YKanDataUtils.getProviderID(mContext);
			if (mArea != null) {
				areaId = mArea.getId();
			}
			if(areaId==Integer.MAX_VALUE){
				areaId = 0;
			}
		}

		Logger.e("url",""+
				RequestUrl.HOT_PROGRAM.replace("{cid}", cid+"")
						.replace("{catid}", catid+"").replace("{form}", form+"").replace("{appid}",mContext.getString(R.string.app_uid)).replace("{aid}", areaId+"").replace("{prov_id}", URLEncoder.encode(provider)));
		// The app_uid string resource fills {appid}, while cid, catid and form come straight from
		// the caller.
		HttpBaseData mHttpBaseData = httpUtil.getMethod(
				RequestUrl.HOT_PROGRAM.replace("{cid}", cid+"")
				.replace("{catid}", catid+"").replace("{form}", form+"").replace("{appid}",mContext.getString(R.string.app_uid)).replace("{aid}", areaId+"").replace("{prov_id}", provider));
		if (mHttpBaseData == null) {
			return null;
		}
		if (mHttpBaseData.getCode() != 200)  {
			throw new YkanException(TAG, "register",mHttpBaseData);
		}
		try {
			Type type = new TypeToken<List<RecommendPlayProgramInfo>>(){}.getType();
			return JsonUtil.parseObjecta(mHttpBaseData.getData(),type);
		} catch (JsonSyntaxException jse) {
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), jse);
		}
	}
	
	/**
	 * Marks each downloaded channel that also has a local row: a match sets existLocal and copies
	 * the local user-delete flag onto the downloaded object. Channels with no local row, or whose
	 * lookup failed, stay unchanged. The list is changed in place and returned, and an empty or
	 * null input yields a new empty list.
	 */
	private List<ChannelInfo> getListChannelInfos(List<ChannelInfo> listChannelInfos){
		if (Utility.isEmpty(listChannelInfos)) {
			listChannelInfos = new ArrayList<ChannelInfo>();
		}else {
			ChannelInfo cInfo;
			for (ChannelInfo channelInfo : listChannelInfos) {
				cInfo = getExistChnnelInfoById(channelInfo.getId());
				if(!Utility.isEmpty(cInfo)){
					channelInfo.setExistLocal(true);
					channelInfo.setChannelUserDelete(cInfo.getChannelUserDelete());
				}
			}
			
		}
		return listChannelInfos;
	}
	
	/**
	 * Any exception from the local lookup is logged and treated as no local row, so one failing
	 * lookup does not stop the rest of the list.
	 */
	private ChannelInfo getExistChnnelInfoById(int channelId){
		try {
			return mChannelInfoBusiness.findByChannelIdOrAreaId(channelId);
		} catch (Exception e) {
			Logger.i(TAG, "function : "+"getExistChnnelInfoById"+e.getMessage());
		}
		return null;
	}

	/**
	 * Passes the whole list to ChannelInfoBusiness, which decides between update and insert.
	 */
	@Override
	public void updateOrSvae(List<ChannelInfo> cInfos) {
		mChannelInfoBusiness.updateOrSvae(cInfos);
	}
	@Override
	public boolean restoreChannelData(List<ChannelInfo> cInfos) {
		return mChannelInfoBusiness.restoreChannelData(cInfos);
	}

	@Override
	public void updateOrSavaProgress(int id, ChannelInfo cInfo) {
		mChannelInfoBusiness.updateOrSavaProgress(id, cInfo);
		
	}

	/**
	 * Deletes by the channel_id column, with the id bound as a selection argument.
	 */
	@Override
	public void delete(int id) {
		mChannelInfoBusiness.delete("channel_id = ?", new String[]{id+""});
		
	}

	@Override
	public List<ChannelInfo> getChannelInfosByAreaId(int isCustom,int isHide) {
		return mChannelInfoBusiness.findChannelInfosByAreaId(isCustom,isHide);
	}
	/**
	 * True only when the lookup with isHide 0 returns a non-empty list; a null or empty result
	 * gives false.
	 */
	@Override
	public boolean isChannelInfosByAreaId(int isCustom) {
		List<ChannelInfo> cInfos=getChannelInfosByAreaId(isCustom, 0);
		if(Utility.isEmpty(cInfos)){
			return false;
		}
		return true;
	}
	@Override
	public Set<ChannelInfo> getAreaChannelByAreaId(int custom) {
		return mChannelInfoBusiness.findAreaChannelByAreaId(custom);
	}
	/**
	 * Applies the same emptiness test as isChannelInfosByAreaId to the set from
	 * getAreaChannelByAreaId.
	 */
	@Override
	public boolean isAreaChannelByAreaId(int custom) {
		Set<ChannelInfo> cInfos=getAreaChannelByAreaId(custom);
		if(Utility.isEmpty(cInfos)){
			return false;
		}
		return true;
	}

	@Override
	public void remoteControlChannelSave(Set<ChannelInfo> cInfos) {
		if(!Utility.isEmpty(cInfos)){
			for (ChannelInfo channelInfo : cInfos) {
			}
		}
	}
	@Override
	public ChannelInfo getByIdChannelInfo(int id) {
		return mChannelInfoBusiness.findByid(id);
	}
	@Override
	public void updateAreaSort(int id, int sort) {
		mChannelInfoBusiness.updateAreaSort(id, sort);
	}
	@Override
	public int hideChannel(ChannelInfo channelInfo) {
		return mChannelInfoBusiness.updateHideChannel(channelInfo);
	}

	@Override
	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(int isCustom, int isChannel, int type) {
		return mChannelInfoBusiness.findHomeChannleByAreaIdAndType(isChannel, type);
	}

	@Override
	public List<ChannelInfo> getChannelInfosPlay(int playTag) {
		return mChannelInfoBusiness.findHomePlay(playTag);
	}
	@Override
	public List<ChannelInfo> getChannelInfosPlay() {
		return mChannelInfoBusiness.findHomePlay();
	}
	@Override
	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(int isHide, int type) {
		return mChannelInfoBusiness.findHomeChannelByAreaIdAndLoveOr(type);
	}
	@Override
	public List<ChannelInfo> getEditChannleByAreaIdAndType(int type) {
		return mChannelInfoBusiness.findEditChannleByAreaIdAndType(type);
	}
	@Override
	public List<ChannelInfo> findEditChannleAll() {
		return mChannelInfoBusiness.findEditChannleAll();
	}
	@Override
	public List<ChannelInfo> getAreaChaanle() {
		return mChannelInfoBusiness.findAreaChaanle();
	}

	

	@Override
	public List<ChannelInfo> getAreaChannelDiffTime(String dateTime) {
		return mChannelInfoBusiness.findAreaChannelDiffTime(dateTime);
	}

	@Override
	public int changeLove(ChannelInfo chInfo, boolean flag) {
		return mChannelInfoBusiness.changeLove(chInfo,flag);
		
	}

	/**
	 * After the recent change is stored, a broadcast with action
	 * com.branovia.live.channel.update_recent lets registered receivers refresh. The broadcast is
	 * skipped when the context is empty.
	 */
	@Override
	public void changeRecent(ChannelInfo channel) {
		mChannelInfoBusiness.changeRecent(channel);
		if (!Utility.isEmpty(mContext)) {
			Intent intent = new Intent();
			intent.setAction("com.branovia.live.channel.update_recent");

			mContext.sendBroadcast(intent);
		}
		
	}

	/**
	 * Splits ids on commas and looks each one up in order, so the result keeps the order of ids,
	 * duplicates included. For example, "5,9,5" gives three lookups, for 5, 9 and 5. An empty ids
	 * string returns an empty list, and a NumberFormatException from an entry returns null for the
	 * whole call.
	 */
	@Override
	public List<ChannelInfo> getChannelIfoByids(int isCustom, int isHide,int type, String ids) {
		List<ChannelInfo> cInfos=new ArrayList<ChannelInfo>();
		if(Utility.isEmpty(ids)){
			return cInfos;
		}
		String [] id=ids.split(",");
		int cid;
		for (String s : id) {
			try {
				cid=Utility.CInt(s, 0);
				cInfos.add(getfindChannelInfoByAreaIdAndCustomTypeByCid(isCustom, isHide, type, cid));
			} catch (NumberFormatException e) {
				return null;
			}
			
		}
		return cInfos;
	}

	@Override
	public ChannelInfo getfindChannelInfoByAreaIdAndCustomTypeByCid(int isCustom, int isHide,int type, int cid) {
		return mChannelInfoBusiness.findChannelInfoByAreaIdAndCustomTypeByCid(isCustom, isHide, type, cid); 
	}

	@Override
	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(int isCustom,int isHide, String type) {
		return mChannelInfoBusiness.findHomeChannleByAreaIdAndType();
	}


	/**
	 * Reads the bundled asset values/def_channel.json line by line and joins the lines without
	 * separators, which JSON accepts because whitespace between tokens carries no meaning.
	 * IOException and JsonSyntaxException reach the caller unwrapped.
	 */
	@Override
	public List<ChannelInfo> getLocalChannelData()throws IOException,JsonSyntaxException {
		AssetManager mAssetManager=mContext.getAssets();
		StringBuffer buffer = new StringBuffer();
		InputStream in = mAssetManager.open("values/def_channel.json");
		InputStreamReader inStream = new InputStreamReader(in);
		BufferedReader buff = new BufferedReader(inStream);
		String data;
		while((data = buff.readLine()) != null) {
			buffer.append(data);
		}
		buff.close();
		inStream.close();
		in.close();

			Type type = new TypeToken<List<ChannelInfo>>(){}.getType();
			return JsonUtil.parseObjecta(buffer.toString(),type);

	}

	/**
	 * Builds the clause passed to the table. A negative tagId returns all rows by display
	 * descending. With isTag, tag_id is matched as text containing the number; otherwise cat_id is
	 * matched and only rows with an empty tag_id are kept. For example, tagId 3 with isTag gives
	 * where tag_id like '%3%', which also matches a tag_id of 13.
	 */
	@Override
	public List<RecommendPlayProgramInfo> getColumnRecommend(int tagId,boolean isTag) {
		String sql;
		if(tagId<0){
			sql = "order by display desc";
		}else {
			if(isTag){
				sql = "where tag_id like '%"+tagId+"%'  order by display desc";
			}else{
				sql = "where cat_id like "+tagId+" and tag_id='' order by display desc";
			}
		}

		List<RecommendPlayProgramInfo> rInfos=columnRecommend.getColumnRecommend(sql);
		Logger.e("rInfos", "rInfos:"+rInfos);
		return rInfos;
	}

	/**
	 * Follows the same shape as getColumnRecommend but keeps only rows with display=1 and orders
	 * them by id. The tag id "-4" selects every displayed row, newest datetime first.
	 */
	@Override
	public List<RecommendPlayProgramInfo> getDisplayColumnRecommend(String tagId,boolean isTag) {
		String sql;
		if("-4".equals(tagId)){
			sql = " where display=1 order by datetime desc";
		}else {
			if(isTag){
				sql = "where tag_id like '%"+tagId+"%' and display=1 order by id asc ";
			}else{
				sql = "where cat_id="+tagId+" and display=1 and tag_id='' order by id asc ";
			}
		}

		return columnRecommend.getColumnRecommend(sql);
	}

	/**
	 * Syncs the table with the server list by position rather than by any program key. The first
	 * positions the two lists share are updated in place, extra server items are inserted, and
	 * extra local rows are deleted.
	 */
	@Override
	public void updateColumnRecommend(List<RecommendPlayProgramInfo> list) {
		Logger.i(TAG, "跟新本地数据ColumnRecommend");
		// When the table is empty or null, every server item is inserted without any id or display
		// change.
		List<RecommendPlayProgramInfo> localList = getAllColRecommend();
		if (Utility.isEmpty(localList)) {
			for (RecommendPlayProgramInfo replayprog : list) {
				columnRecommend.insertColumnRecommend(replayprog);
			}
		} else {
			// total is the number of positions both lists share, that is, the smaller of the two
			// sizes.
			int total;
			int i;
			if (localList.size() > list.size()) {
				total = list.size();
			} else {
				total = localList.size();
			}
			// overwrite the overlapping rows, keeping local id and display flag
			for(i=0;i<total;i++){
				// The server objects in list are changed in place, so the caller afterwards sees
				// the local ids and display flags on them.
				RecommendPlayProgramInfo local=localList.get(i);
				RecommendPlayProgramInfo server=list.get(i);
				server.setId(local.getId());
				server.setDisplay(local.getDisplay());
				String sql_text = " id=" + server.getId();
				columnRecommend.updateColumnRecommend(sql_text,server);
			}
			// Only one tail can exist. Example: 2 local and 4 server rows insert server positions
			// 2 and 3, while 5 local and 3 server rows delete local positions 3 and 4 by their
			// ids.
			int totalMax = list.size();
			if (totalMax > total) {
				for (i = total; i < totalMax; i++) {
					columnRecommend.insertColumnRecommend(list.get(i));
				}
			}else {
				totalMax = localList.size();
				if (totalMax > total) {
					for (i = total; i < totalMax; i++) {
						String sql_text = " and id=" + localList.get(i).getId();
						columnRecommend.deleteColumnRecommend(sql_text);
					}
				}
			}

		}
	}


	/**
	 * A null clause asks the table for every row.
	 */
	@Override
	public List<RecommendPlayProgramInfo> getAllColRecommend() {
		return columnRecommend.getColumnRecommend(null);
	}

	/**
	 * The id condition starts with " and ", matching the fragment form that deleteColumnRecommend
	 * takes.
	 */
	@Override
	public boolean deleteColRecommend(int id) {
		String sql= " and id = " + id;
		return columnRecommend.deleteColumnRecommend(sql);
	}

	
	@Override
	public List<ChannelInfo> getChannelInfosPlayByAreaIdAndCustomType(int isHide, int type) {
		return mChannelInfoBusiness.findHomeChannelPlayByAreaIdAndLoveOr(type);
	}

	@Override
	public void updateNoEPGByIds(String[] ids) {
		mChannelInfoBusiness.updateNoEPGByIds(ids);
	}

	@Override
	public void updateChannelCompareMaxHour() {
		mChannelInfoBusiness.updateChannelCompareMaxHour();
		
	}


	/**
	 * Unlike requestGuessing, the value starts at 0 here, so any version other than 0 or 40 sends
	 * 0. The table is updated only when the hot-program list for cid 0 and catid 0 is non-empty,
	 * so a null or empty result leaves the stored rows untouched. YkanException is unchecked and
	 * propagates to the caller.
	 */
	@Override
	public void requestHotRecommend() {
		int from=0;
		if (Contants.APP_VERSION == 0||Contants.APP_VERSION == 40) {
			from = 1;
		} else if (Contants.APP_VERSION == 20) {
			from = 0;
		}
		List<RecommendPlayProgramInfo> listInfos=requestHotProgram(0, 0, from);
		if(!Utility.isEmpty(listInfos)){
			updateColumnRecommend(listInfos);
		}
	}

	/**
	 * Passes an empty fragment, so no id condition is added to the delete.
	 */
	@Override
	public void deleteHotRecommend() {
		columnRecommend.deleteColumnRecommend("");
	}

	
}
