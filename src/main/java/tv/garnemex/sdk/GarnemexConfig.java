package tv.garnemex.sdk;

import android.content.Context;

public class GarnemexConfig {
	public String appkey;
	public String appSecret;
	
	/**
	 * Per-request timeouts passed to GarnemexHttp.doPost for start, resume and stop. The defaults
	 * match the constants below.
	 */
	public int startTimeout = 3072; // 超时参数
	public int resumeTimeout = 5120;
	public int stopTimeout = 15360;

	public GarnemexListener listener;

	public Context context;
	
	static final int DURATION = 15360;// 识别总时长

	static final int STARTTIMEOUT = 3072;// 超时控制
	static final int RESUMETIMEOUT = 5120;
	static final int STOPTIMEOUT = 15360;

}
