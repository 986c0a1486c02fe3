/*
 * Static Android UI helpers that show toasts, build loading dialogs, start activities, convert
 * between dp and pixels, read device and package details, copy files and shut the app down.
 * Layout, drawable, colour, style, string and animation ids are looked up by name at run time
 * through ResourceManager.getIdByName, so a renamed resource only fails when the call runs. The
 * overloads that take an Activity post their toast with runOnUiThread, so they can be called from
 * a worker thread. The only shared state is the constant log tag and the vibration pattern.
 */
package com.zalsatec.ykds.sys.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.branovia.live.utils.YKanDataUtils;
import com.umeng.analytics.MobclickAgent;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.ui.act.WebViewActivity;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.service.manager.StasManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * The lint suppression covers the inflate calls with a null root in the two dialog builders.
 */
@SuppressLint("InflateParams")
public class UiUtility {
	/**
	 * Log tag used by exitApplication and copyFile.
	 */
	private static String TAG = "UiUtility";
	/**
	 * Times are in milliseconds and alternate off and on from the first entry, so playVibrate
	 * waits 300, buzzes 200, waits 300 and buzzes 10.
	 */
	private static long[] pattern = {300, 200, 300, 10};   // 停止 开启 停止 开启

	/**
	 * 调用一个Toast显示
	 */
	public static void showToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 调用一个Toast显示
	 */
	public static void showToast(final Activity context, final String content) {
		// Java picks this overload whenever the argument's static type is Activity, so such
		// callers always go through runOnUiThread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showToast(Context context, final int resId) {
		Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
	}

