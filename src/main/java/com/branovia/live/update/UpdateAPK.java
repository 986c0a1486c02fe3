/*
 * Checks the server for a newer build off the main thread and, if one exists, opens the update
 * dialog activity with the version info. One instance is shared through getInstance and holds the
 * first activity it was given. start shows a progress dialog and a no-update toast, while
 * checkUpdate stays silent apart from the dialog launch. The worker thread only posts messages to
 * mHandler, which shows the toast or starts the dialog activity on the handler's thread.
 */
package com.branovia.live.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.api.IYkanCtrl;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.Utility;

public class UpdateAPK {
    private Activity mActivity;
    private ProgressDialogUtils dialogUtils;
    final String condorPrex = "calvirio_";
    private static UpdateAPK apk;
    private IYkanCtrl iYkanCtrl = null;

    private UpdateAPK(Activity ctx) {
        mActivity = ctx;
        dialogUtils = new ProgressDialogUtils(mActivity,
                mActivity.getResources().getString(R.string.checking_for_updated));
        iYkanCtrl = new YkanCtrlImpl(mActivity.getApplicationContext());
    }

    public void start() {
        DownloadAPK downloadAPK = new DownloadAPK(true);
        downloadAPK.start();
    }


    /**
     * Creates the single instance on first use; later calls ignore their argument and return the
     * instance bound to the first activity.
     */
    public static UpdateAPK getInstance(Activity ctx) {
        if (apk == null) {
            apk = new UpdateAPK(ctx);
        }
        return apk;
    }

    public void checkUpdate() {
        DownloadAPK downloadAPK = new DownloadAPK(false);
        downloadAPK.start();
    }

    /**
     * Worker for one check; each call creates a new thread, so start and checkUpdate can run at
     * the same time.
     */
    class DownloadAPK extends Thread {

        private final boolean isMsg;

        public DownloadAPK(boolean showMessages) {
            // Each check keeps its own flag and passes it with its message, so a concurrent
            // check cannot change whether this one shows progress or the toast.
            isMsg = showMessages;
        }

        public void run() {
            try {
                // In the visible mode the progress dialog messages bracket the check, 1 before the
                // request and -1 once it ends.
                if (isMsg) {
                    dialogUtils.setMessage(R.string.checking_for_updated);
                    dialogUtils.sendMessage(1);
                }
                UpdateInfo updateInfo = iYkanCtrl.getVersionInfo();
                if (!Utility.isEmpty(updateInfo)) {
                    PackageInfo info = mActivity.getPackageManager()
                            .getPackageInfo(mActivity.getPackageName(), 0);
                    int serverCode = updateInfo.getCode();
                    // An equal or higher installed code means no update; installed 12 against
                    // server 12 posts what 0, with arg1 telling whether to toast.
                    if (info.versionCode >= serverCode) {
                        mHandler.obtainMessage(0, isMsg ? 1 : 0, 0).sendToTarget();
                    } else {
                        // A newer server code posts what 1 with the UpdateInfo as obj for the
                        // dialog launch.
                        Message message = mHandler.obtainMessage(1);
                        message.obj = updateInfo;
                        mHandler.sendMessage(message);
                    }
                }else{
                    // A missing reply is handled the same as being up to date.
                    mHandler.obtainMessage(0, isMsg ? 1 : 0, 0).sendToTarget();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("wave", "error:" + e.getMessage());
                mHandler.obtainMessage(0, isMsg ? 1 : 0, 0).sendToTarget();
            }
            if (isMsg) {
                dialogUtils.sendMessage(-1);
            }
        }

    }

    /**
     * Created while the constructor runs, using the no-argument constructor, so it runs on the
     * looper of the thread that first called getInstance.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // arg1 is 1 only for checks started through start, so checkUpdate never shows
                    // this toast.
                    if (msg.arg1 == 1) {
                        Toast.makeText(
                                mActivity,
                                mActivity.getResources().getString(
                                        R.string.no_new_version),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    UpdateInfo updateInfo = (UpdateInfo) msg.obj;
                    Intent intent = new Intent(mActivity,
                            UpdateDialogActivity.class);
                    Logger.d("UpdateInfo", "UpdateInfo1:" + updateInfo);
                    // UpdateDialogActivity reads this back as a parcelable under the same key.
                    intent.putExtra("updateInfo", updateInfo);
                    mActivity.startActivity(intent);
                    break;
            }
        }
    };

}
