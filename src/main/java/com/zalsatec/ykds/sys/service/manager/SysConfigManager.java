/*
 * Loads system parameters and builds the user, statistics and server implementations they name. On
 * first use it reads the classpath parameter file, overlays key=value lines from the assets
 * customization file, then creates each implementation by reflection. The single instance keeps
 * the first caller's context.
 */
package com.zalsatec.ykds.sys.service.manager;

import android.content.Context;

import com.zalsatec.ykds.sys.SysContants;
import com.zalsatec.ykds.sys.service.IStatistics;
import com.zalsatec.ykds.sys.service.ISysServer;
import com.zalsatec.ykds.sys.service.IUser;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.Properties;

/**
 * 主要完成程序某些系统级组件，在参数文件中配置。
 * 
 */
public class SysConfigManager {

	private Properties properties = null;
	private String TAG = SysConfigManager.class.getSimpleName();
	private static SysConfigManager sysConfig;
	private Context  ctx;
	

	private SysConfigManager(Context ctx){
		this.ctx = ctx;
		if (properties == null) {
			// Parameters must be loaded before initObject, which reads the class names from them.
			initPrperties();
		}
		initObject();
	}

	public static SysConfigManager instanceSysConfig(Context ctx) {
		if (sysConfig == null) {
			sysConfig = new SysConfigManager(ctx);
		}
		return sysConfig;
	}
	
	public  Context getCtx(){
		return ctx;
	}

	public void addParameter(String key, String value) {
		properties.put(key, value);
	}

	public String getParameter(String key) {
		return (String) properties.get(key);
	}

	public Properties getProperties() {
		return properties;
	}

	/**
	 * 动态加载类
	 * */
	private Object getObject(String className) {
		Object obj = null;
		try {
			Class<?> cls = Class.forName(className);
			// Each implementation class needs a public constructor taking one Context, and it
			// receives the application context rather than the caller's.
			Constructor<?> ct = cls.getConstructor(new Class[] { Context.class });
			obj = ct.newInstance(ctx.getApplicationContext());
		} catch (Exception e) {
			Logger.e(TAG, "error:" + e.getMessage());
		}
		return obj;
	}

	/**
	 * 初始化所有的参数。 初始化properties
	 * */
	private void initPrperties() {
		InputStream inputStream = getClass().getClassLoader().getResourceAsStream(SysContants.PARAMTER_PROPERTIES);
		InputStream custInputStream = null;
		try {
			properties = new Properties();
			if (!Utility.isEmpty(inputStream)) {
				properties.load(inputStream);
			}

			// If this asset is missing, open throws IOException, which is caught below, and the
			// classpath values already loaded stay in place.
			custInputStream = ctx.getAssets().open("cust/" + SysContants.CUSTOMIZE_PARAMTER_PROPERTIES);
			if (!Utility.isEmpty(custInputStream)) {
				InputStreamReader streamReader = new InputStreamReader(custInputStream);
				BufferedReader bufferedReader = new BufferedReader(streamReader);
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					// Only the first two parts of the split are used. "a=b=c" stores a as b, "a="
					// yields one part and is skipped, and a later line replaces an earlier value
					// for the same key, including defaults.
					String[] property = line.split("=");
					// 跳过不是 key=value 形式的行
					if (property.length < 2) {
						continue;
					}
					properties.put(property[0], property[1]);
				}
			}

		} catch (IOException e) {
			Logger.d(TAG, "error:" + e.getMessage());
		} finally {
			// Both streams are closed whatever happened above, and either may be null.
			closeQuietly(inputStream);
			closeQuietly(custInputStream);
		}
	}

	private void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				Logger.d(TAG, "error:" + e.getMessage());
			}
		}
	}

	/**
	 * 初始化所有的所有接口。
	 * */
	private void initObject() {
		iUser = (IUser) getObject(getParameter(SysContants.SYSTEM_PARAMTER_USER));
		iStas = (IStatistics) getObject(getParameter(SysContants.SYSTEM_PARAMTER_STATISTICS));
		iSysServer = (ISysServer) getObject(getParameter(SysContants.SYSTEM_PARAMTER_SYSSERVER));
	}
	
	
	private IStatistics iStas;
	/**
	 * 获取统计类的实现类
	 */
	public IStatistics getStatistics() {
		return iStas;
	}

	// //////////////用户类///////////////////////////////////
	private IUser iUser;

	/**
	 * 获取用户类的实现类
	 * */
	public IUser getUser() {
		return iUser;
	}

	private ISysServer iSysServer;

	public ISysServer getSysServer() {
		return iSysServer;
	}

}