	public static void showToast(final Activity context, final int resId) {

		// The toast is shown only when Utility.isFastDoubleClick(2000) returns false; otherwise
		// the call does nothing.
		if (!Utility.isFastDoubleClick(2000)) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context,
							context.getResources().getString(resId),
							Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	/**
	 * 退出应用
	 */
	public static void exitApplication(Context context) {
		// 更新最后一次是否初始化标识
		YKanDataUtils.updateInit(context, -1);

		// YKanDataUtils.updateInit runs before this try block, so an exception it throws reaches
		// the caller and the process does not exit.
		try {
			StasManager.instance(context).exitApp();
			// 关闭设备驱动
			DeviceDriverManager.instanceDriverManager().close();
			// 退出时恢复系统音量设置
			CtrlDataUtils ctrlDataUtils = new CtrlDataUtils(context, "ykan_ctrl");
			AudioUtil.setExitSystemVolume(context, ctrlDataUtils.getAudio());
			SysActivityManager.getScreenManager().popAllActivity();
			SysActivityManager.getScreenManager().popAllCtrActivity();
			MobclickAgent.onKillProcess(context);
			// Every cleanup step must come before System.exit, which ends the process. An
			// exception in any step skips the remaining steps; it is logged and the process still
			// exits.
			System.exit(0);
			System.gc();
		} catch (Exception e) {
			// The message is logged before the second System.exit, so the failure leaves a trace
			// even though no later step runs.
			Logger.e(TAG, "exp:" + e.getMessage());
			System.exit(0);
		}
	}


	/**
	 * 去掉最后的逗号
	 */
	public static String subString(StringBuffer context) {
		String channleStr = context.toString();
		Logger.d("@@@", "channleStr:" + channleStr);
		// Only one trailing comma is removed: "a,b," becomes "a,b", while "a,," becomes "a,".
		if (channleStr.endsWith(",")) {
			channleStr = channleStr.substring(0, channleStr.length() - 1);
			Logger.d("@@@", "channleStr is split:" + channleStr);
		}

		return channleStr;
	}

	public static void showCustToast(Context context, String content) {
		// 自定义toast
		final Toast toastToast = Toast.makeText(
				context.getApplicationContext(), content, Toast.LENGTH_SHORT);
		// The toast is centred on screen with no offset.
		toastToast.setGravity(Gravity.CENTER, 0, 0);
		toastToast.show();

		// The default toast view is restyled after the first show and shown again: its background
		// drawable is resolved by name, and the text at android.R.id.message becomes black at size
		// 25.
		LinearLayout v = (LinearLayout) toastToast.getView();
		v.setBackgroundResource(ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_bg_toast_window"));
		TextView tv = (TextView) v.findViewById(android.R.id.message);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(25.0f);
		toastToast.show();
	}

	public static void showCustToast(Context context, int res) {
		// 自定义toast
		final Toast toastToast = Toast.makeText(
				context.getApplicationContext(), res, Toast.LENGTH_SHORT);
		// Same as the String overload, except the message comes from a string resource id.
		toastToast.setGravity(Gravity.CENTER, 0, 0);
		toastToast.show();

		LinearLayout v = (LinearLayout) toastToast.getView();
		v.setBackgroundResource(ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_bg_toast_window"));
		TextView tv = (TextView) v.findViewById(android.R.id.message);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(25.0f);
		toastToast.show();
	}

	public static void showBlackToast(Context context, String content) {
		// 自定义toast
		final Toast toastToast = Toast.makeText(
				context.getApplicationContext(), content, Toast.LENGTH_LONG);
		// Long-duration variant with the black background drawable and white text at size 18.
		toastToast.setGravity(Gravity.CENTER, 0, 0);
		toastToast.show();

		LinearLayout v = (LinearLayout) toastToast.getView();
		v.setBackgroundResource(ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_bg_black_toast_window"));
		TextView tv = (TextView) v.findViewById(android.R.id.message);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(18.0f);
		toastToast.show();
	}

	public static void showCustWhiteToast(Context context, String content) {
		// 自定义toast
		final Toast toastToast = Toast.makeText(
				context.getApplicationContext(), content, Toast.LENGTH_SHORT);
		// Same styling as showCustToast but with smaller text, size 16.
		toastToast.setGravity(Gravity.CENTER, 0, 0);
		toastToast.show();

		LinearLayout v = (LinearLayout) toastToast.getView();
		v.setBackgroundResource(ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_bg_toast_window"));
		TextView tv = (TextView) v.findViewById(android.R.id.message);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(16.0f);
		toastToast.show();
	}

	public static void showCustWhiteToast(Context context, int res) {
		// 自定义toast
		final Toast toastToast = Toast.makeText(
				context.getApplicationContext(), res, Toast.LENGTH_SHORT);
		toastToast.setGravity(Gravity.CENTER, 0, 0);
		toastToast.show();

		LinearLayout v = (LinearLayout) toastToast.getView();
		v.setBackgroundResource(ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_bg_toast_window"));
		TextView tv = (TextView) v.findViewById(android.R.id.message);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(16.0f);
		toastToast.show();
	}

	public static void updateTabStyle(Context mContext, TabHost mTabHost) {
		TabWidget tabWidget = mTabHost.getTabWidget();
		// Each child of the tab widget is expected to be a RelativeLayout whose second child is
		// the label TextView.
		if (!Utility.isEmpty(mTabHost)) {
			int count = tabWidget.getChildCount();
			for (int i = 0; i < count; i++) {
				RelativeLayout child_relativeLayout = (RelativeLayout) tabWidget
						.getChildAt(i); // 获取第i个Tab栈
				TextView mTextView = (TextView) child_relativeLayout
						.getChildAt(1); // 获取specTab的第二个元素
				// The first tab without a label ends the method, so later tabs keep their old
				// colours.
				if (Utility.isEmpty(mTextView)) {
					return;
				}

				// With three tabs and current tab 1, tab 1 gets the "tab_indicator_textview"
				// colour and tabs 0 and 2 get the default colour.
				if (mTabHost.getCurrentTab() == i) {
					// 选中
					mTextView.setTextColor(mContext.getResources().getColor(
							ResourceManager.getIdByName(mContext, ResourceManager.color, "tab_indicator_textview")));
				} else {
					// 未选中
					mTextView.setTextColor(mContext.getResources().getColor(
							ResourceManager.getIdByName(mContext, ResourceManager.color, "tab_indicator_textview_default")));
				}
			}
		}
	}

	/**
	 * 获取手机号码
	 */
	public static String getTelphone(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// An empty string is returned when there is no telephony service, when reading the number
		// throws, or when the number is empty.
		if (Utility.isEmpty(tm)) {
			return "";

		}
		String phone = "";
		try {
			phone = tm.getLine1Number();

		} catch (Exception e) {

		}
		if (Utility.isEmpty(phone)) {
			return "";
		}
		// replace removes every "+86", so "+86123" becomes "123".
		return phone.replace("+86", "");
	}


	/**
	 * Both typeface getters ignore ctx and return the system default.
	 */
	public static Typeface getTypeface(Context ctx) {
	     return Typeface.DEFAULT;
	}

	public static Typeface getTypefaceByAppId(Context ctx) {

			return Typeface.DEFAULT;

	}

	public static void setTypeface(Context ctx, ViewGroup vg) {
		// The check is only false for null, so a null group does nothing.
		if (vg instanceof ViewGroup) {
			int size = vg.getChildCount();
			for (int i = 0; i < size; i++) {
				View view = vg.getChildAt(i);
				if (view instanceof TextView) {
					((TextView) view).setTypeface(getTypeface(ctx));
				}
				// Recursion is depth-first over the whole tree, so every TextView at any depth,
				// subclasses included, gets getTypeface's result.
				if (view instanceof ViewGroup) {
					setTypeface(ctx, (ViewGroup) view);
				}
			}
		}
	}

	public static void copyFile(String srcFile, String descFile) {
		FileInputStream input = null;
		BufferedInputStream inBuff = null;
		FileOutputStream output = null;
		BufferedOutputStream outBuff = null;
		try {
			// 新建文件输入流并对它进行缓冲
			input = new FileInputStream(srcFile);
			inBuff = new BufferedInputStream(input);
			// An empty source file (no bytes available) skips the copy, so no destination file is
			// created.
			if (input.available() > 0) { // 判断该文件是否有内容
				// 新建文件输出流并对它进行缓冲
				output = new FileOutputStream(descFile);
				outBuff = new BufferedOutputStream(output);
				// 缓冲数组
				byte[] b = new byte[1024];
				int len = 0;
				// Data moves in 1024-byte chunks until read returns -1.
				while ((len = inBuff.read(b)) != -1) {
					outBuff.write(b, 0, len);
				}
				outBuff.flush(); // 刷新此缓冲的输出流
			}

		} catch (FileNotFoundException e) {
			// Failures are logged at info level and not rethrown, so callers cannot tell whether
			// the copy happened.
			Logger.i(TAG,"exp:"+e.getMessage());
		} catch (IOException e) {
			Logger.i(TAG,"exp:"+e.getMessage());
		} finally {
			// 关闭流
			try {
				// The buffered wrappers are closed before the raw streams they wrap.
				if (!Utility.isEmpty(inBuff)) {
					inBuff.close();
				}
				if (!Utility.isEmpty(outBuff)) {
					outBuff.close();
				}
				if (!Utility.isEmpty(output)) {
					output.close();
				}
				if (!Utility.isEmpty(input)) {
					input.close();
				}
			} catch (IOException e) {
				Logger.i(TAG,"exp:"+e.getMessage());
			}
		}
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 11dp at
		// density 1.5 gives 16.5 + 0.5 = 17px.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dip2px with the same rounding: 30px at density 1.5 gives 20dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getWidth(Activity act) {
		// Width comes from the window's default display metrics, while the Context overload reads
		// the resources' metrics.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}


	public static int getWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}


	/**
	 * 获取版本号
	 */
	public static int getVersion(Context ctx) {
		int versionCode = 0;
		PackageManager manager = ctx.getPackageManager();
		try {
			// Flag 0 asks for no extra package details; only versionCode is read.
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			versionCode = info.versionCode; // 获取版本号
		} catch (PackageManager.NameNotFoundException e) {

		}
		// Stays 0 when the package name cannot be found.
		return versionCode;
	}


	public static void forwardWebViewAct(Activity ctx, String title, String url) {
		Intent intent = new Intent(ctx, WebViewActivity.class);
		// NEW_TASK is set although the caller is an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The title is passed under the WebViewActivity.HIDE_HEADER key, and the url under
		// URL_PARAM.
		intent.putExtra(WebViewActivity.HIDE_HEADER, title);
		intent.putExtra(WebViewActivity.URL_PARAM, url);
		ctx.startActivity(intent);
	}


	/**
	 * 跳转淘宝的界面 如果本地安装淘宝应用，则直接跳转到关联的界面，如果没有安装直接跳转到商品链接界面
	 */
	public static void forwardTaoBao(Activity ctx, String title, String url) {
		if (Utility.isEmpty(url)) {
			Toast.makeText(ctx, "url 为空", Toast.LENGTH_LONG).show();
			return;
		}
		// The app link is used only when the host contains "taobao" and the package
		// "com.taobao.taobao" is installed; otherwise the page opens in WebViewActivity.
		if (istaobao(url)
				&& Utility.isAppInstalled(ctx, "com.taobao.taobao")) {
			Logger.e("Taobao", "have taobao");
			String oldHeder = url.split("://")[0];
			String newHeader = "taobao";
			String newUrl = newHeader + url.substring(oldHeder.length());
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(newUrl));
			ctx.startActivity(intent);
		} else {
			forwardWebViewAct(ctx, title, url);
		}
	}


	/**
	 * 判断是否是淘宝的链接
	 */
	public static boolean istaobao(String url) {
		if (!Utility.isEmpty(url)) {
			// A url without "://" gives one element and returns false.
			String[] s = url.split("://");
			if (!Utility.isEmpty(s) && s.length > 1) {
				s = s[1].split("/");
				String yuming = s[0];
				if (yuming.toLowerCase(Locale.getDefault()).contains(
						"taobao")) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * 得到自定义的progressDialog
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		// If the context is an Activity with a parent, the dialog is built on the parent;
		// otherwise the given context is used.
		if (context instanceof Activity) {
			Activity temp = (Activity) context;
			temp = temp.getParent();
			if (!Utility.isEmpty(temp)) {
				context = temp;
			}
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no root, which is why the class suppresses InflateParams.
		View v = inflater.inflate(ResourceManager.getIdByName(context, ResourceManager.layout, "yk_ctrl_progress_dialog"),
				null);// 得到加载view

		LinearLayout layout = (LinearLayout) v
				.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "dialog_view"));// 加载布局

		TextView tipTextView = (TextView) v
				.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "tipTextView"));// 提示文字
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context,
				ResourceManager.getIdByName(context, ResourceManager.style, "loading_dialog"));// 创建自定义样式dialog

		// Cancelable, so the back key dismisses the dialog.
		loadingDialog.setCancelable(true);
		// The content is the inner dialog_view layout, not the inflated root v, stretched to fill
		// the dialog.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));// 设置布局

		return loadingDialog;

	}

	/**
	 * 切换设备的dialog
	 */
	public static Dialog createLoadingDialogForDevice(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(ResourceManager.getIdByName(context, ResourceManager.layout,
				"yk_ctrl_progress_dialog_for_device"), null);// 得到加载view

		// Same build as createLoadingDialog but from the device layout and without the
		// parent-activity substitution.
		LinearLayout layout = (LinearLayout) v
				.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "dialog_view"));// 加载布局
		// 布局中的ImageView
		ImageView spaceshipImage = (ImageView) v
				.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "img"));

