/*
 * Authorizes the user with an invitation code typed as exactly four characters, or with a value
 * scanned by CaptureActivity. Either path fills the shared BusinessAuth and starts AuthThread. The
 * thread reports to handler: 0x01 shows its text, 0x02 and 0x03 are passed to the progress dialog
 * helper as 1 and -1, and 0x04 opens DevicesActivity and closes this screen.
 */
package com.branovia.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.branovia.live.R;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.branovia.live.entities.BusinessAuth;
import com.branovia.live.utils.AuthThread;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 进行授权校验的页面
 */
public class BusinessMainActivity extends Activity {

    private EditText bussiessId;
    
    /**
     * One object is reused for both paths; each path clears the field the other sets (code vs
     * name).
     */
    private BusinessAuth auth = new BusinessAuth();

    private AuthThread authThread;
    
    private ProgressDialogUtils dialogUtils;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_business);
        SysActivityManager.getScreenManager().pushActivity(this);
        bussiessId = (EditText) findViewById(R.id.bussiessId);
        dialogUtils = new ProgressDialogUtils(this, "授权中......");
    }

    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.photograph:
            Intent openCameraIntent = new Intent(this, CaptureActivity.class);
            openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(openCameraIntent, 8);
            break;
        case R.id.auth:
            // Only an input of exactly four characters is sent; any other length shows a prompt.
            if (bussiessId.getText().length() == 4) {
                auth.setAuthCode(bussiessId.getText().toString());
                auth.setAuthName("");
                startAuth();
            } else {
                UiUtility.showCustToast(this, "请输入邀请码");
            }

        default:
            break;
        }
    }

    public void startAuth() {
        authThread = new AuthThread(BusinessMainActivity.this, handler, auth);
        authThread.start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0x01:
                UiUtility.showCustToast(BusinessMainActivity.this, (String)msg.obj);
               break;
            case 0x02:
                dialogUtils.sendMessage(1);
                break;
   
            case 0x03:
                dialogUtils.sendMessage(-1);
                break;
                
            case 0x04:
                forwardMainAct();
                break;
            }
        }

    };

    /**
     * finish() removes this screen, so going back from DevicesActivity does not return here.
     */
    public void forwardMainAct() {
        Intent intent = new Intent(this, DevicesActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Request code 8 matches the one used to start CaptureActivity in onClick.
        case 8:
            if (!Utility.isEmpty(data)) {
                Bundle extras = data.getExtras();
                String value = extras.getString("result");

                String temp = "/d";
                // Keeps the text after the first "/d". For example, "ab/dXYZ" gives index 2 + 2 =
                // 4 and yields "XYZ". Without "/d" the index is -1 + 2 = 1, so "ABCD" becomes
                // "BCD".
                value = value.substring(value.indexOf(temp) + temp.length());
                Logger.i("wave", " value:" + value);

                // An empty remainder starts no authorization.
                if (!Utility.isEmpty(value)) {

                    auth.setAuthCode("");
                    auth.setAuthName(value);
                    startAuth();
                }
            }

        default:
            break;
        }
    }

}
