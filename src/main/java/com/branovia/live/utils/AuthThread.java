/*
 * Validates a business authorization off the main thread and reports to the caller's handler
 * through message codes: 2 when it starts, 1 with an error text on failure, 4 after a success has
 * synchronized the application's initial data, and 3 to end. Message 3 is sent from finally, so it
 * also arrives when the call throws YkanException; on success it is sent twice.
 */
package com.branovia.live.utils;

import android.app.Activity;
import android.os.Handler;

import com.branovia.live.PelvilixApplication;
import com.branovia.live.entities.BusinessAuth;
import com.branovia.live.http.UserInfoManage;
import com.branovia.live.http.impl.UserInfoManageImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

public class AuthThread extends Thread {

	private String TAG=AuthThread.class.getSimpleName();
	private BusinessAuth auth;
	private Activity ctx;
	private Handler handler;
	
	public AuthThread(Activity ctx ,Handler handler,BusinessAuth auth){
		this.ctx=ctx;
		this.handler=handler;
		this.auth=auth;
	}
	
	@Override
	public void run() {
		UserInfoManage infoManage=new UserInfoManageImpl(ctx);
		try {
			handler.sendEmptyMessage(2);
			int status=infoManage.valicateBusinessInfo(auth);
			switch(status){
			case -1:
				handler.sendMessage(handler.obtainMessage(1, "授权失败"));
				break;
			case 0:
				// Status 0 picks the error text by input mode: a non-empty auth code means a typed
				// invite code was wrong, otherwise the scanned code failed.
				if(!Utility.isEmpty(auth.getAuthCode())){
					handler.sendMessage(handler.obtainMessage(1, "邀请码输入错误，请重新输入！"));
				}else{
					handler.sendMessage(handler.obtainMessage(1, "二维码授权失败，请重新扫描或者输入邀请码!"));
				}
				break;
			case 1:
				//同步初始化数据
				PelvilixApplication application=(PelvilixApplication) ctx.getApplication();
				application.sysnInitData();
				handler.sendEmptyMessage(3);
				handler.sendEmptyMessage(4);
				break;
			}
		} catch (YkanException e) {
			Logger.e(TAG, e.getMessage());
		}finally{
			handler.sendEmptyMessage(3);
		}
	}
}
