/*
 * Runs one statistics upload per intent on the IntentService worker thread through StasManager,
 * gated by a stamp saved under UPLOAD_TIME. When no stamp exists yet, it sleeps before uploading.
 * It uploads only when the current formatted stamp differs from the stored one, and it writes the
 * new stamp only after a successful upload.
 */
package com.zalsatec.ykds.statistics.service;

import android.app.IntentService;
import android.content.Intent;

import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.Date;

public class UploadService extends IntentService
{
	private String TAG = UploadService.class.getSimpleName();

	public static String UPLOAD_TIME = "upload_time";

	private StasManager stasManager;

	public UploadService()
	{
		super("UploadService");
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		stasManager = StasManager.instance(getApplicationContext());

	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Logger.i(TAG, "开始上传数据1");
		String last_time = YKanDataUtils.getKeyStrValue(getApplicationContext(), UPLOAD_TIME);
		String curr_time = DateTools.getFormatDateTime(new Date(DateTools.getCurrentTime()), DateTools.APPLICATION_DATE_NOTTIME_FORMAT);
		if (Utility.isEmpty(last_time))
		{
			// 首次上传前等待三分钟
			try
			{
				Thread.currentThread();
				// 3 × 60 × 1000 = 180000 ms. An interrupt only logs and then continues to the
				// upload.
				Thread.sleep(3 * 60 * 1000);
			}
			catch (InterruptedException e)
			{
				Logger.i(TAG, "error:"+e.getMessage());
			}
		}
		Logger.i(TAG, "开始上传数据2");
		// If the stamp saved by a successful upload equals today's formatted value, the upload is
		// skipped entirely.
		if (!curr_time.equals(last_time))
		{
			Logger.i(TAG, "开始上传数据3");
			boolean result = stasManager.uploadAction();
			if (result)
			{
				// The stamp is saved only on success, so a failed upload is retried by the next
				// intent with the same stamp.
				YKanDataUtils.setKeyValue(getApplicationContext(), UPLOAD_TIME, curr_time);
			}
			Logger.i(TAG, "开始上传数据4");
		}
		stopSelf();
	}
}
