/*
 * Static helpers used across the app: emptiness tests, and number and hex conversions for command
 * data. It also covers screen and view helpers, and app id, version and config lookups from
 * resources and preferences. Network and package checks follow, then calls that hand off to web
 * view, permission, update and Bluetooth components. The only shared state is lastClickTime, which
 * isFastDoubleClick reads and writes under the class lock. The trailing statistics hooks have
 * empty bodies.
 */
package com.zalsatec.ykds.sys.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.CookieManager;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.branovia.live.Contants;
import com.branovia.live.update.UpdateAPK;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlService;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.model.Shop;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 通用工具
 */
public class Utility {
	/** isFastDoubleClick 上次通过的时间，所有调用共用 */
	private static long lastClickTime = 0;

	/**
	 * null、空字符串、空集合、空 Map 与长度为 0 的数组为空，其余对象不为空
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			// CharSequence covers String and StringBuilder; a string of spaces has a length above
			// 0 and so is not empty.
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		// Array.getLength handles primitive arrays such as int[] as well as object arrays, which a
		// cast to Object[] could not.
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		return false;
	}

	/**
	 * 距上次通过不到 500 毫秒时为 true
	 */
	public static boolean isFastDoubleClick() {
		return isFastDoubleClick(500);
	}

	/**
	 * 距上次通过不到 interval 毫秒时为 true；为 false 时记下本次时间
	 */
	public static synchronized boolean isFastDoubleClick(long interval) {
		long time = System.currentTimeMillis();
		// Example with interval 500: a call at 1000 passes and records 1000. A call at 1300
		// returns true and leaves 1000 in place. A call at 1600 passes again, because a rejected
		// call never moves the mark.
		if (time - lastClickTime < interval) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 字符串转整数，不能转换时为 iDefault
	 */
	public static int CInt(String str, int iDefault) {
		try {
			// parseInt also throws NumberFormatException for null and for text with spaces, so
			// both give iDefault.
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return iDefault;
		}
	}

	/**
	 * 逗号分隔的字符串转为整数数组，如 "1,38000,9" 转为 [1, 38000, 9]；不能转换的一项为 0
	 */
	public static int[] String2Int(String s) {
		// split drops trailing empty items, so "1,2," gives [1, 2]. An empty middle item gives 0,
		// so "1,,3" is [1, 0, 3], and an empty input gives one empty item, hence [0].
		String[] items = s.split(",");
		int[] result = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			result[i] = CInt(items[i], 0);
		}
		return result;
	}

