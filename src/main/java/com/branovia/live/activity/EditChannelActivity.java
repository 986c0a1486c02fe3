/*
 * Shows the user's channel list in a drag-sortable list where each row has a remote-control
 * number, a hide toggle and a test button, and keeps those numbers in order as rows are dragged or
 * renumbered. Loading runs on a background ThreadData that posts what=3 to mHandler, which builds
 * EditArrayAdapter and attaches it. A broadcast with action "com.branovia.live.channel.init"
 * reloads the list the same way. Drags go through onDrop to moveData, which uses getBreak and
 * getBreakPos to find jumps in the numbering and renumbers slices through BusinessAreaChannel;
 * wheel edits go through click, DialogWheel and onDataChange to processOffset. mHandler carries
 * every result from a worker thread back to the UI thread, and updateChannel on back starts
 * ChannelEditThread when the stored edit flag is 1109 or 1108.
 */
package com.branovia.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.branovia.live.HelpRequestUrl;
import com.branovia.live.R;
import com.branovia.live.controls.DialogWheel;
import com.branovia.live.entities.Area;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.branovia.live.services.DownloadChannelData;
import com.branovia.live.services.business.BusinessAreaChannel;
import com.branovia.live.utils.ChannelEditThread;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.utils.DownloadProviderDialog;
import com.branovia.live.weiget.DragSortController;
import com.branovia.live.weiget.DragSortListView;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.ui.act.RotationFragmentActivity;
import com.zalsatec.ykds.ctrl.ui.act.WebViewActivity;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 编辑频道activity
 * 频道界面：添加频道，收藏操作
 */
