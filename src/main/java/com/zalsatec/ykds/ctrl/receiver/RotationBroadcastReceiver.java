/*
 * Asks the SDK manager to set the screen orientation of the receiving context whenever any
 * broadcast arrives.
 */
package com.zalsatec.ykds.ctrl.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalsatec.ykds.ctrl.api.YkanSDKManager;

public class RotationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The cast throws ClassCastException unless the receiver was registered from an Activity
        // rather than the application context.
        YkanSDKManager.setRequestedOrientationByScreenReverse((Activity)context);
    }
}
