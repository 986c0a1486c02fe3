/*
 * Drives the home menu panel that is already in the hosting activity's layout. init binds its rows
 * and toggles, hides rows that don't apply, shows the user name and looks up the wake-up code type
 * and the "audiotwo" device. Each tap first broadcasts a "toggle" intent, then opens login or user
 * details, a web page, the share screen or the about popup; the two toggles write straight through
 * to YkanSDKManager settings. The wake-up row shows a dialog and sends the wake-up code on a
 * worker thread, which reports back through the handler given to setHandler. setWakeUpVisibility
 * controls both that row and the flag the send loop checks.
 */
package com.branovia.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.branovia.live.HelpRequestUrl;
import com.branovia.live.R;
import com.branovia.live.RequestUrl;
import com.branovia.live.activity.LoginActivity;
import com.branovia.live.activity.ShareActivity;
import com.branovia.live.activity.UserInfoActivity;
import com.branovia.live.cache.ContextData;
import com.branovia.live.controls.AboutPopWindow;
import com.branovia.live.controls.WakeUpDialog;
import com.branovia.live.entities.ShareObject;
import com.branovia.live.entities.UserInfo;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.utils.ScmUtility;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.HashMap;

public class InterMenuView implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	public static String USER_EXIT = "com.branovia.live.user_exit";
	private View mView;
	private ToggleButton shakePrompt = null;
	private ToggleButton screenPrompt = null;
	private RelativeLayout about;
	private RelativeLayout mail;
	private RelativeLayout mHelp;
	private RelativeLayout wakeUp;
	private RelativeLayout mUserStatus;
	private TextView mUserName;
	private RelativeLayout mFriendsRecommended;
	private RelativeLayout mKukanFeedback;
	private TextView homeTitle;
	private Handler mHandler;
	private Activity mActivity;
	/**
	 * Holds the most recent wake-up dialog; each tap replaces it, so goneWakeUpPrompt and
	 * WakeUpFinish act only on the latest one.
	 */
	WakeUpDialog dialog;
	private AllConType.Contype kjtwoContype;
	private Devices devices;
	/**
	 * Starts true, so sends run even before setWakeUpVisibility is called; once cleared,
	 * sendwakeUpCmd stops before its next send.
	 */
	boolean kjtwoisUse = true;
	
	public InterMenuView(Activity activity) {
		mActivity = activity;
		// The activity must already hold the menu layout, because init finds R.id.layout_home_menu
		// through mActivity.findViewById.
		this.init();
	}
	
	public void setHandler(Handler h){
		mHandler = h;
	}
	
	public void sethomeTitleText(String title){
		homeTitle.setText(title);
		// Clearing the background with 0 removes any image set by sethomeTitleBackground, so the
		// title shows either text or that image.
		homeTitle.setBackgroundResource(0);
	}
	
	public void sethomeTitleText(int resid){
		homeTitle.setText(resid);
		homeTitle.setBackgroundResource(0);
	}
	
	public void sethomeTitleBackground(int resid){
		homeTitle.setText("");
		homeTitle.setBackgroundResource(resid);
	}
	private void init() {
    	mView = mActivity.findViewById(R.id.layout_home_menu);
		about = (RelativeLayout) mView.findViewById(R.id.about);
		mUserName = (TextView) mView.findViewById(R.id.home_username);
		shakePrompt = (ToggleButton) mView.findViewById(R.id.shake_prompt);
		mUserStatus = (RelativeLayout) mView.findViewById(R.id.user_status);
		homeTitle = (TextView) mView.findViewById(R.id.home_title);
		screenPrompt = (ToggleButton) mView.findViewById(R.id.screen_prompt);
		// Both toggles take their stored state before their listeners are attached below, so this
		// initial setChecked does not call onCheckedChanged and write the same value back.
		shakePrompt.setChecked(YkanSDKManager.isShakeSendCode());
		mFriendsRecommended = (RelativeLayout)mView.findViewById(R.id.friends_recommended);
		mKukanFeedback = (RelativeLayout)mView.findViewById(R.id.kukan_feedback);
		mHelp = (RelativeLayout) mView.findViewById(R.id.help);
		mail  = (RelativeLayout) mView.findViewById(R.id.mail_rl);
		wakeUp  = (RelativeLayout) mView.findViewById(R.id.wake_up);

		// In the international build the mail and feedback rows are hidden, although their click
		// cases remain.
		if(Utility.isInterVersion(mActivity.getApplicationContext())){
			mail.setVisibility(View.GONE);
			mKukanFeedback.setVisibility(View.GONE);
		}

		screenPrompt.setChecked(YkanSDKManager.isScreenReverse());
		
		mUserStatus.setOnClickListener(this);
		mView.setOnClickListener(this);
		mFriendsRecommended.setOnClickListener(this);
		mKukanFeedback.setOnClickListener(this);
		screenPrompt.setOnCheckedChangeListener(this);
		shakePrompt.setOnCheckedChangeListener(this);
		about.setOnClickListener(this);
		mHelp.setOnClickListener(this);
		mail.setOnClickListener(this);
		wakeUp.setOnClickListener(this);
		// With no share targets the share row is hidden, so its click case cannot be reached.
		if(Utility.isEmpty(ScmUtility.getShareTargets(mActivity))){
			mFriendsRecommended.setVisibility(View.GONE);
		}
		initUserInfo();
		// Both values are looked up once here and reused by setWakeUpVisibility and every later
		// wake-up send.
		kjtwoContype = getConType();
		devices = DeviceDriverManager.instanceDriverManager().getDevices("audiotwo");
	}
	
	
	/**
	 * 创建该View
	 */
	public View onCreateView() {
		return mView;
	}

	public void onResume() {};

	@Override
	public void onClick(View v) {
		// Every click, including one on the panel background mView, which has no case of its own,
		// broadcasts the "toggle" action before the item is handled.
		Intent i = new Intent();
		i.setAction("toggle");
		mActivity.sendBroadcast(i);
		switch (v.getId()) {
		case R.id.user_status:
			// 账户状态
			if (!ScmUtility.isLogin(mActivity)) {
				Utility.onEvent(mActivity,"setup_login");
				StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_login", "登录");
				Intent intentTemp = new Intent(mActivity, LoginActivity.class);
				// Records that the login page was opened from the home page before LoginActivity
				// starts.
				ContextData.instanceContextData(mActivity).addBusinessData("loginPageFrom", "loginPageFromHomePage");
				mActivity.startActivity(intentTemp);
			} else {
				StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_login", "进入详情");
				Utility.onEvent(mActivity,"setup_userdetail");
				Intent intentTemp = new Intent(mActivity, UserInfoActivity.class);
				// The stored auth map is read again on each tap, and its COOKIE_AUTH value is
				// passed under the same key to UserInfoActivity.
				HashMap<String, Object> hashMap = YKanDataUtils.getPelvilixOauth(mActivity);
				String uid = (String) hashMap.get(UserInfo.COOKIE_AUTH);
				intentTemp.putExtra(UserInfo.COOKIE_AUTH, uid);
				mActivity.startActivity(intentTemp);
			}
			break;
		case R.id.wake_up:
			showWakeUpPrompt();
			// Sending runs off the UI thread because sendwakeUpCmd sleeps 100 ms after each send.
			SendwakeUThread mSendwakeUThread = new SendwakeUThread();
			mSendwakeUThread.start();
			break;
		case R.id.mail_rl:
			UiUtility.forwardTaoBao(mActivity,mActivity.getResources().getString(R.string.mail),HelpRequestUrl.LIVE_SHOP);
			StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", HelpRequestUrl.LIVE_SHOP);
			break;
		case R.id.kukan_feedback:
			StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_feedback", "");
			Utility.openQQClient(mActivity, HelpRequestUrl.FEEDBACK, true);
			break;
		case R.id.help:
			UiUtility.forwardWebViewAct(mActivity,mActivity.getResources().getString(R.string.home_help),HelpRequestUrl.HELP_ZERO);
			StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", HelpRequestUrl.HELP_ZERO);
			break;
		case R.id.friends_recommended:
			// 好友推荐			
			Utility.onEvent(mActivity,"setup_share");
			StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_share", "");
			Intent shareIntent = new Intent(mActivity, ShareActivity.class);
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ShareObject shareObject = new ShareObject();
			// The first "%S" in the share text becomes the app name; the update URL with {appid}
			// filled in is then appended after a single space.
			String content = mActivity.getResources().getString(R.string.share_content).replaceFirst("%S",mActivity.getResources().getString(R.string.app_name));
			String url = RequestUrl.APPLICATION_UPDATE_URL.replace("{appid}",Utility.getAPPId(mActivity));
			shareObject.setContent(content+ " " + url);
			shareIntent.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
			mActivity.startActivity(shareIntent);
			break;
		case R.id.about:
			//关于酷看			
			AboutPopWindow popupWindow = new AboutPopWindow(mActivity);
			popupWindow.ShowAboutPopWindow(mActivity.getWindow().getDecorView());
			break;
		default:
			break;
		}
	}

	public void showWakeUpPrompt(){
		// Being non-cancelable, the dialog cannot be closed with the back key; it is closed by
		// goneWakeUpPrompt or by the dialog itself.
		dialog = new WakeUpDialog(mActivity);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	public void goneWakeUpPrompt(){
		if(!Utility.isEmpty(dialog)) {
			dialog.dismiss();
		}
	}
	
	public void WakeUpFinish(){
		if(!Utility.isEmpty(dialog)) {
			Logger.e("InterMenuView", "WakeUpFinish");
			dialog.WakeUpFinish();
		}
	}
	
	class SendwakeUThread extends Thread{

		@Override
		public void run() {
			super.run();
			sendwakeUpCmd();
			// mHandler must have been set through setHandler before the wake-up row is tapped.
			// Message 3 is posted after the loop ends, whether it ran to the end or was cut short.
			mHandler.sendEmptyMessage(3);
			Logger.e("InterMenuView","FINISH:");
		}
	}
	
	public void sendwakeUpCmd(){
		// Sends the active code getAcitveNum times, 100 ms apart, after a single vibration; a
		// count of 3 gives three sends over about 300 ms, and a count of 0 sends nothing.
		int size = kjtwoContype.getAcitveNum();
		String cmd = kjtwoContype.getActiveSrc();
		UiUtility.playVibrate(mActivity);
		for(int j=0;j<size;j++){
			// The flag is checked before each send, so hiding the row partway through stops the
			// remaining sends.
			if(kjtwoisUse){
				Logger.e("InterMenuView", "j:"+j);
				devices.sendCMD(cmd);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Logger.e("InterMenuView", "e:"+e.getMessage());
				}
			}else{
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.shake_prompt:
			YkanSDKManager.setShakeSendCode(isChecked);
			break;
		case R.id.screen_prompt:
			YkanSDKManager.setScreenReverse(isChecked);
			break;
		default:
			break;
		}
	}


	/**
	 * Shows the logged-in user's name, or the login prompt when logged out.
	 */
	public  void initUserInfo() {
		if (ScmUtility.isLogin(mActivity)) {
			HashMap<String, Object> hashMap = YKanDataUtils.getPelvilixOauth(mActivity);
			String userName = (String) hashMap.get("user_facename");
			mUserName.setText(userName);
		} else {
			// When logged out, the cookies are cleared before the login prompt is shown in place
			// of a name.
			Utility.clearCookie(mActivity);
			mUserName.setText(mActivity.getResources().getString(R.string.login_user));
		}
	}
	
	public void updateData() {
		initUserInfo();
	}
	
	public void setWakeUpVisibility(boolean iskjtwo) {
		// The row shows only when the caller reports kjtwo and the code type has at least one
		// active send. Otherwise any open dialog is dismissed and an ongoing send loop stops.
		if (iskjtwo && kjtwoContype.getAcitveNum() > 0) {
			wakeUp.setVisibility(View.VISIBLE);
			kjtwoisUse = true;
		} else {
			wakeUp.setVisibility(View.GONE);
			goneWakeUpPrompt();
			kjtwoisUse = false;
		}
	}
	
	public AllConType.Contype getConType(){
		AllConTypeUtil mAllConTypeUtil = new AllConTypeUtil(mActivity);
		AllConType allConType = mAllConTypeUtil.initAllConType();
		// Defaults to an empty Contype, built on a new AllConType when the result is null, so the
		// method never returns null.
		AllConType.Contype kjtwoContype = (allConType != null ? allConType : new AllConType()).new Contype();
		Logger.e("InterMenuView", "allConType:"+allConType);
		if(!Utility.isEmpty(allConType)) {
			int size = allConType.getResult().size();
			// Scans every result, and the last one with drive 2 wins; with no match the empty
			// default is returned.
			for(int i=0;i<size;i++) {
				if(allConType.getResult().get(i).getDrive() == 2) {
					kjtwoContype = allConType.getResult().get(i);
				}
			}
		}
		return kjtwoContype;
	}
}
