/*
 * Watches system-dialog close broadcasts to detect Home and recent-apps presses and forwards them
 * to registered listeners. startWatch registers the inner receiver with the given context, and
 * stopWatch unregisters it and drops every listener. stopWatch therefore has to follow a matching
 * startWatch on the same instance.
 */
package com.zalsatec.ykds.ctrl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Home按钮监听类
 *
 */
public class HomeWatcher {
    static final String TAG = HomeWatcher.class.getSimpleName();
    private Context mContext;
    private IntentFilter mFilter;
    private InnerRecevier mRecevier;

    /**
     * Every added listener is called in the order it was added.
     */
    private List<OnHomePressedListener> mListener = new ArrayList<HomeWatcher.OnHomePressedListener>();

    public HomeWatcher(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The field is always null inside the constructor, so each watcher gets its own receiver.
        if (mRecevier == null) {
            mRecevier = new InnerRecevier();
        }
    }

    /**
     * This adds rather than replaces, so adding the same listener twice makes it fire twice.
     */
    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener.add(listener);
    }

    public void startWatch() {
        if (mRecevier != null) {
            mContext.registerReceiver(mRecevier, mFilter);
        }
    }

    /**
     * Android throws if the receiver was never registered. Because the listeners are cleared here,
     * a later startWatch delivers to no one until listeners are added again.
     */
    public void stopWatch() {
        if (mRecevier != null) {
            mContext.unregisterReceiver(mRecevier);
        }
        mListener.clear();
    }

    class InnerRecevier extends BroadcastReceiver {
        /**
         * "reason" is the extra key, and the other constants are the reason values compared in
         * onReceive. The global-actions value is never compared.
         */
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        final String SYSTEM_DIALOG_REASON_LOCK = "lock";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // A home press is logged as an exit statistic and passed to the listeners, recent
                // apps is passed as a long press, and lock is only logged. Other reasons, and a
                // missing reason, are ignored.
                if (reason != null) {
                    Logger.i(TAG, "action:" + action + ",reason:" + reason);
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        StasManager.addActionLog(StasContants.MODULE_APP,
                                "app_homeend", "HOME键退出");
                        for (OnHomePressedListener listener : mListener) {
                            listener.onHomePressed();
                        }
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        for (OnHomePressedListener listener : mListener) {
                            listener.onHomeLongPressed();
                        }
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_LOCK)) {
                        // 锁屏
                        Logger.i(TAG, "Screen is off");
                    }
                }
            }
        }
    }

    /**
     * onHomeLongPressed fires on the recent-apps reason, and onHomePressed fires on the home-key
     * reason.
     */
    public interface OnHomePressedListener {
        public void onHomePressed();

        public void onHomeLongPressed();
    }
}
