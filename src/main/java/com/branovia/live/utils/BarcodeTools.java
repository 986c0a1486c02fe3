/*
 * Routes a scanned code string to a screen. A code containing "/l" carries a numeric program id,
 * which is looked up on the server for its channel id in a background thread. The result comes
 * back through mHandler, is checked against this build's allowed channels or program id, and then
 * opens channel details, or, when logged out, stores the target in ContextData and shows the login
 * dialog. A code containing "/a" opens GuessingActivity with the code as a URL, and any other code
 * is rejected with a toast.
 */
package com.branovia.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.branovia.live.Contants;
import com.branovia.live.R;
import com.branovia.live.activity.ChannelProgramDetailsActivity;
import com.branovia.live.activity.GuessingActivity;
import com.branovia.live.activity.LoginActivity;
import com.branovia.live.cache.ContextData;
import com.branovia.live.dal.SQLiteDALChannelData;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.http.PlayProgramInfoService;
import com.branovia.live.http.impl.PlayProgramInfoServiceImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

public class BarcodeTools {
    private String mBarcodeUrl;
    private Activity mActivity;
    private PlayProgramInfoService playProgramInfoService;
    private SQLiteDALChannelData mSQLiteDALChannelData;
    private ContextData mContextData;

    public  BarcodeTools(Activity acitivity, String barcode) {
        this.mActivity = acitivity;
        this.mBarcodeUrl = barcode;
        playProgramInfoService = new PlayProgramInfoServiceImpl(mActivity);
        mSQLiteDALChannelData = new SQLiteDALChannelData(mActivity);
        mContextData = ContextData.instanceContextData(mActivity);
    }

    // 二维码跳转
    public void skip() {
        if (!Utility.isEmpty(mBarcodeUrl)) {
            // "/l" is tested before "/a", so a code containing both follows this branch.
            if (mBarcodeUrl.contains("/l")) {
                int index = mBarcodeUrl.indexOf("/l");
                // Everything after the first "/l" is the id: "abc/l42" gives "42", which CInt
                // turns into 42, while non-numeric text falls back to 0 and is rejected below.
                final String url = mBarcodeUrl.substring(index + 2, mBarcodeUrl.length());

                final int programaId = Utility.CInt(url, 0);
                if (programaId > 0) {
                    // The lookup is a network call, so it runs on its own thread and hands the
                    // program id in arg1 and the channel id in obj to mHandler.
                    new Thread() {
                        public void run() {
                            try {
                                String ChannelId = playProgramInfoService
                                        .getListChannelIdByLanmuId(url);
                                Message message = new Message();
                                message.arg1 = programaId;
                                message.obj = ChannelId;
                                mHandler.sendMessage(message);
                            } catch (YkanException e) {
                                UiUtility.showToast(mActivity, "请求服务端错误");
                            }
                        }

                    }.start();
                } else {
                    UiUtility.showToast(mActivity, "二维码转换错误");
                }
            } else if (mBarcodeUrl.contains("/a")) {
                Intent intent = null;
                if (ScmUtility.isLogin(mActivity)) {

                    intent = new Intent(mActivity, GuessingActivity.class);
                    // The app id is appended as a query parameter before the URL is passed to the
                    // web screen.
                    mBarcodeUrl += "?appid=" + Utility.getAPPId(mActivity);
                    Logger.i("wave", "url: " + mBarcodeUrl);
                    intent.putExtra("url", mBarcodeUrl);
                    intent.putExtra("topShow", true);

                } else {
                    // Logged-out users are sent to login, and the scanned URL is not kept.
                    intent = new Intent(mActivity, LoginActivity.class);
                }
                mActivity.startActivity(intent);
            } else {
                UiUtility.showToast(mActivity, "不是本平台的二维码");
            }
        }
    };

    /**
     * Built with the looper of the thread that constructed this object, so the checks and activity
     * launches below run on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            String channelId = (String) msg.obj;
            int lanmuId = msg.arg1;
            if (20 == Contants.APP_VERSION) {
                if (mActivity.getResources().getString(R.string.customize_ids)
                        .contains("," + channelId + ",")) {
                    longinQueryChannel(lanmuId, channelId);
                } else {
                    UiUtility.showToast(mActivity, "不是本台二维码");
                }
            } else if (30 == Contants.APP_VERSION) {

                String appLanmuId = mActivity.getApplicationContext().getResources().getString(R.string.lanmu_id);
                // For APP_VERSION 30 the scanned program id must equal the app's own lanmu_id;
                // other versions take neither branch and do nothing.
                if (Utility.isEmpty(lanmuId) || Utility.CInt(appLanmuId, 0) != lanmuId) {
                    UiUtility.showToast(mActivity, "栏目ID不正确");
                } else {
                    longinQueryChannel(lanmuId, channelId);
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Looks up the channel locally by id and takes the first match; with no match the details
     * screen still opens, only without the channel extras.
     */
    private void longinQueryChannel(int lanmuId, String channelId) {
        List<ChannelInfo> listChannelInfo = mSQLiteDALChannelData.findObject(
                "*", " and channel_id = " + toSqlLiteral(channelId));
        ChannelInfo channelInfo = null;
        if (!Utility.isEmpty(listChannelInfo)) {
            channelInfo = listChannelInfo.get(0);
        }
        if (ScmUtility.isLogin(mActivity)) {
            Intent _intent = new Intent(mActivity,
                    ChannelProgramDetailsActivity.class);
            _intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!Utility.isEmpty(channelInfo)) {
                _intent.putExtra("programLanmuId", lanmuId);
                _intent.putExtra("channelId", channelInfo.getId());
                _intent.putExtra("channelProgramId", channelInfo.getPid());
                _intent.putExtra("channelName", channelInfo.getName());
                _intent.putExtra("channelIcon", channelInfo.getIcon());
                _intent.putExtra("channelProgramTime", channelInfo.getCurrTime());
                _intent.putExtra("channelProgramName",
                        channelInfo.getCurrTitle());
                _intent.putExtra("channelRemoteControlNumber", ""
                        + channelInfo.getControl());
            }
            mActivity.startActivity(_intent);
        } else {
            // When logged out, the program id and the channel, which may be null, are stored in
            // ContextData before the login dialog opens with the "loginPageFromBarcode" tag.
            mContextData
                    .addBusinessData("barcodeContent", "" + lanmuId);
            mContextData.addBusinessData("channelInfo", channelInfo);

            ScmUtility.createisLoginDialog(mActivity, "loginPageFromBarcode");
        }

    }

    /**
     * Quotes a value for the SQL where clause by doubling single quotes, so O'Neil becomes
     * 'O''Neil'; null becomes the bare keyword NULL.
     */
    private static String toSqlLiteral(String value) {
        if (value == null) {
            return "NULL";
        }
        return "'" + value.replace("'", "''") + "'";
    }
}
