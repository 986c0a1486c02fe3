/*
 * Shows a dialog-style grid of the non-infrared connection types and lets the user say which audio
 * driver is connected, or dismiss it. The isAppRunning and isFromeDriver extras are read in
 * onCreate. When the app is not running, the grid has three columns, a plain headset entry is
 * added, and choosing an audio driver also launches the app. Choosing drive 1 or 2 sets that
 * driver's static CONN_STATUS and sends the matching status code through HeadsetPlugReceiver; any
 * other choice stores AUDIOALLFALSE. The screen closes on a status of 0 or less, an outside touch,
 * or back.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.adapter.DriverAdpater;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.model.AllConType.Contype;
import com.zalsatec.ykds.ctrl.receiver.HeadsetPlugReceiver;
import com.zalsatec.ykds.ctrl.receiver.ReceiverContants;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Utility;

/** 有线、无线控制模式断开后返回界面 */
public class ConnTypeActivity extends RotationActivity {
    private AllConType mAllConType;
    private CheckUnConnBroadcastReceiver mCheckUnConnBroadcastReceiver;
    private boolean isAppRunning;
    private boolean isFromeDriver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_ctrl_audio_plugin);
        // Not-touch-modal lets touches outside the window reach the windows behind it, and
        // watch-outside-touch still delivers ACTION_OUTSIDE here; onTouchEvent turns that into
        // exit.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        SysActivityManager.getScreenManager().pushActivity(this);

        Intent intent = getIntent();
        // Defaults to true, so an intent without the extra behaves as if the app were running: no
        // column override, no headset entry and no launch.
        isAppRunning = intent.getBooleanExtra("isAppRunning", true);
        isFromeDriver = intent.getBooleanExtra("isFromeDriver", false);
        int w = getResources().getDisplayMetrics().widthPixels;
        TextView topCenter = (TextView) findViewById(R.id.top_center);
        topCenter.setTextColor(getResources().getColor(R.color.black));
        topCenter.setText(R.string.headset_msg);
        findViewById(R.id.top_left).setVisibility(View.GONE);
        findViewById(R.id.top_right).setVisibility(View.GONE);
        findViewById(R.id.iv_indicatorLight).setVisibility(View.GONE);
        GridView listdriver = (GridView) findViewById(R.id.listdriver);
        if (!isAppRunning)
            listdriver.setNumColumns(3);

        // The grid height is two thirds of the screen width; for example, a 1080-pixel-wide screen
        // gives 720 pixels.
        LayoutParams layout = new LayoutParams(w, (int) (w * 320.0 / 480.0));
        layout.addRule(RelativeLayout.BELOW, R.id.driver_top);
        listdriver.setLayoutParams(layout);

        mAllConType = getAllConType(this);

        DriverAdpater driverAdpater = new DriverAdpater(this, mAllConType.getResult(), -1);
        listdriver.setAdapter(driverAdpater);
        listdriver.setOnItemClickListener(mOnItemClickListener);

        mCheckUnConnBroadcastReceiver = new CheckUnConnBroadcastReceiver();
        // Registered for the activity's whole life and unregistered in onDestroy.
        registerReceiver(mCheckUnConnBroadcastReceiver, new IntentFilter(ReceiverContants.HEADSET_PLUG));
    }

    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Contype mContype = mAllConType.getResult().get(position);
            Intent intent = new Intent();
            // Drive 0 entries are removed by getAllConType, so default handles the appended
            // headset entry and any other drive value.
            switch (mContype.getDrive()) {
                case 1:
                    DriverAudio.CONN_STATUS = true;
                    if (!isAppRunning)
                        startApp(ConnTypeActivity.this);
                    HeadsetPlugReceiver.sendConStatus(ConnTypeActivity.this, ReceiverContants.AUDIOTRUE);
                    break;
                case 2:
                    DriverAudioTwo.CONN_STATUS = true;
                    if (!isAppRunning)
                        startApp(ConnTypeActivity.this);
                    HeadsetPlugReceiver.sendConStatus(ConnTypeActivity.this, ReceiverContants.AUDIOTWOTRUE);
                    break;

                default:
                    CtrlDataUtils.setConTypeStatus(ConnTypeActivity.this, ReceiverContants.AUDIOALLFALSE);
                    break;
            }

            // Every choice closes the screen, after the status has been sent or stored.
            exit();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE)
            exit();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mCheckUnConnBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        exit();
        super.onBackPressed();
    }

    /**
     * Builds the grid's list. The last entry with drive 0 is found and removed, and when the app
     * is not running a named headset entry is appended at the end. It reads isAppRunning, so it
     * must run after onCreate reads the extras.
     */
    public AllConType getAllConType(Context context) {
        AllConTypeUtil mAllConTypeUtil = new AllConTypeUtil(context);
        Contype irContype = null;
        AllConType allConType = mAllConTypeUtil.initAllConType();
        if (!Utility.isEmpty(allConType)) {
            int size = allConType.getResult().size();
            for (int i = 0; i < size; i++)
                if (allConType.getResult().get(i).getDrive() == 0)
                    irContype = allConType.getResult().get(i);
        }
        if (!Utility.isEmpty(irContype))
            allConType.getResult().remove(irContype);
        if (!isAppRunning) {
            // Creating the inner-class instance needs the enclosing AllConType; only the name is
            // set.
            Contype mContype = allConType.new Contype();
            mContype.setName(context.getResources().getString(R.string.headset));
            allConType.getResult().add(mContype);
        }
        return allConType;
    }

    private void startApp(Context context) {
        // Gets the launcher intent for this app's own package.
        Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(LaunchIntent);
    }

    class CheckUnConnBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int flag = intent.getIntExtra(ReceiverContants.HEADSET_PLUG_STATUS, 0);
            // A missing extra reads as 0, so any headset-plug broadcast without a positive status
            // closes the screen.
            if (flag <= 0) {
                exit();
            }
        }
    }

    public void exit() {
        finish();
        // Zero animation resources make the close instant.
        overridePendingTransition(0, 0);
    }
}
