/*
 * Singleton facade over the statistics implementation that SysConfigManager loads. The first
 * instance call builds the configuration if needed and keeps its IStatistics for the upload,
 * cleanup and exit calls.
 */
package com.zalsatec.ykds.sys.service.manager;

import android.content.Context;

import com.zalsatec.ykds.sys.service.IStatistics;

/**
 *     数据统计类
 */
public class StasManager {

	private IStatistics iStas;
	private static StasManager manager;
	
	/**
	 * 本类是单例模式。
	 * */
	private StasManager(Context ctx){
		SysConfigManager config  = SysConfigManager.instanceSysConfig(ctx);
		iStas  = config.getStatistics();
	}
	
	public static StasManager instance(Context ctx){
		 if(manager == null){
			 manager =new StasManager(ctx);
		 }
		 return manager;
	}
	/**
	 * 增加一条日志动作请求。
	 * @param modle 模块
	 * @param code 动作代码
	 * @param data 数据接口
	 * */
	public static void addActionLog(String modle,String code,String data){
		  // This is static and independent of the singleton, so logging works without calling
		  // instance first, subject only to IStatistics's own switch.
		  IStatistics.addStasActionLog(modle, code, data);
	}
	
	/**
	 * 上传动作数据
	 * */
	public boolean uploadAction(){
		return iStas.uploadStasAction();
	}
	
	/**
	 * 定时删除动作日志数据
	 * */
	public void deleteActionLog(){
		iStas.deleteStasActionLog();
	}
	
	/**
	 * 退出程序的时候。
	 * */
	public void exitApp(){
		iStas.exitStas();
	}
	
	
	
}
