/*
 * Searches either areas or channels by keyword, chosen by the "tag" intent extra: "select"
 * searches areas, and "search" searches channels. The search button starts a ThreadData background
 * thread, which posts its result to mHandler. In mHandler, what 1 fills the list with channels, 2
 * fills it with areas, and 3 shows the error. In "select" mode the page also shows the stored GPS
 * city and provider. The city image starts ProviderThread, and the location image gets a location
 * fix before starting it; both report to mBtnHandler, which stores the provider, updates the
 * labels and caches the GPS city as the local area through cityClick. The one loading dialog
 * mDialog is shown before each background task and dismissed by the handler branches.
 */
package com.branovia.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.branovia.live.R;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.branovia.live.adapter.AddChannelAdapter;
import com.branovia.live.adapter.UpdateAreaAdapter;
import com.branovia.live.entities.Area;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.AreaInfoServiceImpl;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.branovia.live.services.business.BusinessArea;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.branovia.live.utils.ProviderDialog;
import com.branovia.live.utils.ProviderThread;
import com.branovia.live.utils.RemoteControlThread;
import com.branovia.live.utils.ScmUtility;
import com.branovia.live.utils.PelvilixBDLocationListener;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.ui.act.RotationActivity;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 添加节目搜索
 */
public class AreaSearchChannelActivity extends RotationActivity {


    private Dialog mDialog;

    private ListView mSearchListView;

    private EditText mEdit;

    private RelativeLayout mLinearLayout;

    private Button mDeleteImageView;

    private ChannelInfoBusinessManage channelInfoManage;

    private ImageView mImageView, mLocalImageView;

    private TextView mGPSCity, mProviderTitle, mCityLocal;
    