public class EditChannelActivity extends RotationFragmentActivity implements DialogWheel.OnWhellDataChangeListener{
	private static final String TAG = "EditChannelActivity";
	private ImageView back;
	private ImageView add;
	private Button download_btn;
	private Activity mContext;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	private Dialog mDialog;
	private EditArrayAdapter adapter;
	/**
	 * The five drag and remove settings below are read only by buildController and init, so
	 * changing them after onCreate does not reach the controller already built.
	 */
	public int dragStartMode = 2;
	public boolean removeEnabled = false;
	public int removeMode = 1;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;
	private DragSortListView mDslv;
	private DragSortController mController;
	private BusinessAreaChannel mBusinessAreaChannel;
	/**
	 * Created with the field so that registerReceiver in init and unregisterReceiver in onDestroy
	 * use the same instance.
	 */
	private ChannelUpdateBroadcastReceiver mChannelUpdateBroadcastReceiver = new ChannelUpdateBroadcastReceiver();
	/**
	 * Stays 0 when findArea returns null, and is passed as the area to every renumbering call.
	 */
	private int mAreaId;
	private LinearLayout buttonPrompt;//提示栏
	/**
	 * Same value as the what code that makes mHandler only call notifyDataSetChanged.
	 */
	private final int UPDATE_CHANEL = 7;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_channel);
		init();
		setListener();
		// Assigned after init and setListener, so it is read only from click callbacks, which run
		// after onCreate has returned.
		mContext = this;
	}
	/**
	 * Opens the help page in WebViewActivity, passing the header extra and the edit-channel help
	 * URL.
	 */
	public void onClick(View view){
		Intent intent = new Intent(this,WebViewActivity.class);
		intent.putExtra(WebViewActivity.HIDE_HEADER, "帮助");
		intent.putExtra(WebViewActivity.URL_PARAM, HelpRequestUrl.HELP_EDIT_CHANNEL);
		startActivity(intent);
	}
	/**
	 * 初始化参数
	 */
	private void init(){
		 back = (ImageView) findViewById(R.id.back);
		 add = (ImageView) findViewById(R.id.add_btn);
		 download_btn = (Button) findViewById(R.id.dowload_btn);
		 mDslv = (DragSortListView) findViewById(android.R.id.list);
		 buttonPrompt = (LinearLayout) findViewById(R.id.button_prompt);
		 // The delete view inside the prompt bar only hides the bar (see the R.id.delete case).
		 buttonPrompt.findViewById(R.id.delete).setOnClickListener(mOnClickListener );  
		 // The one controller acts as float-view manager and touch listener, so drag handles and
		 // click-remove views are detected by the same object.
		 mController = buildController(mDslv);
        mDslv.setFloatViewManager(mController);
        mDslv.setOnTouchListener(mController);
        mDslv.setDragEnabled(dragEnabled);
        mDslv.setDropListener(onDrop);
        mDslv.setRemoveListener(onRemove);
        mBusinessAreaChannel = new BusinessAreaChannel(this);
		registerReceiver(mChannelUpdateBroadcastReceiver,new IntentFilter("com.branovia.live.channel.init"));
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(this);
		Area mArea = YKanDataUtils.findArea(this);
		if (mArea != null) {
			mAreaId = mArea.getId();
		}
		//显示初始化页面
		if (adapter !=null) {
			if (isWhell) {//波轮改变数据
    			new ThreadData().start();
    				isWhell = false;
    		}else{
    			mDslv.setAdapter(adapter);
    		}
		}
		else{
			new ThreadData().start();
		}
	}
	
	 /**
     * Here we create a controller that connects the DragSortListView to 
     * all of its 'functionality providers' (like drag-sort, remove, etc.).
     * All we need is the DragSortListView.
     * 
     * @param dslv
     * @return The controller which ties the handlers to the DragSortListView.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
	}

	private void setListener() {
		back.setOnClickListener(mOnClickListener);
		add.setOnClickListener(mOnClickListener);
		download_btn.setOnClickListener(mOnClickListener);
	}

	/**
	 * Returns true only when the stored flag is 1109 or 1108; it then shows the loading dialog,
	 * starts ChannelEditThread with that flag and mHandler, and writes 1102, which matches neither
	 * value, so a second call starts nothing.
	 */
	private boolean updateChannel() {
		boolean flag = false;
		int editHome = YKanDataUtils.getEditToHome(this);
		if (editHome == 1109 || editHome == 1108) {
			flag = true;
			// No wheel change may have made the dialog yet.
			if (mDialog == null) {
				mDialog = UiUtility.createLoadingDialogForDevice(this, "正在更新..");
			}
			mDialog.show();
			new ChannelEditThread(this, editHome, mHandler).start();
			YKanDataUtils.editToHome(1102, this);
		}
		return flag;
	}

	@Override
	public void onBackPressed() {
		// When no update starts, what=1 asks mHandler to finish; in both cases the area flag is
		// cleared before super.onBackPressed runs.
		boolean flag = updateChannel();
		if (!flag) {
			mHandler.sendEmptyMessage(1);
		}
		YKanDataUtils.areaStart(false, this);
		super.onBackPressed();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			 switch(v.getId()){
			 case R.id.back:
				 // Hides the soft keyboard from whichever view has focus before going back;
				 // getCurrentFocus can return null, so it is checked first.
				 InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
				    if(null!=EditChannelActivity.this.getCurrentFocus()){  
				    	imm.hideSoftInputFromWindow(EditChannelActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);    
				    	Logger.e(TAG, "getCurrentFocus 不空");
				    }
				    else{
				    	Logger.e(TAG, "getCurrentFocus 空");
				    }
				 onBackPressed();
				 break;
			 case R.id.add_btn:
				 Intent mIntent = new Intent(EditChannelActivity.this, AddChannelTabActivity.class);
				 mIntent.putExtra("TOPTAB", "channel");
				 startActivity(mIntent);
				 break;
			 case R.id.dowload_btn:
				 // Only binderOK starts the download and dismisses the dialog; cancel just logs,
				 // and outside taps are ignored because of setCanceledOnTouchOutside(false).
				 DownloadProviderDialog mDownloadProviderDialog = new DownloadProviderDialog(mContext, new DownloadProviderDialog.ProviderBinderDialog() {
					 @Override
					 public void binderOK(DownloadProviderDialog downloadProviderDialog) {
						 Logger.e(TAG, "click ok");
						 downLoadChannel();
						 downloadProviderDialog.dismiss();
					 }

					 @Override
					 public void binderCannel() {
						 Logger.e(TAG, "click cancel");
					 }
				 });
				 mDownloadProviderDialog.setCanceledOnTouchOutside(false);
				 mDownloadProviderDialog.show();
				 break;
			 case R.id.delete:
				 buttonPrompt.setVisibility(View.GONE); 
				 break;
			 default:
				 break;
			 }
		}
	};
	
	/**
	 * Single route from worker threads to the UI: 1 finishes, 2 shows the loading dialog, 3
	 * installs a loaded list, 4, 5 and 6 dismiss the dialog with a success, failure or empty-data
	 * toast, and 7 redraws the rows.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				finish();
				break;
			case 2:
				// ChannelEditThread also sends 2 when it is done, after back has finished this screen.
				if (isFinishing()) {
					break;
				}
				mDialog = UiUtility.createLoadingDialogForDevice(EditChannelActivity.this, "正在更新..");
				mDialog.show();
				break;
			case 3:
				@SuppressWarnings("unchecked")
				List<ChannelInfo> cInfos = (List<ChannelInfo>) msg.obj;
				Logger.e(TAG,""+cInfos);
				// ArrayAdapter keeps the list object it is given, and mChannelInfo holds the same
				// reference, so remove and insert on the adapter reorder the list that subList
				// later slices.
				adapter = new EditArrayAdapter(EditChannelActivity.this, cInfos);
				mDslv.setAdapter(adapter);
				break;
			case 4:
				mDialog.dismiss();
				Toast.makeText(getApplicationContext(), getString(R.string.update_success), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				mDialog.dismiss();
				Toast.makeText(getApplicationContext(), "更新失败！", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				mDialog.dismiss();
				Toast.makeText(getApplicationContext(), getString(R.string.download_data_is_empty), Toast.LENGTH_SHORT).show();
				break;
			case 7:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Built fresh for each row and never attached to the view; it only groups the lookups done in
	 * getView.
	 */
	private class HolderView {
		TextView mChannelName;
		Button mControlButton;
		ToggleButton mToggleButtonHide;
		Button remoteControlTest;//测试遥控
	}
	
	class EditArrayAdapter extends ArrayAdapter<ChannelInfo> {
		LayoutInflater inflater;
		List<ChannelInfo> mChannelInfo;

		public EditArrayAdapter(Context context,List<ChannelInfo> objects) {
			super(context, R.layout.adapter_edit_channel_item, objects);
			inflater = LayoutInflater.from(context);
			mChannelInfo = objects;
		}
		
		public 	List<ChannelInfo> getChannelInfo(){
			return mChannelInfo;
		}
		
		/**
		 * Clamps end to the size and returns a view of the backing list, or null when the list is
		 * empty; for example with 5 items subList(3, 9) gives items 3 and 4. start is used as
		 * given.
		 */
		public List<ChannelInfo> subList(int start,int end){
			List<ChannelInfo> list = null;
			if (!Utility.isEmpty(mChannelInfo)) {
				int size = mChannelInfo.size();
				if (end >=  size) {
					end = size;
				}
				list = mChannelInfo.subList(start, end);
			}
			return list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelInfo cInfo = getItem(position);
			HolderView mHolderView = new HolderView();
			View view = inflater.inflate(R.layout.adapter_edit_channel_item, null);
			mHolderView.mChannelName = (TextView) view.findViewById(R.id.program_delegate_title_edit_item);
			mHolderView.mControlButton = (Button) view.findViewById(R.id.program_delegate_num_edit_item);
			mHolderView.mToggleButtonHide = (ToggleButton) view.findViewById(R.id.control_option_item);
			mHolderView.remoteControlTest = (Button) view.findViewById(R.id.remote_control_test_item);
			mHolderView.mChannelName.setText(cInfo.getName());
			int _control = cInfo.getControl();
			if (_control > 0) {
				mHolderView.mControlButton.setText(""+_control);
			}
			int type = cInfo.getChannelUserDelete();
			// channelUserDelete 0 shows the toggle off, 3 or 4 shows it on, and any other value
			// leaves the layout default. The listener is attached only afterwards, so this
			// setChecked does not trigger it.
			switch (type) {
			case 0:
				mHolderView.mToggleButtonHide.setChecked(false);
				break;
			case 3:
			case 4:
				mHolderView.mToggleButtonHide.setChecked(true);
				break;
			default:
				break;
			}
			onCheckedChanged(cInfo, mHolderView.mToggleButtonHide);
			click(mHolderView.mControlButton,cInfo.getId(),position);
			// The test button captures the control button's displayed text at bind time, not the
			// current ChannelInfo value.
			ButoonClik(mHolderView.remoteControlTest,mHolderView.mControlButton.getText().toString());
			return view;
		}
	}
	
	/**
	 * 测试遥控
	 * @param mButton
	 * @param control
	 */
	void ButoonClik(Button mButton, final String control) {
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Utility.isFastDoubleClick()){
					if (control != null) {
						int num = Utility.CInt(control, 0);
						RemoteControlUtil.isSendNumber(mContext, num, null);
					} else {
						UiUtility.showToast(mContext, "没有遥控数据");
					}
				}
			}
		});
	}
	/**
	 * Positions arrive as list indexes; all renumbering after a drop happens in moveData.
	 */
	private DragSortListView.DropListener onDrop = 
			new DragSortListView.DropListener() {
		public void drop(int from, int to) {
			// 重新计算该适配器中遥控值
			moveData(from,to);
		}
	};

	/**
	 * Only removes the row from the adapter; the controller is built with removeEnabled false.
	 */
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		public void remove(int which) {
			adapter.remove(adapter.getItem(which));
		}
	};
	
	//***************波轮数据*******
	void click(final Button btn, final int id, final int position) {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					ChannelInfo mInfo = mChannelInfoBusinessManage.getByIdChannelInfo(id);
						if (!Utility.isEmpty(mInfo)) {
							controlSort = mInfo.getControl();
							int iMinNum = 1;// 最小遥控值
							if (position>0) {
								ChannelInfo c_pre = adapter.getItem(position - 1);
								int _Control = c_pre.getControl();
								iMinNum = _Control + 1;
							}
							String title = "本调整不得小于" + iMinNum;
							YKanDataUtils.editToHome(1102, EditChannelActivity.this);
							DialogWheel mDialogWheel = new DialogWheel(EditChannelActivity.this,btn, mInfo, position, iMinNum, title);
							mDialogWheel.show();
							mDialogWheel.setOnWhellDataChangeListener(EditChannelActivity.this);
						}
				}
		});
	}

	/**
	 * Number of the row last opened in the wheel; onDataChange only logs it.
	 */
	int controlSort = -1;
	/**
	 * Set after a wheel edit; init reads it to reload rather than reuse the adapter.
	 */
	boolean isWhell = false;

	@Override
	public void onDataChange(final int control, final int position) {
		 mHandler.sendEmptyMessage(2);
		new Thread(){
			public void run() {
				if (adapter != null) {
					try {
						ChannelInfo cInfo = adapter.getItem(position);
						int sControl = cInfo.getControl();
						int offset = control - sControl;
						Logger.e(TAG, " controlSort："+ controlSort+ " 原值:" + sControl+ " 新值: "+ control	+ " 偏移:"+ offset + " pos:"+ position);
						//判断是如何处理的
						if (control == 0) {// 不能小于1
							cInfo.setControl(sControl);
							mHandler.sendEmptyMessage(7);
							isWhell = true;
							UiUtility.showToast(EditChannelActivity.this, "不能小于1");
							return;
						}
						if (control == sControl) {
							Logger.e(TAG, " it is same, do not need to process it.");
						}else if(offset > 0){//从小到大
							Logger.e(TAG, "处理从小变大");
							processOffset(position, offset);
						}else{//从大变小
							Logger.e(TAG, "处理从大变小");
							if (position>0) {
								ChannelInfo c_pre = adapter.getItem(position - 1);
								int _Control = c_pre.getControl();
								if (_Control>=control) {
									cInfo.setControl(sControl);
									mHandler.sendEmptyMessage(7);
									UiUtility.showToast(EditChannelActivity.this, "此改动不能小于"+ (_Control + 1));
								}else{
									processOffset(position, offset);
								}
							}else{
								processOffset(position, offset);
							}
						}
						isWhell = true;
						return;
					} catch (Exception e) {
					}finally{//最起码刷新界面
						mHandler.sendEmptyMessage(4);
					}
				}
			};
		}.start();
	}
	
	/**
	 * findEditChannleAll runs on this thread, and the list reaches the UI thread as what=3.
	 */
	private class ThreadData extends Thread{
		
		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			msg.what = 3;
			msg.obj = mChannelInfoBusinessManage.findEditChannleAll();
            mHandler.sendMessage(msg);
		}
		
	}
	
	 @Override
	public void onDestroy() {
		 super.onDestroy();
		 unregisterReceiver(mChannelUpdateBroadcastReceiver);
		 // Back with a provider change pending finishes the screen while the update dialog shows.
		 if (mDialog != null) {
			 mDialog.dismiss();
		 }
	}

	/**
	    * 查找遥控值为control的位置
	    * @param control
	    * @param cInfos
	    * @return int 
	    */
	    public int getPosition(int control,List<ChannelInfo> cInfos){
	    	int position = -1;
	    	if (!Utility.isEmpty(cInfos)) {
				int size = cInfos.size();
				for (int i = 0; i < size; i++) {
					ChannelInfo channelInfo = cInfos.get(i);
					int con = channelInfo.getControl();
					if (con == control) {
						position = i;
						return position;
					}
				}
		  }
	    	return position;
	    }

	/**
	 * Every broadcast starts a new ThreadData, which replaces the adapter when its list arrives.
	 */
	class ChannelUpdateBroadcastReceiver extends BroadcastReceiver  
	{  
		@Override  
		public void onReceive(Context context, Intent intent)   
		{  
			Logger.e(TAG, "接收到广播 yes");
			new ThreadData().start();
		}  
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}
	 
	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	/**
	 * 在from与to之间的频道中查找遥控号断层
	 * 返回断层频道相对范围起点的序号（从1计），无断层返回0
	 * 
	 * @return int 
	 */
	public  int getBreak(int from,int to){
		int iPos = 0;
		int start = 0;
	    int end = 0;
		if (from>to) {
			start = to;
		}else{
			start = from;
		}
		if (from>to) {
			end = from;
		}else{
			end = to;
		}
		end+=1;
		List<ChannelInfo> cInfo = adapter.subList(start,end);
		// 计算有没有断层
		start = 0;
		end = 0;
		for (ChannelInfo channelInfo : cInfo) {
			int _next = channelInfo.getControl();
			end+=1;
			if (start == 0) {
				start = _next;
			}else{
				if ((_next-start)>1) {
					Logger.e(TAG, "有断层 "+"src:" + channelInfo.getName()+ " 遥控号:" + _next);
					iPos = end;
					break;
				}
				start = _next;
			}
			Logger.e(TAG, "src:" + channelInfo.getName()+ " 遥控号:" + _next);
		}
		if (iPos == 0) {
			Logger.e(TAG, "无断层");
		}
		return iPos;
	}

	/**
	 * 获取断层的位置
	 * 从from开始查找，没有断层时返回总数
	 * @return
	 */
	public   int getBreakPos(int Control,int from){
		int iBPos = 0;
		int pre = Control;
		int i;
		int iCount = adapter.getCount(); 
		for ( i = from; i < iCount; i++) {
			ChannelInfo cInfo = adapter.getItem(i);
			int cur = cInfo.getControl();
			if (pre == 0) {
				pre = cur;
			}else{
				if ((cur-pre)>1) {
					Logger.e(TAG, "新断层:"+cInfo.getName()+" 遥控号："+cInfo.getControl()+" pre:"+pre);
					iBPos = i;
					break;
				}
				pre = cur;
			}
			Logger.e(TAG, "getBreakPos:"+ cInfo.getName() + " 遥控号:" + cur);
		}
		if (iBPos == 0&&i==iCount) {
		   	iBPos = iCount;
		   	Logger.e(TAG, "到最后:" + iBPos);
		}
		return iBPos;
	}
	
	/**
	 * Passes every row from position from to the end, together with offset (which may be
	 * negative), to updateControlSubOne, then redraws and writes 1102; a negative from does
	 * nothing.
	 */
	public void processOffset(int from,int offset){
		if (from>=0) {
       	 Logger.e(TAG, "from:"+from+" 偏移量:" +offset);
       	 try{
       		List<ChannelInfo> toInfo = adapter.subList(from,adapter.getCount());
       		mBusinessAreaChannel.updateControlSubOne(offset, mAreaId, toInfo);
			mHandler.sendEmptyMessage(7);
       		YKanDataUtils.editToHome(1102,EditChannelActivity.this);
       	}catch (Exception e) {
       		 Logger.e(TAG, e.getMessage());
		}
		}
	}
	
	 /**
	  * Equal or negative positions leave the list unchanged.
	  */
	 public void moveData(int from,int to){
		 if (from>=0&&to>=0) {
			 Logger.e(TAG, "| 84 from:" +from+";to:"+to);
       	 	if (from == to) {
				return;
			}
       	 	// The jump is measured on the order before the move, and the moved row's number and
       	 	// the target row's number are read before remove and insert shift the rows.
       	 	int iBGap = getBreak(from,to);
       	 	ChannelInfo item = adapter.getItem(from);//要移动的频道
       	 	int control = item.getControl();
       	 	ChannelInfo _fromInfo = adapter.getItem(to);//被顶下来的频道
       	 	int _fromControl = _fromInfo.getControl();
       	 	adapter.remove(item);
       	 	adapter.insert(item, to);
       	 	try{
       	 		Logger.d(TAG, "oldIndex:"+from+"--newIndex:"+to);
       	 		// Without a jump, dragging numbers [1,2,3,4] from 0 to 2 gives order [2,3,1,4],
       	 		// and positions 0..2 are passed with 1 as the starting number.
       	 		if (to>from) {//oldIndex < newIndex
					if (iBGap>0) {//则有断层
						//-把断层前的-1
						if (iBGap>2) {
							List<ChannelInfo> fromInfo = adapter.subList(from,from+iBGap-2);
							mBusinessAreaChannel.updateControlSubOne(-1, mAreaId, fromInfo);
						}
						//-把断层后的+1
						int toGap = getBreakPos(_fromControl,to+1);
						if (toGap>0) {
							List<ChannelInfo> fromInfo = adapter.subList(to,toGap);
							_fromControl+=1;
							mBusinessAreaChannel.updateControlAddOne(_fromControl, mAreaId, fromInfo);
						}
					}else{
						//如果没有断层
						//-把from到to范围的数据从control开始重新编号
						List<ChannelInfo> toInfo = adapter.subList(from,to+1);
						mBusinessAreaChannel.updateControlAddOne(control, mAreaId, toInfo);
					}
				}else if (to< from){//oldIndex > newIndex
					if (iBGap>0) {//则有断层
						// The scan starts from the moved row's old number just after its old
						// position; rows between it and the next jump get -1.
						int toGap = getBreakPos(control,from+1);
						//from之后到断层前的-1
						if (toGap >0) {
							List<ChannelInfo> fromInfo = adapter.subList(from+1,toGap);
							mBusinessAreaChannel.updateControlSubOne(-1, mAreaId, fromInfo);
						}
						//从to开始到断层前的重新编号
						List<ChannelInfo> fromInfo = adapter.subList(to,to+iBGap);
						mBusinessAreaChannel.updateControlAddOne(_fromControl, mAreaId, fromInfo);
					}else{
						//没有断层
						List<ChannelInfo> fromInfo = adapter.subList(to,from+1);
						mBusinessAreaChannel.updateControlAddOne(_fromControl, mAreaId, fromInfo);
					}
				}
				// Written after any renumbering that does not throw; an exception skips this write
				// and is only logged.
				YKanDataUtils.editToHome(1102,EditChannelActivity.this);
       	 	}catch (Exception e) {
          		 Logger.e(TAG, e.getMessage());
			}
		 }
		}
	 
	 /**
	  * Starts DownloadChannelData with this activity and mHandler once the confirmation dialog is
	  * accepted.
	  */
	 private void downLoadChannel() {
		 DownloadChannelData downloadChannelData = new DownloadChannelData(this,mHandler);
		 downloadChannelData.start();
	}
	 
	 /**
	  * 为按钮设置选中状态监听
	  */
	 void onCheckedChanged(final ChannelInfo channelInfo, CompoundButton ... btns) {
			for (CompoundButton compoundButton : btns) {
				onCheckedChanged(compoundButton, channelInfo);
			}
		}
		
		
		/**
		 * A non-negative result from changeLove or hideChannel is stored as the channel's
		 * channelUserDelete; a negative result puts the toggle back to its previous state.
		 */
		void onCheckedChanged(final CompoundButton mCompoundButton, final ChannelInfo channelInfo) {
			mCompoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					boolean isSuccess = false;// 主要是失败是回滚状态
					switch (buttonView.getId()) {
					case R.id.control_edit_item:// 添加收藏
						YKanDataUtils.editToHome(1102,EditChannelActivity.this);
						int isLove = mChannelInfoBusinessManage.changeLove(channelInfo, isChecked);
						if (isLove >= 0) {
							channelInfo.setChannelUserDelete(isLove);
							isSuccess = true;
						}
						if (!isSuccess) {
							// The listener is detached while the toggle is reverted so the revert
							// does not call this handler again, and is then reattached.
							buttonView.setOnCheckedChangeListener(null);
							buttonView.setChecked(isChecked ? false : true);
							buttonView.setOnCheckedChangeListener(this);
						}
						break;
					case R.id.control_option_item:// 全部/不显示
						YKanDataUtils.editToHome(1102,EditChannelActivity.this);
						int NOShow = mChannelInfoBusinessManage.hideChannel(channelInfo);
						if (NOShow >= 0) {
							// hideChannel's new value (3 or 4 hidden), which getView restores the toggle from.
							channelInfo.setChannelUserDelete(NOShow);
							isSuccess = true;
						}
						if (!isSuccess) {
							buttonView.setOnCheckedChangeListener(null);
							buttonView.setChecked(isChecked ? false : true);
							buttonView.setOnCheckedChangeListener(this);
						}
						break;
					default:
						break;
					}

				}
			});

		}
}
