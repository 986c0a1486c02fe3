/*
 * Provides one process-wide entry point for the remote-control SDK. init builds a single instance,
 * which clears the control cache and reads the app ID, the secret, the package name and the
 * signing-certificate MD5 into AppParams. It also stores in a static flag whether CodeHelper.auz
 * accepted the app ID. The static helpers share the last context passed in and that flag. Listing,
 * opening and deleting devices go through checkPass first, so init must run before them; when
 * authorization failed they show a toast and return null or false. The preference helpers read and
 * write the "ykan_ctrl" store through the shared context.
 */
package com.zalsatec.ykds.ctrl.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.branovia.live.R;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.helps.CodeHelper;
import com.zalsatec.ykds.ctrl.model.AppConfig;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.IrControlMainActivity;
import com.zalsatec.ykds.ctrl.utils.Encrypt;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.lang.reflect.Type;
import java.util.List;

public class YkanSDKManager {
    /**
     * Filled by getAppIdAndAppSecret while the instance is constructed, and read by the auz call
     * right after.
     */
    private AppParams mAppParams;
    public AppParams getAppParams() {
        return mAppParams;
    }

    private static String TAG = YkanSDKManager.class.getSimpleName();
    /**
     * Authorization result shared by every static call; it is set only when the single instance is
     * constructed, and read by init and checkPass.
     */
    private static boolean success = false;
    private YkanSDKManager(Context ctx) {
        CtrlDataUtils.clearCache(ctx);
        // Must run before the auz call below, because that call reads the app ID from mAppParams.
        getAppIdAndAppSecret(ctx);
        success= CodeHelper.auz(ctx,mAppParams.getAppId());
        DeviceDriverManager.instanceDriverManager(ctx);
    }
    private static YkanSDKManager yKanSDKManager=null;
    /**
     * Returns the instance built by init. Before init has run, it prepares a Looper on the calling
     * thread if that thread has none, logs that init was not called, and returns null.
     */
    public static YkanSDKManager getInstance(){
        if(yKanSDKManager!=null){
            return yKanSDKManager;
        }else{
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            Logger.e(TAG,"没有调用  YkanSDKManager.init(Context  ctx,String appID)方法，请先执行");
            return null;
        }
    }
    public void setDebugMode(boolean bool){
        Logger.setDebug(bool);
    }

    private static Context sContext;
    /**
     * Synchronized so that concurrent first calls build only one instance. sContext is replaced on
     * every call, even when the instance already exists, so the static helpers use the most recent
     * context passed in.
     */
    private static synchronized YkanSDKManager instanceYkanSDKManager(Context ctx) {
        sContext = ctx;
        if (yKanSDKManager == null) {
            yKanSDKManager = new YkanSDKManager(ctx);
        }
        return yKanSDKManager;
    }

    /**
     * 初始化SDK
     * @param ctx  上下文
     * @return 判定是正常授权码 返回true，否则返回false
     */
    public static boolean init(Context ctx) {
        // Repeated calls do not authorize again; they return the flag set when the instance was
        // first constructed.
        instanceYkanSDKManager(ctx);
        return success;
    }

    /**
     * Gate for device operations: when authorization failed, it shows a short toast through the
     * shared context and returns false.
     */
    private static  boolean checkPass(){
        if (!success) {
            Toast.makeText(sContext, "授权失败，请检查授权码是否正确", Toast.LENGTH_SHORT).show();
            return false;
        }else
            return true;
    }

    public static Context getContext() {
        return sContext;
    }

