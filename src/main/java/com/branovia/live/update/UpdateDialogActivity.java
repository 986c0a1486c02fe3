/*
 * Shows the update description passed in as a parcelable extra and, on confirm, asks for external
 * storage write permission, then starts UpdateService to download the APK in the background and
 * closes itself. Cancel just closes, and a denied permission leaves the dialog open with nothing
 * started.
 */
package com.branovia.live.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.branovia.live.R;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

public class UpdateDialogActivity extends Activity {
    private TextView umeng_update_content;
    private UpdateInfo updateInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_update_dialog);
        umeng_update_content = (TextView) findViewById(R.id.umeng_update_content);
        // Extra set by UpdateAPK's handler under the same key when it starts this activity.
        updateInfo = getIntent().getParcelableExtra("updateInfo");
        Logger.d("updateInfo", "updateInfo"+updateInfo);
        initData();
    }

    private void initData() {
        if(!Utility.isEmpty(updateInfo)){
            umeng_update_content.setText(updateInfo.getDesc());
        }
    }

    /**
     * Dispatches on the clicked view's id; only the confirm and cancel ids do anything.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.umeng_update_id_ok:
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(
                        this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                //开启服务，后台下载
                                Intent intent = new Intent(getApplicationContext(), UpdateService.class);
                                // The file name is "calvirio_" plus the version, for example version
                                // 2.1 gives "calvirio_2.1.apk".
                                intent.putExtra("Key_App_Name", "calvirio_" + updateInfo.getVersion() + ".apk");
                                // UpdateService receives the target file name and the download URL
                                // under these two keys.
                                intent.putExtra("Key_Down_Url", updateInfo.getApkUrl());
                                startService(intent);
                                // Closing after the service starts leaves the download running
                                // without the dialog.
                                finish();
                            }

                            @Override
                            public void onDenied(String permission) {

                            }
                        });
                break;
            case R.id.umeng_update_id_cancel:
                finish();
                break;
        }

    }
}
