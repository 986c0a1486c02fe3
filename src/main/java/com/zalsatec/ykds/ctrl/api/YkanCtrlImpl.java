/*
 * Wraps each remote-control server call: it builds a POST URL from url_prefix plus a "c=..." func
 * and collects parameters as "key=value" strings. It then calls getJsonData, which returns cached
 * JSON when a cache file is named and the server is not forced. Otherwise it runs the HTTP request
 * on a new thread while the calling thread waits. The text is parsed with AnnotationJsonParser,
 * Gson TypeTokens or org.json. A parse failure becomes null, or false for updateRemoteControl,
 * instead of an exception. Every call blocks the caller until the response arrives.
 */
package com.zalsatec.ykds.ctrl.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.branovia.live.RequestUrl;
import com.branovia.live.update.UpdateInfo;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.model.AllDeviceType;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.ctrl.model.Brandname;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.EnterParams;
import com.zalsatec.ykds.ctrl.model.JsonData;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RetParams;
import com.zalsatec.ykds.ctrl.model.CalviRioToken;
import com.zalsatec.ykds.ctrl.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.service.manager.SysConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YkanCtrlImpl implements IYkanCtrl {

	private String TAG = YkanCtrlImpl.class.getSimpleName();

	private Context ctx;
	private HttpUtil httpUtil;
	private AnnotationJsonParser jsonParser;
	/**
	 * Declared before url_prefix so it is already set when the prefix string is built from it.
	 */
	private String domain = RequestUrl.DOMAIN;

	/**
	 * Every request URL is this prefix plus a func, so "c=i" gives ...l4.php?m=live&c=i.
	 */
	private String url_prefix = "http://" + domain + "/mob2012/l4.php?m=live&";
	/**
	 * Sent as zip=1 by each request that carries a zip parameter.
	 */
	private int zip = 1;

	public YkanCtrlImpl(Context ctx) {
		this.ctx = ctx;
		httpUtil = new HttpUtil(ctx);
		jsonParser = new AnnotationJsonParser();
	}

	@Override
	public String getSystemInit() {
		// Calls httpUtil directly rather than getJsonData, so there is no cache and the raw
		// response string is returned.
		String func = "c=i";
		return httpUtil.postMethod(getPostUrl(func), null);
	}

	/**
	 * 取得请求url地址
	 * 
	 * @param url_sufx
	 * @return
	 */
	private String getPostUrl(String url_sufx) {
		return url_prefix + url_sufx;
	}

	/**
	 * 取得 Json 数据
	 * 
	 * @param fileName
	 *            缓存文件
	 * @param key
	 *            KEY
	 * @param func
	 *            请求function
	 * @param list
	 *            POST 参数
	 * @param forceServer
	 *            是否强制获取服务器数据
	 * @return JsonData
	 */
	private JsonData getJsonData(String fileName, final String key,
			final String func, final List<String> list,
			boolean forceServer) {
		// Returns a JsonData holding either the cached text or the server response, plus the cache
		// helper when fileName is set. Callers read getJson() only after this returns, which is
		// after any server request has finished.
		Logger.i(TAG, "getJsonData: start");
		final JsonData jsonData = new JsonData();
		// 先读取缓存数据
		String json = "";
		// An empty fileName means no cache is used at all. Only the token, device type and brand
		// lookups name a file.
		if (!Utility.isEmpty(fileName)) {
			CtrlDataUtils dataUtils = new CtrlDataUtils(ctx, fileName);
			// The cached value is read only when the server is not forced; the helper is attached
			// to the result either way.
			if (!forceServer) {
				json = dataUtils.getKeyStrValue(key);
			}
			jsonData.setDataUtils(dataUtils);
		}
		jsonData.setJson(json);
		// An empty cached value counts as a miss, so the server is asked.
		if (Utility.isEmpty(json)) {
			// 无缓存时在子线程请求服务器，并等待其返回
			new Thread() {
				@Override
				public void run() {
					String url = getPostUrl(func);
					String tempJson = httpUtil.postMethod(url, list);
					Logger.i(TAG, "url:" + url + "   tempJson length:"
							+ (tempJson == null ? 0 : tempJson.length()));
					jsonData.setServer(true);
					jsonData.setJson(tempJson);
				}
			}.start();

			// The calling thread polls every 10 ms until the worker marks the result as coming
			// from the server. The network call runs off the calling thread, but this method still
			// blocks for the whole request.
			while (!jsonData.isServer()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					// An interrupt is only logged, and polling continues.
					Logger.e(TAG, "error:" + e.getMessage());
				}
			}
		}
		Logger.i(TAG, "getJsonData: end");
		return jsonData;
	}

	/**
	 * 取得YaoKan Token
	 */
	@Override
	public CalviRioToken getCalviRioToken(AppParams mAppParams, boolean flag)
			throws YkanException {
		String func = "c=c";
		String keyValue = "token";

		List<String> params = new ArrayList<String>();
		params.add("appid=" + mAppParams.getAppId());
		params.add("aps=" + mAppParams.getAppSecret());
		params.add("android_pn=" + mAppParams.getAndroidPn());
		params.add("android_sign=" + mAppParams.getAndroidSign());

		// flag decides the source: false reads the cached "token" value in ykan_token first, and
		// true always asks the server.
		JsonData jsonData = getJsonData("ykan_token", keyValue, func, params,
				flag);
		jsonData.setKeyValue(keyValue);
		CalviRioToken token;
		Logger.i(TAG, "jsonData loaded");
		try {
			// A parse failure logs only the exception class and yields null.
			token = (CalviRioToken) jsonParser.parseObjecta(jsonData.getJson(),
					CalviRioToken.class);
		} catch (Exception e) {
			Logger.e(TAG, "token parse error:" + e.getClass().getSimpleName());
			token = null;
		}
		return token;
	}

	/**
	 * 取得所有设备类型
	 */
	@Override
	public AllDeviceType getAllDeviceType() throws YkanException {
		String func = "c=be_rc_type";
		String keyValue = "alldevicetype";

		// forceServer is true, so the value cached under alldevicetype is never read here, though
		// the cache helper is still attached to the result.
		JsonData jsonData = getJsonData("ykan_all_device_type", keyValue, func,
				null, true);
		Logger.i(TAG, "jsonData:" + jsonData.getJson());
		AllDeviceType mAllDeviceType;
		try {
			mAllDeviceType = (AllDeviceType) jsonParser.parseObjecta(jsonData.getJson(),
					AllDeviceType.class);
		} catch (Exception e) {
			mAllDeviceType = null;
		}
		return mAllDeviceType;
	}

	/**
	 * 获取品牌信息
	 */
	@Override
	public Brandname getBrandname(String dev_type) throws YkanException {
		String func = "c=fname_list";
		String keyValue = "devicelist";

		List<String> params = new ArrayList<String>();
		params.add("rc_type=" + dev_type);

		// Also forced to the server, so the value cached under devicelist is not read.
		JsonData jsonData = getJsonData("ykan_device_list", keyValue, func,
				params, true);
		Logger.i(TAG, "jsonData:" + jsonData.getJson());
		Brandname mBrandname;
		try {
			mBrandname = (Brandname) jsonParser.parseObjecta(jsonData.getJson(),
					Brandname.class);
			Logger.i(TAG, "mBrandname:" + mBrandname);
		} catch (Exception e) {
			Logger.i(TAG, "e:" + e);
			mBrandname = null;
		}
		return mBrandname;
	}

	/**
	 * 获取遥控数据
	 */
	@Override
	public BrandnameRemoteControl getBrandnameRemoteControl(int bid,
			String dev_type, int v, int _zip) throws YkanException {
		String func = "c=area_fname";

		List<String> params = new ArrayList<String>();
		params.add("bid=" + bid);
		params.add("rc_type=" + dev_type);
		params.add("v=" + v);
		// Sends the field zip, so the value is always 1.
		params.add("zip=" + zip);

		JsonData jsonData = getJsonData("", "", func, params, true);

		Logger.i(TAG, "jsonData:" + jsonData.getJson());
		BrandnameRemoteControl mBrandnameRemoteControl;
		try {
			mBrandnameRemoteControl = new BrandnameRemoteControl();
			// Expects an object with an int "total" and an array "result". A missing key or a
			// non-JSON response throws, and the method returns null. Each element is turned back
			// into text because RemoteControl.parseJson takes a string.
			JSONObject jsonObject = new JSONObject(jsonData.getJson());
			mBrandnameRemoteControl.setTotal(jsonObject.getInt("total"));
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			List<RemoteControl> listRc = new ArrayList<RemoteControl>();
			for (int i = 0; i < jsonArray.length(); i++) {
				listRc.add(RemoteControl.parseJson(jsonArray.getJSONObject(i)
						.toString()));
			}
			mBrandnameRemoteControl.setResults(listRc);
			Logger.i(TAG, "mBrandnameRemoteControl:" + mBrandnameRemoteControl);
		} catch (Exception e) {
			mBrandnameRemoteControl = null;
		}
		return mBrandnameRemoteControl;
	}

	@Override
	public BrandnameRemoteControl getBrandnameOSMRemoteControl(int bid,
			String dev_type, int v, int _zip) throws YkanException {
		BrandnameRemoteControl mBrandnameRemoteControl;
		// Same parameters and parsing as getBrandnameRemoteControl; only the func differs.
		String func = "c=osm_remote";

		List<String> params = new ArrayList<String>();
		params.add("bid=" + bid);
		params.add("rc_type=" + dev_type);
		params.add("v=" + v);
		params.add("zip=" + zip);

		JsonData jsonData = getJsonData("", "", func, params, true);
		Logger.i(TAG, "jsonData:" + jsonData.getJson());

		try {
			mBrandnameRemoteControl = new BrandnameRemoteControl();
			JSONObject jsonObject = new JSONObject(jsonData.getJson());
			mBrandnameRemoteControl.setTotal(jsonObject.getInt("total"));
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			List<RemoteControl> listRc = new ArrayList<RemoteControl>();
			for (int i = 0; i < jsonArray.length(); i++) {
				listRc.add(RemoteControl.parseJson(jsonArray.getJSONObject(i)
						.toString()));
			}
			mBrandnameRemoteControl.setResults(listRc);
			Logger.i(TAG, "mBrandnameRemoteControl:" + mBrandnameRemoteControl);
		} catch (Exception e) {
			mBrandnameRemoteControl = null;
		}
		return mBrandnameRemoteControl;
	}

	@Override
	public RemoteControl getRemoteControl(String rid, int _zip)
			throws YkanException {
		String func = "c=remote_details";

		List<String> params = new ArrayList<String>();
		params.add("rid=" + rid);
		params.add("zip=" + zip);

		JsonData jsonData = getJsonData("", "", func, params, true);
		Logger.i(TAG, "jsonData:" + jsonData.getJson());
		try {
			String result = jsonData.getJson();
			// The whole response is parsed as one remote control, and a failure returns null.
			return RemoteControl.parseJson(result);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 上传遥控器数据
	 */
	@Override
	public boolean updateRemoteControl(String uid,
			RemoteControl remoteControl, String rcCommand) throws YkanException {
		String func = "c=update_control";
		String uploadRid = "";
		List<String> params = new ArrayList<String>();
		params.add("uid=" + uid);
		params.add("rid=" + uploadRid);
		params.add("rc_command=" + rcCommand);

		// When the user is logged in and the remote has a server id, that id is uploaded;
		// otherwise the local rc id is used.
		if (SysConfigManager.instanceSysConfig(ctx).getUser().isCalvirioLogin()) {
			if (!Utility.isEmpty(remoteControl.getServerId())) {
				uploadRid = remoteControl.getServerId();
			} else {
				uploadRid = remoteControl.getRcId();
			}
		} else {
			uploadRid = remoteControl.getRcId();
		}

		params.add("rid=" + uploadRid);
		params.add("rc_command=" + rcCommand);
		params.add("dev_type="
				+ DeviceDriverManager.instanceDriverManager().getDeviceType());
		params.add("rname=" + remoteControl.getRcName());
		// Optional text fields are sent as empty strings when empty, so each key is always
		// present.
		params.add("sb_name="
				+ (!Utility.isEmpty(remoteControl.getRcSBName()) ? remoteControl
						.getRcSBName() : ""));
		params.add("ch_name=" + remoteControl.getRcNameCH());
		params.add("en_name="
				+ (!Utility.isEmpty(remoteControl.getRcNameEN()) ? remoteControl
						.getRcNameEN() : ""));
		params.add("rmodel="
				+ (!Utility.isEmpty(remoteControl.getRcModel()) ? remoteControl
						.getRcModel() : ""));
		params.add("be_rmodel="
				+ (!Utility.isEmpty(remoteControl.getRcSBModel()) ? remoteControl
						.getRcSBModel() : ""));
		params.add("rdesc="
				+ (!Utility.isEmpty(remoteControl.getRcDescription()) ? remoteControl
						.getRcDescription() : ""));
		params.add("be_rc_type=" + remoteControl.getRcSBType());

		JsonData jsonData = getJsonData("", "", func, params, true);
		Logger.i(TAG, "jsonData:" + jsonData.getJson());
		try {
			RetParams mRetParams = (RetParams) jsonParser.parseObjecta(jsonData.getJson(),
					RetParams.class);
			Logger.i(TAG, "mRetParams:" + mRetParams);
			// Only ret_code 1 counts as success. Any other code, or a parse failure, returns
			// false.
			if (mRetParams.getRet_code() == 1) {
				return true;
			}
		} catch (Exception e) {
			Logger.e(TAG, "error:" + e.getMessage());
		}
		return false;
	}

	/**
	 * app_page_mod 接口 , 应用主从入口配置接口
	 */
	@Override
	@SuppressWarnings("unchecked")
	public HashMap<String, List<ModelParams>> getModelParams(String appid,
			String enterid) throws YkanException {
		String func = "c=app_page_mod";
		HashMap<String, List<ModelParams>> mModelParamsList;
		List<String> params = new ArrayList<String>();
		params.add("appid=" + appid);
		params.add("enterid=" + enterid);
		JsonData jsonData = getJsonData("", "", func, params, true);
		Logger.i(TAG, "jsonData:" + jsonData.getJson());

		try {
			// The anonymous TypeToken subclass keeps the generic type at runtime, so the parser
			// can build a map of ModelParams lists. The cast is unchecked.
			Type listType = new TypeToken<HashMap<String, List<ModelParams>>>() {
			}.getType();
			mModelParamsList = (HashMap<String, List<ModelParams>>) jsonParser.parseObjecta(
					jsonData.getJson(), listType);
			Logger.i(TAG, "mModelParamsList:" + mModelParamsList);
		} catch (Exception e) {
			mModelParamsList = null;
		}
		return mModelParamsList;
	}

	/**
	 * app_page_enter 接口, 获取子入口
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<EnterParams> getEnterParams(String appid, String pageid)
			throws YkanException {
		String func = "c=app_page_enter";
		List<EnterParams> mEnterParamsList;
		List<String> params = new ArrayList<String>();
		params.add("appid=" + appid);
		params.add("pageid=" + pageid);
		JsonData jsonData = getJsonData("", "", func, params, true);
		Logger.i(TAG, "jsonData:" + jsonData.getJson());
		try {
			// Same TypeToken technique, here for a plain list of EnterParams.
			Type listType = new TypeToken<List<EnterParams>>() {
			}.getType();
			mEnterParamsList = (List<EnterParams>) jsonParser.parseObjecta(
					jsonData.getJson(), listType);
			Logger.i(TAG, "mEnterParamsList:" + mEnterParamsList);
		} catch (Exception e) {
			mEnterParamsList = null;
		}
		return mEnterParamsList;
	}

	/**
	 * 获取连接方式列表
	 */
	@Override
	public AllConType getAllConnect() throws YkanException {
		String func = "c=list_connects";
		AllConType mAllConType;
		// Takes no parameters and no cache; the response is parsed straight into AllConType.
		JsonData jsonData = getJsonData("", "", func, null, true);
		try {
			Type listType = new TypeToken<AllConType>() {
			}.getType();
			mAllConType = (AllConType) jsonParser.parseObjecta(jsonData.getJson(), listType);
		} catch (Exception e) {
			mAllConType = null;
		}
		return mAllConType;
	}

	/**
	 * 根据 cid 获取遥控器列表
	 */
	@Override
	public List<RemoteControl> getRemoteControls(String cid, int _zip)
			throws YkanException {
		String func = "c=code_details";
		List<RemoteControl> mRemoteControlList;
		List<String> params = new ArrayList<String>();
		params.add("cid=" + cid);
		params.add("zip=" + zip);
		JsonData jsonData = getJsonData("", "", func, params, true);
		Logger.i(TAG, "jsonData:" + jsonData.getJson());
		try {
			mRemoteControlList = new ArrayList<RemoteControl>();
			// This response is a top-level JSON array, unlike the object with total and result
			// used by the brand lookups.
			JSONArray jsonArray = new JSONArray(jsonData.getJson());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				mRemoteControlList.add(RemoteControl.parseJson(jsonObject
						.toString()));
			}
			Logger.i(TAG, " List<RemoteControl>" + mRemoteControlList);
		} catch (Exception e) {
			mRemoteControlList = null;
		}
		return mRemoteControlList;
	}

	/**
	 * 获取最新版本信息
	 */
	@Override
	public UpdateInfo getVersionInfo() throws YkanException {
		String func = "c=app_update";
		UpdateInfo updateInfo;
		List<String> params = new ArrayList<String>();
		// These lookups run outside the try, so any exception from them leaves this method instead
		// of becoming null.
		params.add("appid="
				+ YkanSDKManager.getInstance().getAppParams().getAppConfig()
						.getAppUid());
		params.add("package="
				+ YkanSDKManager.getInstance().getAppParams().getAndroidPn());
		JsonData jsonData = getJsonData("", "", func, params, true);
		Logger.i(TAG, "jsonData:" + jsonData.getJson());
		try {
			Type listType = new TypeToken<UpdateInfo>() {
			}.getType();
			updateInfo = (UpdateInfo) jsonParser.parseObjecta(jsonData.getJson(), listType);
		} catch (Exception e) {
			updateInfo = null;
		}
		return updateInfo;
	}
}
