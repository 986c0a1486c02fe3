/*
 * Runs one recognition session against the server over HTTP in three phases. start gets a session
 * id, resume posts samples taken from the native wrapper and reports whether to keep going, and
 * stop posts the final samples. Each phase keeps the raw reply in httpres, and
 * processResult(listener, flag) later turns that reply into a callback based on its errorcode.
 * start fills param, and each resume reply updates it; getResumeParams reads param back, so start
 * must succeed before resume or stop. cancel only sets a flag that the request loops check.
 */
package tv.garnemex.sdk;

import android.text.TextUtils;

import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.garnemex.sdk.nativemethod.SClientSessionWrapper;
import tv.garnemex.sdk.utils.Logger;
import tv.garnemex.sdk.utils.GarnemexCmd;
import tv.garnemex.sdk.utils.GarnemexHttp;
import tv.garnemex.sdk.utils.GarnemexHttpException;
import tv.garnemex.sdk.utils.GarnemexJSON;
import tv.garnemex.sdk.utils.GarnemexUtils;

class GarnemexRecognizer {

	private static final String TAG = "GarnemexRecognizer";

	protected final static int RESULT_SUCCESS = 100; // 返回有数据
	protected final static int RESULT_CONTINUE = 101; // 返回无数据，继续
	protected final static int RESULT_ERROR = 102; // 返回无数据，并且 有错误
	protected final static int RESULT_NORESULT = 103; // 最终返回无数据
	protected final static int RESULT_NORESUME = 104; // 服务器返回不需要resume，要求停止请求
	protected final static int RESULT_CANCEL = 105; // 被用户取消

	private StartParam param; // start参数
	private String duration = "0"; // 时间
	private GarnemexConfig mGarnemexConfig; // 配置参数

	private String httpres; // http request result
	private String mErrorMsg = "" ; //错误的提示信息
	private SClientSessionWrapper mSClient; // Garnemex native wrapper.

	/**
	 * start and resume each allow MAX_COUNT attempts on network exceptions; flush resets both
	 * counters.
	 */
	private int start_count = 0; // start请求失败次数
	private final int MAX_COUNT = 3; // 最大start失败次数
	private int resume_count = 0; // resume请求失败次数
	private boolean isCancel; // 是否被用户打断
	private String url; // http url

	public GarnemexRecognizer(GarnemexConfig mGarnemexConfig) {
		this.mGarnemexConfig = mGarnemexConfig;
		mSClient = new SClientSessionWrapper();
		param = new StartParam();
	}

	public void setUrl(String url) {
		Logger.e(TAG, "url:" + url);
		this.url = url;
	}

	public String getResult() {
		return httpres;
	}

	public StartParam getParam() {
		return param;
	}

	public SClientSessionWrapper getmSClient() {
		return mSClient;
	}

