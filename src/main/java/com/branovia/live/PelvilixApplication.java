/*
 * Prepares process-wide services: onCreate starts the statistics manager and gives ImageLoader its
 * default configuration. YkanSDKManager is not set up at startup; it is initialised only when a
 * caller invokes sysnInitData.
 */
package com.branovia.live;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.sys.service.manager.StasManager;

/**
 * 应用入口：启动时准备统计和图片加载，授权通过后初始化遥控 SDK。
 */
public class PelvilixApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		StasManager.instance(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 授权通过后同步初始化数据
	 */
	public void sysnInitData() {
		YkanSDKManager.init(this);
	}
}