    /**
     * Stays false until the first onResume, so the first resume skips the label refresh that
     * initSearchWidget has just done through localOrGps.
     */
    private boolean isStart = false;

    

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arear_channel);
        SysActivityManager.getScreenManager().pushActivity(this);
        Intent _Intent = getIntent();
        // Widget lookup, search binding and listener binding all take the same tag, so they run
        // together and only when an intent is present.
        if (_Intent != null) {
            String tag = _Intent.getStringExtra("tag");
            initSearchWidget(tag);
            initSearchData(tag);
            binderListener(tag);
        }

    }

    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    };

    @Override
    protected void onResume() {
        Intent _Intent = getIntent();
        // On every resume after the first, select mode reloads city and provider labels from the
        // stored values.
        if(isStart == true && _Intent != null){ //返回页面时需要执行的恢复数
            String tag = _Intent.getStringExtra("tag");
            if ("select".equals(tag)) {              
                localOrGps(); 
            } 
        }
        isStart = true;
          super.onResume();
          Utility.onResume(this);
    };
    
    /**
     * 初始化搜索控件
     *@param tag 由此标识判断从选择数据处过来还是添加数据处过来
     */
    private void initSearchWidget(String tag) {

        mSearchListView = (ListView) findViewById(R.id.search_listView);

        mEdit = (EditText) findViewById(R.id.search_edit);

        mDeleteImageView = (Button) findViewById(R.id.delete_icon);

        mLinearLayout = (RelativeLayout) findViewById(R.id.class_city);
        // The select-mode views are looked up only here; in other modes mGPSCity, mProviderTitle,
        // mImageView and mLocalImageView stay null, so code using them must run only for "select".
        if ("select".equals(tag)) {
            mLinearLayout.setVisibility(View.VISIBLE);
            mEdit.setHint("请输入区域关键字...");
            mGPSCity = (TextView) findViewById(R.id.gps_city);
            mProviderTitle = (TextView) findViewById(R.id.provider_title);
            mImageView = (ImageView) findViewById(R.id.city_img);
            mLocalImageView = (ImageView) findViewById(R.id.input_location);
            localOrGps();

        }
        channelInfoManage = new ChannelInfoBusinessManageImpl(
                AreaSearchChannelActivity.this);
        // One dialog is shared by every background task; because it can't be cancelled by an
        // outside touch, it stays up until a handler branch dismisses it.
        mDialog = UiUtility.createLoadingDialog(AreaSearchChannelActivity.this,
                "正在加载...");
        mDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * 显示本地城市、定位城市及运营商
     */
    private void localOrGps() {
        // Labels change only when a GPS city is stored and mGPSCity was found; the provider name
        // is shown only when isProviderName accepts the stored city, otherwise the title is
        // cleared.
        String localCity = (String) YKanDataUtils.getLocationCity(this).get(
                "city");
        if (mCityLocal != null) {
            mCityLocal.setText(localCity);
        }
        String city = YKanDataUtils.getServiceGPS(this).get("gps");
        if (mGPSCity != null && !Utility.isEmpty(city)) {
            mGPSCity.setText(city);
            if (isProviderName()) {
                String providerName = YKanDataUtils
                        .getProvider(AreaSearchChannelActivity.this);
                mProviderTitle.setText(providerName);
            } else {
                mProviderTitle.setText("");
            }
            changeImageView();
        }
    }

    /**
     * 修改ImagaView图片
     *@throws Resources.NotFoundException
     */
    public void changeImageView() throws Resources.NotFoundException {
        // Hides the add image when the provider title is empty, else shows it with toggle_add; it
        // reads mProviderTitle and mImageView, so it needs select mode.
        if (Utility.isEmpty(mProviderTitle.getText().toString())) {
            mImageView.setVisibility(View.GONE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageDrawable(getResources().getDrawable(
                    R.drawable.toggle_add));
        }
    }

    /**
     * 判断是否有运营商
     *@return
     */
    private boolean isProviderName() {
        // Returns true only when the stored GPS city resolves to a known Area and the stored city
        // id either equals that area's id or is -1. For example, area id 12 with stored id 12
        // gives true, stored id 7 gives false, and stored id -1 gives true.
        boolean flag = false;
        String city = YKanDataUtils.getServiceGPS(this).get("gps");
        AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
        Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
        if (mArea != null) {
            int ciytId = YKanDataUtils.getCityID(this);
            int areaid = mArea.getId();
            if (ciytId == areaid || ciytId == -1) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 绑定搜索按钮，执行搜索
     */
    private void initSearchData(final String tag) {

        mDeleteImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 点击按钮隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the search so it doesn't cover the results list.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                String searchTiaojian = mEdit.getText().toString().trim();
                // Trimmed blank input only shows a toast, and no thread or dialog is started.
                if (Utility.isEmpty(searchTiaojian)) {

                    UiUtility.showToast(AreaSearchChannelActivity.this,
                            R.string.app_search_condition);

                } else {
                    // The dialog is shown before the thread starts and is closed by mHandler cases
                    // 1 to 3.
                    mDialog.show();
                    new ThreadData(tag, searchTiaojian).start();
                }

            }

        });

    }

    /**
     * 绑定监听事件
     */
    private void binderListener(String tag) {
        if ("select".equals(tag)) {
            mImageView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    String city = YKanDataUtils.getServiceGPS(
                            AreaSearchChannelActivity.this).get("gps");
                    // With no stored GPS city nothing happens, and no dialog is shown.
                    if (city != null) {
                        mDialog.show();
                        new ProviderThread(AreaSearchChannelActivity.this,
                                mBtnHandler).start();
                    }
                }
            });

            mLocalImageView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    mDialog.show();
                    // Needs a location fix first. If the fix maps to a saved Area, ProviderThread
                    // runs and the dialog stays up until mBtnHandler dismisses it; otherwise the
                    // dialog is closed here, with a toast when there is no fix at all.
                    new PelvilixBDLocationListener(AreaSearchChannelActivity.this,
                            new PelvilixBDLocationListener.GPSExecutCity() {

                                public void reBack(BDLocation location) {
                                    if (location != null) {
                                        Area mArea = ScmUtility
                                                .saveAreaInfoByLocation(
                                                        location,
                                                        AreaSearchChannelActivity.this);
                                        if (!Utility.isEmpty(mArea)) {
                                            new ProviderThread(
                                                    AreaSearchChannelActivity.this,
                                                    mBtnHandler).start();
                                        } else {
                                            mDialog.dismiss();
                                        }
                                    } else {
                                        UiUtility
                                                .showToast(
                                                        AreaSearchChannelActivity.this,
                                                        R.string.positioning_failure);
                                        mDialog.dismiss();
                                    }
                                }
                            });
                }
            });

        }
    }

    /**
     * 城市点击
     */
    private void cityClick() {
        // Redraws the list rows, caches the stored GPS city's Area as the local area when it
        // resolves, then refreshes the add image from the current provider title.
        mSearchListView.invalidateViews();
        String city = YKanDataUtils.getServiceGPS(
                AreaSearchChannelActivity.this).get("gps");
        AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(
                AreaSearchChannelActivity.this);
        Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
        if (mArea != null) {
            local(mArea);
        }
        changeImageView();
    }

    /**
     * 本地缓存
     */
    private void local(Area _cInfo) {
        // Looks up the parent by its id as a string; when no parent is found, an empty parent name
        // is saved with the area's name, id and parent id.
        YKanDataUtils.areaStart(true, AreaSearchChannelActivity.this);
        BusinessArea businessArea = new BusinessArea(
                AreaSearchChannelActivity.this);
        Area parentArea = businessArea.getAreaByID("" + _cInfo.getAreaParent());

        YKanDataUtils.locationGPS(_cInfo.getAreaName(),
              !Utility.isEmpty(parentArea)? parentArea.getAreaName():"",_cInfo.getId(), _cInfo.getAreaParent(),this);
    }

    /**
     * 处理消息
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created on the activity's thread when the field is initialised, so
            // these branches can update views while ThreadData runs elsewhere.
            switch (msg.what) {
            case 1:
                mDialog.dismiss();
                @SuppressWarnings("unchecked")
                List<ChannelInfo> searchChannels = (List<ChannelInfo>) msg.obj;
                AddChannelAdapter mAddChannelAdapter = new AddChannelAdapter(
                        AreaSearchChannelActivity.this, searchChannels);
                mSearchListView.setAdapter(mAddChannelAdapter);
                // Channel results hide the city panel, while area results in case 2 show it.
                mLinearLayout.setVisibility(View.GONE);

                break;
            case 2:
                mDialog.dismiss();
                @SuppressWarnings("unchecked")
                List<Area> mAreas = (List<Area>) msg.obj;
                // A null or empty area list leaves the current adapter in place and only shows a
                // toast.
                if (!Utility.isEmpty(mAreas)) {
                    UpdateAreaAdapter mUpdateAreaAdapter = new UpdateAreaAdapter(
                            AreaSearchChannelActivity.this, mAreas);
                    mSearchListView.setAdapter(mUpdateAreaAdapter);
                    mLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    UiUtility
                            .showToast(
                                    AreaSearchChannelActivity.this,
                                    getResources()
                                            .getString(
                                                    R.string.do_not_have_to_query_the_region));
                }

                break;
            case 3:
                mDialog.dismiss();
                // Search failure: the server's error text is shown when an exception was sent, or
                // the exception's own message when the reply could not be read.
                YkanException e = (YkanException) msg.obj;
                // A null exception object closes the dialog without any toast.
                if (e != null) {
                    UiUtility.showToast(AreaSearchChannelActivity.this, e.getHttpbaseData() != null
                            ? e.getHttpbaseData().getError() : e.getMessage());
                }
                break;

            }

        }

    };

    /**
     * 运营商处理消息集处理机制
     */

    private Handler mBtnHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {

            // ADD_CLASS_PROVIDER_SUCESS carries the operator list in obj and the area id in arg1.
            switch (msg.what) {
            case ProviderThread.ADD_CLASS_PROVIDER_SUCESS:

                List<Operators> mOperators = (List<Operators>) msg.obj;
                if (!Utility.isEmpty(mOperators)) {
                    int size = mOperators.size();
                    int areaId = msg.arg1;
                    // With more than one operator, the user picks one in ProviderDialog; it is
                    // opened on the parent activity and given this handler and the area id.
                    if ( size >1) {
                      AreaSearchChannelActivity activity = AreaSearchChannelActivity.this;
	                    new ProviderDialog(activity.getParent(), mOperators, areaId,this).show();
	
	                } else {
	                    // With exactly one operator, the code logs the choice, stores it, updates
	                    // both labels, caches the city and starts RemoteControlThread, which
	                    // reports to this same handler.
	                    Operators operators = mOperators.get(0);
	                    StasManager.addActionLog(StasContants.MODULE_APP, "app_provider", operators.getAreaName()+operators.getName());
	                    String name = operators.getName();
	                    YKanDataUtils.provider(AreaSearchChannelActivity.this, operators);
	                    YKanDataUtils.editToHome(1109,
	                            AreaSearchChannelActivity.this);
	                    mProviderTitle.setText(name);
	                    String city = YKanDataUtils.getServiceGPS(
	                            AreaSearchChannelActivity.this).get("gps");
	                    mGPSCity.setText(city);
	                    cityClick();
	                    new RemoteControlThread(AreaSearchChannelActivity.this,this).start();
                }    
                    
            } 
                // Runs for every success message, including an empty list and the case where
                // ProviderDialog was opened.
                mDialog.dismiss();
                
            
                break;
            case ProviderThread.ADD_CLASS_PROVIDER_ERROR:
                // Clearing the title makes changeImageView hide the add image.
                mProviderTitle.setText("");
                changeImageView();
                mDialog.dismiss();
                break;

            case ProviderThread.ADD_CLASS_PROVIDER_SUCESS_MUCH:
                // Here the provider is read back from stored data rather than from the message.
                String tilte = YKanDataUtils
                        .getProvider(AreaSearchChannelActivity.this);
                YKanDataUtils.editToHome(1109,
                        AreaSearchChannelActivity.this);
                mProviderTitle.setText(tilte);
                String city = YKanDataUtils.getServiceGPS(
                        AreaSearchChannelActivity.this).get("gps");
                mGPSCity.setText(city);
                cityClick();
                mDialog.dismiss();
                break;
               
            }
        }

    };

    /**
     * Runs one request chosen by mTag and always hands the result to mHandler, so views are
     * touched only on the handler's thread.
     */
    private class ThreadData extends Thread {

        private final String mTag;
        private final String mKeyWork;

        /**
         * 线程构造器
         *@param tag 由该标志符置位执行何数据请求
         *@param keyWork 搜索关键字
         */
        public ThreadData(String tag, String keyWork) {
            mTag = tag;
            mKeyWork = keyWork;

        }

        @Override
        public void run() {

            Message msg = mHandler.obtainMessage();
            if ("select".equals(mTag)) {
                BusinessArea mBusinessArea = new BusinessArea(
                        AreaSearchChannelActivity.this);
                msg.obj = mBusinessArea.getListAreaByAreaNameSearch(mKeyWork);
                // The area search has no try block, so any unchecked failure ends the thread
                // without a message and leaves the dialog showing.
                msg.what = 2;
            } else if ("search".equals(mTag)) {
                try {

                    // what is set to 1 before the request; a YkanException replaces it with 3 and
                    // puts the exception in obj.
                    msg.what = 1;
                    msg.obj = channelInfoManage
                            .requestByKeywordFindChannel(mKeyWork);
                    
                } catch (YkanException e) {
                    msg.what = 3;
                    msg.obj = e;
                }
            }

            mHandler.sendMessage(msg);
            super.run();
        }

    }

}
