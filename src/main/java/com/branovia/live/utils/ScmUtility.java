/*
 * Static helpers for activities: login state taken from the stored cookie, the intent and dialog
 * around login, a certificate prompt for a WebView, share targets, and saving the current area.
 * saveAreaInfo looks the city up in the local area table, retrying once without a trailing "市".
 * When it finds the city, it writes the city name, the parent name and the ids through
 * YKanDataUtils. saveAreaInfoByLocation passes a location's province and city to it.
 */
package com.branovia.live.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.baidu.location.BDLocation;
import com.branovia.live.activity.LoginActivity;
import com.branovia.live.cache.ContextData;
import com.branovia.live.entities.Area;
import com.branovia.live.entities.UserInfo;
import com.branovia.live.services.business.BusinessArea;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 应用层的公共方法: 登录状态、登录与证书提示框、分享目标、保存所在地区
 */
public class ScmUtility {

	/**
	 * 本地保存了登录凭证(cookie)即为已登录
	 */
	public static boolean isLogin(Context ctx) {
		// The oauth data is read again on every call, so logging out takes effect as soon as the
		// cookie entry is cleared.
		return !Utility.isEmpty(YKanDataUtils.getPelvilixOauth(ctx).get(UserInfo.COOKIE_AUTH));
	}

	/**
	 * 登录、绑定完成后要打开的页面: 首页(字符串资源 home_page 指定的 Activity)
	 */
	public static Intent getIntent(Activity activity) {
		// The resource holds a class name relative to the package; for example, a home_page of
		// "activity.Home" in package p gives the component p.activity.Home.
		String homePage = activity.getString(ResourceManager.getIdByName(activity, ResourceManager.string, "home_page"));
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(activity.getPackageName(), activity.getPackageName() + "." + homePage));
		// CLEAR_TOP closes any activities above an existing home-page instance in the task instead
		// of stacking a new one on top of them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * 提示登录, 确定后记下登录入口(loginPageFrom)并打开登录页
	 */
	public static void createisLoginDialog(final Activity activity, final String loginPageFrom) {
		new AlertDialog.Builder(activity).setMessage("您还没有登录,是否现在登录?")
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The entry point is stored before the login page starts, so it is already
						// in ContextData when LoginActivity runs.
						ContextData.instanceContextData(activity).addBusinessData("loginPageFrom", loginPageFrom);
						activity.startActivity(new Intent(activity, LoginActivity.class));
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 网页证书校验失败时询问是否继续: 继续则 proceed, 否则 cancel
	 */
	public static void createSSLDialog(Context ctx, final SslErrorHandler handler, SslError error) {
		AlertDialog dialog = new AlertDialog.Builder(ctx).setMessage("网站的安全证书有问题,是否继续访问?")
				.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.proceed();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				}).create();
		// Back cannot close the dialog, so every path ends in either proceed or cancel on the
		// handler.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 本机可以接收文字分享的应用
	 */
	public static List<ResolveInfo> getShareTargets(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// With flags 0, matching activities that lack the default category are listed too.
		return activity.getPackageManager().queryIntentActivities(intent, 0);
	}

	/**
	 * 按城市名找到地区并保存为当前地区(城市、上级地区、城市 id)。
	 * 城市名带 "市" 而库中没有时, 去掉 "市" 再找一次。
	 * 
	 * @return 找到的地区, 找不到时为 null
	 */
	public static Area saveAreaInfo(String province, String city, Context ctx) {
		BusinessArea businessArea = new BusinessArea(ctx);
		Area area = businessArea.getAreaByAreaName(city);
		// Example: if "北京市" is not found, the lookup is retried as "北京". A city name without the
		// suffix gets only one lookup.
		if (area == null && city.endsWith("市")) {
			area = businessArea.getAreaByAreaName(city.substring(0, city.length() - 1));
		}
		if (area == null) {
			return null;
		}
		// The parent is looked up by its id as a string. When no parent row exists, the province
		// passed in is stored as the parent name.
		Area parentArea = businessArea.getAreaByID("" + area.getAreaParent());
		// These three writes happen only after a match, so a null return leaves the stored area
		// unchanged.
		YKanDataUtils.areaStart(true, ctx);
		YKanDataUtils.locationGPS(area.getAreaName(), parentArea != null ? parentArea.getAreaName() : province,
				area.getId(), area.getAreaParent(), ctx);
		YKanDataUtils.storeCityID(ctx, area.getId());
		return area;
	}

	/**
	 * 按定位结果的省份、城市保存当前地区
	 */
	public static Area saveAreaInfoByLocation(BDLocation location, Context ctx) {
		// A null location throws a NullPointerException here before any lookup is made.
		return saveAreaInfo(location.getProvince(), location.getCity(), ctx);
	}
}
