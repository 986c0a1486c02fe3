/*
 * Holds the activity passed in, and has no other members.
 */
package com.branovia.live.services;

import android.app.Activity;

public class TencentShare {
    private Activity mActivity;


    public TencentShare(Activity activity){
        mActivity = activity;
    }

}