	/**
	 * 整数数组转为逗号分隔的字符串，如 [1, 9, 4] 转为 "1,9,4"
	 */
	public static String int2Str(int[] a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(a[i]);
		}
		return sb.toString();
	}

	/**
	 * 字节数组转为大写十六进制字符串，每字节两位，如 {0x30, 0x0A} 转为 "300A"
	 */
	public static String byte2Str(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// The 0xff mask keeps a negative byte from printing sign-extended, so (byte) -1
			// becomes "FF".
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * byte2Str 的逆转换，如 "300A" 转为 {0x30, 0x0A}
	 */
	public static byte[] str2Byte(String s) {
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Reads two characters per byte, high digit first: "0A" is 0*16+10 = 10. Lowercase
			// digits work too, and with an odd length the last character is left unread because of
			// length/2.
			bytes[i] = (byte) (Character.digit(s.charAt(i * 2), 16) * 16 + Character.digit(s.charAt(i * 2 + 1), 16));
		}
		return bytes;
	}

	/**
	 * 每个整数取低 8 位成为一个字节
	 */
	public static byte[] intToByteArray(int[] data) {
		byte[] bytes = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// The cast keeps only the low 8 bits: 38000 (0x9470) becomes 0x70 = 112, and 255
			// becomes -1 as a signed byte.
			bytes[i] = (byte) data[i];
		}
		return bytes;
	}

	/**
	 * 去掉命令中的空白字符
	 */
	public static String trimSytax(String s) {
		// \s matches spaces, tabs and line breaks, so "A 1\n2" becomes "A12".
		return s.replaceAll("\\s", "");
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5+0.5 = 5.0, so 5.
		return (int) (dipValue * scale + 0.5f);
	}

	public static void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public static void goneView(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * 应用编号：授权或运营商带来的商城编号 Shop.BAPP，没有时为资源 app_uid
	 */
	public static String getAPPId(Context ctx) {
		String bapp = YKanDataUtils.getKeyStrValue(ctx, Shop.BAPP);
		if (!isEmpty(bapp)) {
			return bapp;
		}
		return ctx.getString(ResourceManager.getIdByName(ctx, ResourceManager.string, "app_uid"));
	}

	/**
	 * 版本名称，取不到时为 ""
	 */
	public static String getAppVersion(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 本地城市名（YKanDataUtils.locationGPS 保存的城市）
	 */
	public static String getLocalAreaName(Context ctx) {
		return (String) YKanDataUtils.getLocationCity(ctx).get("city");
	}

	/**
	 * 从 JSON 字符串取 key 的值；没有该键或不是 JSON 时为 ""
	 */
	public static String getStringFromJsonObj(String json, String key) {
		try {
			// optString gives "" for a missing key and turns a non-string value into text, so 5
			// becomes "5".
			return new JSONObject(json).optString(key);
		} catch (JSONException e) {
			return "";
		}
	}

	public static boolean isAppInstalled(Context ctx, String packageName) {
		try {
			// Only whether the lookup succeeds matters; NameNotFoundException marks the package as
			// not installed.
			ctx.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when there is no default network, which counts as
		// unavailable, as does a network that is present but not yet connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 国际版：资源 app_version 为 "inter"
	 */
	public static boolean isInterVersion(Context ctx) {
		// Both version checks compare the same app_version string, so at most one of them can be
		// true.
		return "inter".equals(getAppVersionType(ctx));
	}

	/**
	 * UEI 遥控版：资源 app_version 为 "uei"
	 */
	public static boolean isUEICtrlVersion(Context ctx) {
		return "uei".equals(getAppVersionType(ctx));
	}

	private static String getAppVersionType(Context ctx) {
		return ctx.getString(ResourceManager.getIdByName(ctx, ResourceManager.string, "app_version"));
	}

	/**
	 * 从资源读入版本类型与版本 20 的定制参数到 Contants
	 */
	public static void LoadConfigPars(Context ctx) {
		// A numeric value that does not parse falls back to 0. A missing resource throws instead,
		// because getIdByName then returns 0 and getString(0) fails.
		Contants.APP_VERSION = CInt(getConfig(ctx, "standard_version"), 0);
		Contants.APP_UID = CInt(getConfig(ctx, "app_uid"), 0);
		Contants.SUB_PROVIDE = getConfig(ctx, "sub_customize_provider");
		Contants.SUB_AREAID = CInt(getConfig(ctx, "sub_area_id"), 0);
		Contants.MENULIMIT = CInt(getConfig(ctx, "sub_menu_limit"), 0);
	}

	private static String getConfig(Context ctx, String name) {
		return ctx.getString(ResourceManager.getIdByName(ctx, ResourceManager.string, name));
	}

	/**
	 * 在应用内网页打开 url（如意见反馈页），页面里的 QQ 等非 http 链接由 WebViewActivity
	 * 交给对应的客户端打开。showTitle 为 true 时标题栏显示应用名，否则不显示标题栏。
	 */
	public static void openQQClient(Activity ctx, String url, boolean showTitle) {
		String title = null;
		if (showTitle) {
			// The label comes from the application info, so it matches the launcher name;
			// otherwise title stays null.
			title = ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
		}
		UiUtility.forwardWebViewAct(ctx, title, url);
	}

	/**
	 * 需要时申请读写存储卡的权限，结果不处理
	 */
	public static void sdcPermissionsPermissions(Activity act) {
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(act,
				new String[] { "android.permission.WRITE_EXTERNAL_STORAGE",
						"android.permission.READ_EXTERNAL_STORAGE" },
				new PermissionsResultAction() {
					@Override
					public void onGranted() {
					}

					@Override
					public void onDenied(String permission) {
					}
				});
	}

	/**
	 * 后台检查新版本，有新版本时打开更新提示
	 */
	public static void updtateVersion(Activity act) {
		UpdateAPK.getInstance(act).checkUpdate();
	}

	/**
	 * 连接遥控器记录的蓝牙发码设备（地址为 rc.getDeviceAddr()）
	 */
	public static void connectDevice(Activity act, RemoteControl rc, BluetoothAdapter adapter) {
		// getRemoteDevice throws IllegalArgumentException when the stored address is not in
		// colon-separated uppercase hex form.
		BluetoothControlService.getInstance().connect(adapter.getRemoteDevice(rc.getDeviceAddr()));
	}

	/**
	 * 清除网页的 Cookie
	 */
	public static void clearCookie(Context ctx) {
		// Clears the stored cookies of every site for all the app's WebViews, not just one page.
		CookieManager.getInstance().removeAllCookie();
	}

	// 以下是统计服务的埋点。该统计服务在本项目中不可用，这些方法什么也不做。

	public static void onResume(Context ctx) {
	}

	public static void onPause(Context ctx) {
	}

	public static void onError(Context ctx) {
	}

	public static void onEvent(Context ctx, String eventId) {
	}

	public static void onEventBegin(Context ctx, String eventId) {
	}

	public static void onEventEnd(Context ctx, String eventId) {
	}
}
