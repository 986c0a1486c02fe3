/*
 * Supplies an IUser with no signed-in user: each login check returns false and each identity
 * getter returns an empty string. Its real work is in two places. In the settings screen, it finds
 * three rows by their string tags, makes them visible and wires two of them to open the provider
 * and channel editors. In the feedback action, it opens the help screen from the context kept by
 * the constructor.
 */
package pelvilix.live.customize.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.branovia.live.HelpActivity;
import com.branovia.live.activity.AddChannelTabActivity;
import com.branovia.live.activity.EditChannelActivity;
import com.branovia.live.utils.ProvidereditDialog;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.service.IUser;
import com.zalsatec.ykds.sys.utils.Utility;

public class CustomizeUserImpl implements IUser
{
	private Context ctx;
	
	public CustomizeUserImpl(Context ctx) {
		this.ctx=ctx;
	}

	@Override
	public boolean isLogin()
	{
		return false;
	}
	
	@Override
	public boolean isCalvirioLogin()
	{
		return false;
	}

	@Override
	public String getUserID()
	{
		return "";
	}

	@Override
	public String getCookieID()
	{
		return "";
	}

	@Override
	public String getUserName()
	{
		return "";
	}
	@Override
	public void initSettingViewAndSetListener(final Activity act,View[] views) {
		
		// Rows are matched by tag, so the array must hold all three tagged rows with non-null
		// tags; a row that is not found stays null when it is shown below.
		RelativeLayout mHdPriority=null,mProviderEdit=null,mChannelEdit=null;
		
		final Activity mActivity=act;
		
		for(View view:views){
			if(view.getTag().equals("mHdPriority"))
				mHdPriority=(RelativeLayout)view;
			if(view.getTag().equals("mProviderEdit"))
				mProviderEdit=(RelativeLayout)view;
			if(view.getTag().equals("mChannelEdit"))
				mChannelEdit=(RelativeLayout)view;
		}
		// The HD priority row is only made visible; no click listener is set on it here.
		mHdPriority.setVisibility(View.VISIBLE);
		mProviderEdit.setVisibility(View.VISIBLE);
		mChannelEdit.setVisibility(View.VISIBLE);
		
		mProviderEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,AddChannelTabActivity.class);
				intent.putExtra("TOPTAB", "gps");
				intent.putExtra("action", "update");
				mActivity.startActivity(intent);
			}
		});
		mChannelEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//检查是否选过服务商，如果没有则显示需要选择服务商对话框
				String providerObj = YKanDataUtils
						.getProviderObj(mActivity);
				if (Utility.isEmpty(providerObj)) {
					ProvidereditDialog mProvidereditDialog = new ProvidereditDialog(
							mActivity);
					mProvidereditDialog.show();
				} else {
					// editToHome runs before the channel editor is started, and only when a
					// provider is already stored.
					YKanDataUtils.editToHome(0, mActivity);
					Intent intent = new Intent(mActivity,
							EditChannelActivity.class);
					intent.putExtra("TOPTAB", "channel");
					mActivity.startActivity(intent);
				}
				
			}
		});
		
	}
	
	@Override
	public void feedBackOnClick() {
		Intent intent = new Intent(ctx, HelpActivity.class);
		// The stored context need not be an Activity, and starting an activity from a non-Activity
		// context requires FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
}
