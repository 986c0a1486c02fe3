package tv.garnemex.sdk;

public class StartParam {
	public String sid = ""; // serial id,start接口返回的sid

	public int service_type; // 类型，start接口返回。

	public int retry; // 重试间隔，start接口返回

	public int request_id; // sid索引编号，start接口返回

	/**
	 * Filled from the colon-separated ekey field of the start reply; null if any part is not an
	 * integer.
	 */
	public int[] config; // 配置
}
