/*
 * Downloads an install package in the background and then opens the system installer on it.
 * onHandleIntent runs on the IntentService worker thread, handling one intent at a time. It
 * streams the URL from Key_Down_Url into a file named by Key_App_Name in the app's external files
 * directory. The install intent is built only when that copy ends without an exception; a failed
 * download is logged and nothing is opened.
 */
package com.branovia.live.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.zalsatec.ykds.sys.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 后台下载新版本安装包（Key_Down_Url），存为 Key_App_Name，下载完打开安装界面
 * （Android 7 起经 FileProvider 给出 content:// 地址）。
 */
public class UpdateService extends IntentService {

	private static final String TAG = UpdateService.class.getSimpleName();

	public UpdateService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		File apk = new File(getExternalFilesDir(null), intent.getStringExtra("Key_App_Name"));
		try (InputStream in = new URL(intent.getStringExtra("Key_Down_Url")).openStream();
				OutputStream out = new FileOutputStream(apk)) {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (Exception e) {
			Logger.e(TAG, "download:" + e.getMessage());
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
		} else {
			uri = Uri.fromFile(apk);
		}
		install.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK is required because a service has no task of its own, and the read grant lets
		// the installer open the content URI.
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(install);
	}
}