		// 提示文字
		TextView tipTextView = (TextView) v
				.findViewById(ResourceManager.getIdByName(context, ResourceManager.id,
						"tipTextView"));

		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context,
				ResourceManager.getIdByName(context, ResourceManager.anim, "yk_ctrl_loading_animation"));

		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context,
				ResourceManager.getIdByName(context, ResourceManager.style, "loading_dialog"));// 创建自定义样式dialog

		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

		return loadingDialog;

	}


	/**
	 * 跳转到首页
	 */
	public static void forwardAct(Activity context) {
		// The "home_page" string is a class name relative to the package: for package p and value
		// "ui.Home" the component is "p.ui.Home".
		String activity = context.getString(ResourceManager.getIdByName(context, ResourceManager.string, "home_page"));
		Intent intent = new Intent();
		ComponentName componentName = new ComponentName(
				context.getPackageName(), context.getPackageName()
				+ "." + activity);
		intent.setComponent(componentName);
		context.startActivity(intent);
		// The current activity is finished right after the start request, so it is removed from
		// the back stack.
		context.finish();
		System.gc();
	}

	/**
	 * Converts a dp value to px
	 */
	public static int dpToPx(Context context, int dp) {
		// Scales by xdpi / 160 rather than by density, so its result can differ from dip2px: at
		// xdpi 320 the factor is 2.0 and 10dp gives 20px.
		return Math.round(dp * getPixelScaleFactor(context));
	}

	/**
	 * Converts pixel value to dp
	 */
	public static int pxToDp(Context context, int px) {
		// Rounds half up: 45px at factor 2.0 is 22.5, which becomes 23.
		return Math.round(px / getPixelScaleFactor(context));
	}

	private static float getPixelScaleFactor(Context context) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// DENSITY_DEFAULT is 160, so the factor is the horizontal physical dots per inch divided
		// by 160.
		return (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	public static void playVibrate(Context context) {
		// Vibrates only when YkanSDKManager.isShakeSendCode() is true.
		if (YkanSDKManager.isShakeSendCode()) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// A repeat index of -1 plays the pattern once.
			vibrator.vibrate(pattern, -1);
		}
	}

}