	public void cancel() {
		isCancel = true;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/***
	 * 开始start请求
	 * 
	 * @return
	 */
	public boolean start() {
		flush();
		Map<String, Object> params = getStartParams();
		Logger.e(TAG, " start()");
		// The loop runs until a sid is stored or cancel is called. A reply that parses but has no
		// sid returns false at once. Network exceptions are retried: start_count reaches 1 and 2
		// and the loop continues, and on 3 the exception message becomes httpres and the loop
		// ends.
		while (!isCancel && TextUtils.isEmpty(param.sid)) {
			Logger.e(TAG, "param.sid:" + param.sid + "///");
			try {
				httpres = GarnemexHttp.doPost(url, params,
						mGarnemexConfig.startTimeout);
				if (processResult("start", httpres) == RESULT_ERROR) {
					return false;
				}
			} catch (GarnemexHttpException e) {
				e.printStackTrace();
				start_count++;
				if (start_count < MAX_COUNT) {
					continue;
				}
				httpres = e.errorMsg;
				break;
			}
		}
		Logger.e(TAG, "sid:" + param.sid);
		return !TextUtils.isEmpty(param.sid);
	}

	/**
	 * 开始resume请求
	 * 
	 * @params resume请求参数,如果resume失败,在不中断操作的情况下,可以重新封装参数,进行resume请求
	 */
	public int resume(Map<String, Object> params) {
		int processResult;

		// A null map is rebuilt from the native wrapper's current samples; retries inside the loop
		// resend the same map.
		if (params == null) {
			params = getResumeParams("resume");
		}
		// Returns the parsed status of the first reply received. After three network exceptions it
		// stores the exception message in httpres and returns RESULT_SUCCESS. If cancel was
		// already set, it returns RESULT_CANCEL without sending anything.
		while (!isCancel) {
			try {
				httpres = GarnemexHttp.doPost(url, params,
						mGarnemexConfig.resumeTimeout);
				Logger.e(TAG, "httpres:" + httpres);
				processResult = processResult("resume", httpres);
				return processResult;
			} catch (GarnemexHttpException e) {
				e.printStackTrace();
				resume_count++;
				if (resume_count < MAX_COUNT) {
					continue;
				}
				httpres = e.errorMsg;
				return RESULT_SUCCESS;
			}
		}
		return RESULT_CANCEL;
	}

	/**
	 * 停止抓取歌曲操作,请求stop
	 */
	public int stop() {
		// Building the stop parameters stops the native session. There is a single attempt: an
		// exception yields RESULT_ERROR and leaves httpres unchanged.
		Map<String, Object> params = getResumeParams("stop");
		int processResult;
		try {
			httpres = GarnemexHttp.doPost(url, params, mGarnemexConfig.stopTimeout);
			processResult = processResult("stop", httpres);
		} catch (GarnemexHttpException e) {
			e.printStackTrace();
			processResult = RESULT_ERROR;
		}

		return processResult;
	}

	private int processResult(String cmd, String httpRes) {
		int result;
		// Any command other than start, including stop, is parsed as a resume reply.
		if (cmd.equals("start")) {
			result = parseJsonStart(httpRes);
		} else if (cmd.equals("resume")) {
			result = parseJsonResume(httpRes);
		} else {
			result = parseJsonResume(httpRes);
		}
		return result;
	}

	/**
	 * start 请求参数
	 */
	protected Map<String, Object> getStartParams() {
		GarnemexCmd cmd = new GarnemexCmd("start");
		cmd.setParam("appkey", mGarnemexConfig.appkey);
		cmd.setParam("deviceId", GarnemexUtils.getUserid(mGarnemexConfig.context));
		cmd.setParam("device_model", GarnemexUtils.getModel());
		cmd.setParam("device_os", GarnemexUtils.getOS());
		cmd.setParam("pre_recorder", "0");
		cmd.setParam("coordinate", GarnemexUtils.getAddress(mGarnemexConfig.context));
		cmd.setParam("tag_time", System.currentTimeMillis());
		cmd.setParam("tag_zone", TimeZone.getDefault().getID());

		String net;
		// Network type 1 is sent as 2g, 2 as 3g and 0 as wifi; any other value is also sent as 3g.
		switch (GarnemexUtils.getNetworkType(mGarnemexConfig.context)) {
		case 1:
			net = "2g";
			break;
		case 2:
			net = "3g";
			break;
		case 0:
			net = "wifi";
			break;
		default:
			net = "3g";
			break;
		}
		cmd.setParam("network_type", net);
		cmd.setParam("lang", GarnemexUtils.getCountry(mGarnemexConfig.context));
		return cmd.getParams();
	}

	/***
	 * 创建 resume 请求参数
	 */
	private Map<String, Object> getResumeParams(String cmd) {
		GarnemexCmd sdkcmd = new GarnemexCmd(cmd);
		sdkcmd.setParam("sid", param.sid);
		sdkcmd.setParam("request_id", param.request_id);
		sdkcmd.setParam("appkey", mGarnemexConfig.appkey);
		byte[] buffer_ext;

		// For resume, the argument is param.retry divided by 1000 with integer division, so a
		// retry of 2500 passes 2. For stop, the native session is stopped first and 0 is passed.
		if (cmd.equals("resume")) {
			buffer_ext = mSClient.getExtNiceData(param.retry / 1000);
		} else {
			mSClient.stop();
			buffer_ext = mSClient.getExtNiceData(0);
		}
		byte[] buffer_hum = mSClient.getHumNiceData();
		
		// When no hum data exists, sample_bytes is 0 but sample is still put, with a null value.
		if (buffer_hum == null) {
			sdkcmd.setParam("sample_bytes", 0);
		} else {
			sdkcmd.setParam("sample_bytes", buffer_hum.length);
			Logger.e(TAG, "resume:"+buffer_hum.length+"///");
		}

		sdkcmd.setParam("sample", buffer_hum);

		if (buffer_ext == null) {
			sdkcmd.setParam("sample_ext_bytes", 0);
		} else {
			sdkcmd.setParam("sample_ext_bytes", buffer_ext.length);
		}

		sdkcmd.setParam("sample_ext", buffer_ext);
		sdkcmd.setParam("duration", duration);
		// putAll replaces any key both maps share, so cmd is set again afterwards to make sure
		// this command is the one sent.
		sdkcmd.getParams().putAll(getStartParams());
		sdkcmd.setParam("cmd", cmd);
		return sdkcmd.getParams();
	}

	/**
	 * Builds the same resume map from the caller's buffer and length as the ext sample, without a
	 * hum sample and without reading the native wrapper.
	 */
	public Map<String, Object> getResumeParams_Tag(byte[] buffer, int len) {
		GarnemexCmd sdkcmd = new GarnemexCmd("resume");
		sdkcmd.setParam("sid", param.sid);
		sdkcmd.setParam("request_id", param.request_id);
		sdkcmd.setParam("appkey", mGarnemexConfig.appkey);
		sdkcmd.setParam("sample_ext_bytes", len);
		sdkcmd.setParam("sample_ext", buffer);
		sdkcmd.setParam("duration", duration);
		sdkcmd.getParams().putAll(getStartParams());
		sdkcmd.setParam("cmd", "resume");
		return sdkcmd.getParams();
	}

	/**
	 * 解析 start 返回参数
	 * 
	 * @param result
	 * @return
	 */
	private int parseJsonStart(String result) {
		JSONArray array = null;
		try {
			array = new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse failure httpres becomes a synthetic error reply, so checkResult later
			// yields its errorcode and message; sid stays empty, and RESULT_ERROR follows.
			httpres = "[{\"error\":\"client parse json data error, or the data returned from the server is not json.\", \"errorcode\":\"21004\"}]";
		}
		if (array != null && array.length() > 0) {
			JSONObject obj = array.optJSONObject(0);
			if (obj != null && obj.has("sid")) {
				param.sid = obj.optString("sid", "");
				param.retry = obj.optInt("retry", 0);
				param.request_id = obj.optInt("request_id", 0);
				param.service_type = obj.optInt("service_type", 0);

				// ekey is decoded and split on ':' into integers for config; if any piece is not a
				// number, config becomes null.
				String niceEkEnc = GarnemexUtils.niceDec(obj.optString("ekey", ""));

				String[] ekeks = niceEkEnc.split(":");

				param.config = new int[ekeks.length];
				
				try {
					for (int i = 0; i < ekeks.length; i++) {
						param.config[i] = Integer.parseInt(ekeks[i]);
						Logger.e(TAG, "config[i]:"+param.config[i]);
					}
				} catch (Exception e) {
					param.config = null;
				}
				// The native session type follows service_type; release(true) reapplies it to a
				// new wrapper.
				mSClient.setSessionType(param.service_type);
			}
		}
		return TextUtils.isEmpty(param.sid) ? RESULT_ERROR : RESULT_SUCCESS;
	}

	/**
	 * 解析 resume 返回参数
	 * 
	 * @param result
	 * @return
	 */
	private int parseJsonResume(String result) {
		JSONArray array;
		try {
			array = new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
			httpres = "[{\"error\":\"client parse json data error, or the data returned from the server is not json.\", \"errorcode\":\"21004\"}]";
			return RESULT_ERROR;
		}
		if (array != null && array.length() > 0) {
			JSONObject obj = array.optJSONObject(0);
			if (obj != null) {
				return parseJsonResume(obj);
			}
		}
		// An empty array, or a first element that is not an object, counts as no data yet.
		return RESULT_CONTINUE;
	}

	/**
	 * 解析 resume 返回内容
	 * 
	 * @param obj
	 * @return
	 */
	private int parseJsonResume(JSONObject obj) {
		if (obj.has("md5sum")) {
			return RESULT_SUCCESS;
		}
		return parseJsonResumeNoResult(obj);
	}

	/**
	 * 解析 resume 的 retry 和 request_id
	 * 
	 * @param obj
	 * @return
	 */
	private int parseJsonResumeNoResult(JSONObject obj) {
		// A missing resume field counts as true, and the new retry and request_id are kept for the
		// next request.
		if (obj.optBoolean("resume", true)) {
			param.retry = obj.optInt("retry", 0);
			param.request_id = obj.optInt("request_id", 0);
			return RESULT_CONTINUE;
		}
		return RESULT_NORESUME;
	}

	/***
	 * 释放 native
	 * 
	 * @param isNew
	 *            ：是否重新创建native
	 */
	protected void release(boolean isNew) {
		// With isNew false, mSClient stays null, so getResumeParams must not run again afterwards.
		mSClient.release();
		mSClient = null;
		if (isNew) {
			mSClient = new SClientSessionWrapper();
			mSClient.setSessionType(param.service_type);
		}
	}

	/**
	 * 处理结果
	 * 
	 * @param mListener
	 */
	protected void processResult(GarnemexListener mListener, boolean isCancel) {
		Logger.e(TAG, "result:" + httpres);
		// Nothing is reported when cancelled or when there is no listener. An errorcode of 0, or
		// none at all, counts as success. Other server codes are folded into fewer listener codes,
		// and mErrorMsg comes from checkResult. Unknown codes, and -1 for text that is not JSON,
		// fall to the default branch.
		if (mListener != null && !isCancel) {
			Logger.e(TAG, "result111:" + httpres);
			int code = checkResult(httpres);
			switch (code) {
			case 0:
				mListener.onRecognizeSuccess(GarnemexJSON.GetJSONString(httpres), httpres);
				break;
			case 10001:
				mListener.onRecognizeFail(4011,
						mErrorMsg);
				
				break;
			case 10002:
				mListener.onRecognizeFail(4012,
						mErrorMsg);
				break;
			case 10003:
				mListener.onRecognizeFail(4019,
						mErrorMsg);
				break;
			case 10004:
			case 10005:
			case 10006:
				mListener.onRecognizeFail(4013,
						mErrorMsg);
				break;
			case 10007:
				mListener.onRecognizeFail(4017,
						mErrorMsg);
				break;
			case 10008:
				mListener.onRecognizeFail(4018,
						mErrorMsg);
				break;
			case 20001:
			case 20002:
			case 20003:
				mListener.onRecognizeFail(4002,
						mErrorMsg);
				break;
			case 21001:
			case 21002:
			case 21003:
				mListener.onRecognizeFail(4002,
						mErrorMsg);
				break;
			case 30001:
				mListener.onRecognizeFail(4012,
						mErrorMsg);
				break;
			default:
				mListener.onRecognizeFail(4012,
						mErrorMsg);
				break;
			}
		}
	}

	protected int checkResult(String result) {
		JSONArray array;
		try {
			array = new JSONArray(result);
		} catch (JSONException e) {
			// Returns -1 for text that is not JSON or for an array whose first element is not an
			// object; mErrorMsg changes only when an object is found.
			return -1;
		}
		JSONObject obj = array.optJSONObject(0);
		int code = -1;
		if (obj != null) {
			code = obj.optInt("errorcode", 0);
			mErrorMsg = obj.optString("error", "");
		}
		return code;
	}

	/**
	 * 刷新
	 */
	private void flush() {
		// Resets per-session state before each start; service_type, config and the native wrapper
		// are not reset.
		isCancel = false;
		param.sid = "";
		param.request_id = 0;
		param.retry = 0;
		start_count = 0;
		resume_count = 0;
		httpres = "";
		duration = "0";
	}
}
