/*
 * Uploads the collected statistics through StasManager at most once per calendar day. The date of
 * the last successful upload is stored under UPLOAD_TIME, and each intent compares it with today's
 * date without time and uploads only when they differ. The date is saved only after a successful
 * upload. When no date has ever been stored, the worker first waits three minutes. The work runs
 * on the IntentService worker thread, so the wait does not block the main thread.
 */
package com.branovia.live.services;

import android.app.IntentService;
import android.content.Intent;

import com.branovia.live.statistics.StasManager;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.Date;

/**
 * 每天上传一次统计数据
 */
public class UploadService extends IntentService {
    private String TAG = UploadService.class.getSimpleName();
    public static String UPLOAD_TIME = "upload_time";
    private StasManager stasManager;
    public UploadService() {
        super("UploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set up in onCreate, which runs before any onHandleIntent call.
        stasManager = StasManager.instance(getApplicationContext());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        Logger.i(TAG,"开始上传数据1");
        String last_time = YKanDataUtils.getKeyStrValue(getApplicationContext(), UPLOAD_TIME);
        // A date with no time part, so two calls on the same day compare equal. For example, a
        // stored date from yesterday differs from today's, and an upload runs.
        String curr_time = DateTools.getFormatDateTime(new Date(DateTools.getCurrentTime()),DateTools.APPLICATION_DATE_NOTTIME_FORMAT);
        if(Utility.isEmpty(last_time)){
            try {
                Thread thread = Thread.currentThread();
                // 180*1000 ms is three minutes. An interrupt only ends the wait early, and the
                // upload still runs.
                thread.sleep(180*1000);
            } catch (InterruptedException e) {
                Logger.i(TAG,"error:"+e.getMessage());
            }
        }
        Logger.i(TAG,"开始上传数据2");
        // A null last_time also differs, since equals(null) is false, so the first run uploads.
        if(!curr_time.equals(last_time)) {
            Logger.i(TAG, "开始上传数据3");
            boolean result = stasManager.uploadAction();
            // A failed upload leaves the old date in place, so the next intent retries.
            if (result)
                YKanDataUtils.setKeyValue(getApplicationContext(), UPLOAD_TIME, curr_time);
            Logger.i(TAG, "开始上传数据4");
        }
        stopSelf();
    }
}