    // 从meta-data读取AppID和AppSecret
    public void getAppIdAndAppSecret(Context ctx) {
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            mAppParams=new AppParams();
            // replaceFirst drops the first letter s from each meta-data value, so a stored value
            // of "s1234" becomes "1234"; a value without an s is kept as it is.
            mAppParams.setAppId(appInfo.metaData.getString("YKSDK_KEY").replaceFirst("s",""));
            mAppParams.setAppSecret(appInfo.metaData.getString("YKSDK_SECRET").replaceFirst("s",""));
            mAppParams.setAndroidPn(ctx.getPackageName());
            mAppParams.setAndroidSign(getMD5SignInfo(ctx));
            AppConfig appConfig=new AppConfig();
            appConfig.setAppUid(ctx.getResources().getString(R.string.app_uid));
            appConfig.setChannel(ctx.getResources().getString(R.string.channel));
            mAppParams.setAppConfig(appConfig);

            Logger.e(TAG,"mAppParams:"+mAppParams);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG,"error:"+e.getMessage());
        }
    }

    public String getMD5SignInfo(Context ctx) {
        String signMd5="";
        try {
            PackageInfo info =ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed.
            Signature sign = info.signatures[0];
            signMd5= Encrypt.encodeByMD5(sign.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG,"error:"+e.getMessage());
        }
        // Stays an empty string when the package lookup fails.
        return signMd5;
    }

    /**
     *
     * @return 所有设备列表
     */
    public static List<RemoteControl> getListDevices(){
        if(checkPass()){
            BusinessRemoteControl businessRemoteControl=new BusinessRemoteControl(sContext);
            // An empty condition leaves only the undeleted-rows filter that BusinessRemoteControl
            // always adds.
            return businessRemoteControl.getRemoteControlList("");
        }else{
            return null;
        }
    }


    /**
     * 进入设备控制界面
     */
    public static  void openDevicePannel(RemoteControl rc){
        if(!Utility.isEmpty(rc)&&checkPass()){

            // When the control carries provider JSON, it is parsed into Operators and handed to
            // YKanDataUtils before the activity starts.
            if (!Utility.isEmpty(rc.getProvider())) {
                Type type = new TypeToken<Operators>() {
                }.getType();
                YKanDataUtils.provider(sContext, (Operators) JsonUtil.parseObjecta(rc.getProvider(), type));
            }
            YKanDataUtils.stroedeviceId(rc.getRcId(), sContext);
            Intent intent = new Intent(sContext, IrControlMainActivity.class);
            // Needed because sContext can be an application context, and Android requires a new
            // task when an activity is started from outside an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("rcId", rc.getRcId());
            sContext.startActivity(intent);
        }
    }

    /**
     * 删除不用的设备
     */
    public static  boolean deleteDevice(RemoteControl rc){
        boolean result=false;
        if(!Utility.isEmpty(rc)&&checkPass()){
            BusinessRemoteControl businessRemoteControl=new BusinessRemoteControl(sContext);
            // Soft delete: the row is flagged rather than removed, which makes it drop out of
            // getListDevices.
            result= businessRemoteControl.deleteRemoteControlByRcID(rc.getRcId());
        }
        return result;
    }
    public static void setShakeSendCode(boolean shake){
        CtrlDataUtils dataUtils = new CtrlDataUtils(sContext, "ykan_ctrl");
        dataUtils.setKeyValue("shake_prompt", shake);
    }
    public static boolean isShakeSendCode() {
        CtrlDataUtils dataUtils = new CtrlDataUtils(sContext, "ykan_ctrl");
        // Defaults to true when the key has never been written.
        return dataUtils.getKeyBoolValue("shake_prompt", true);
    }
    /**
     * 设置界面是否反向显示
     */

    public static void setScreenReverse(boolean reverse) {
        CtrlDataUtils dataUtils = new CtrlDataUtils(sContext, "ykan_ctrl");
        dataUtils.setKeyValue("is_reverse", reverse);
        // Sent after the write, so a receiver of this action reads the new value.
        Intent updateRC = new Intent("com.zalsatec.ctrl.demo.activity.rotation");
        sContext.sendBroadcast(updateRC);
    }

    /**
     *
     * @return 返回判断是否是垂直旋转方向 是就返回true
     */
    public static boolean isScreenReverse() {
        CtrlDataUtils dataUtils = new CtrlDataUtils(sContext, "ykan_ctrl");
        // Defaults to false, which gives normal portrait.
        return dataUtils.getKeyBoolValue("is_reverse", false);
    }

    /**
     * 设置小K界面方向
     */
    public static void setRequestedOrientationByScreenReverse(Activity activity) {
        // Sets sContext to the application context before the preference is read. If no instance
        // exists yet, this also constructs one, which clears the cache and runs authorization.
        instanceYkanSDKManager(activity.getApplicationContext());
        boolean is_reverse = isScreenReverse();
        if (is_reverse) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


}
