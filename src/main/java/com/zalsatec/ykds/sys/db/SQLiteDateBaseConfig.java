/*
 * Supplies database settings from one shared instance: a main and a log database name that callers
 * may replace, a version number read from a string resource, and table entries read from two array
 * resources. The Context is captured on the first getInstance call only, and getVersion and
 * getTables use it afterwards.
 */
package com.zalsatec.ykds.sys.db;

import android.content.Context;

import com.zalsatec.ykds.sys.utils.ResourceManager;

import java.util.ArrayList;

public class SQLiteDateBaseConfig {

	/**
	 * 
	 * 程序主配置数据库名称
	 */
	private String DATABASE_NAME = "BlueToothDataBase";
	/**
	 * 
	 * 日志配置数据库名称
	 */
	private String LOG_DATABASE_NAME = "BlueToothLogDataBase";
	
	private static Context mContext;
	private static SQLiteDateBaseConfig INSTANCE;

	private SQLiteDateBaseConfig() {
	}

	/**
	 * 获取单例
	 */
	public static synchronized SQLiteDateBaseConfig getInstance(Context pContext) {
		if (INSTANCE == null) {
			INSTANCE = new SQLiteDateBaseConfig();
			// Later calls ignore their context argument, so the first caller's context is kept for
			// the life of the process.
			mContext = pContext;
		}
		return INSTANCE;
	}

	
	public String getDataBaseName() {
		return DATABASE_NAME;
	}
	
	public String getLogDataBaseName() {
		return LOG_DATABASE_NAME;
	}
	
	
	/**
	 * 设定数据库名称
	 * 
	 * @param dataBaseName
	 */
	public void setDataBaseName(String dataBaseName) {
		this.DATABASE_NAME = dataBaseName;
	}
	
	/**
	 * 设定日志数据库名称
	 * 
	 * @param logDataBaseName
	 */
	public void setLogDataBaseName(String logDataBaseName) {
		this.LOG_DATABASE_NAME = logDataBaseName;
	}

	/**
	 * 获取版本号
	 * @return 版本号
	 */
	public int getVersion() {
		// The resource string must hold a plain integer, or parseInt throws NumberFormatException.
		return  Integer.parseInt(mContext.getString(ResourceManager.getIdByName(mContext, ResourceManager.string,"app_database_version")));
	}

	/**
	 * 获取表名称
	 * @return 表名称
	 */
	public ArrayList<String> getTables() {
		// Default entries come first, then customized ones, each in resource order. Duplicates are
		// kept, so an entry listed in both arrays appears twice.
		ArrayList<String> mTables = new ArrayList<String>();
		// 获取表配置文件
		String[] tempProperty = mContext.getResources().getStringArray(
				ResourceManager.getIdByName(mContext, ResourceManager.array,
						"yk_ctrl_SQLiteDALClassName"));
		
		String[] custtempProperty = mContext.getResources().getStringArray(
				ResourceManager.getIdByName(mContext, ResourceManager.array,
						"yk_ctrl_cust_SQLiteDALClassName"));		
		// 默认表
		for (int i = 0; i < tempProperty.length; ++i) {
			mTables.add(tempProperty[i]);
		}
		// 客户化表
		for (int i = 0; i < custtempProperty.length; ++i) {
			mTables.add(custtempProperty[i]);
		}
		return mTables;
	}
}
