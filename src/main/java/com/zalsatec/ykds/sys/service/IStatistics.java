/*
 * Base for statistics back ends. A static entry point records action logs into a shared list while
 * collection is switched on, and subclasses supply upload, cleanup and exit handling. All fields
 * are static, so every instance shares one switch, list and version.
 */
package com.zalsatec.ykds.sys.service;

import android.content.Context;

import com.zalsatec.ykds.statistics.model.ActionLog;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 *     用户统计接口
 */
public abstract class IStatistics {

	
	private static boolean isStatistics = false;
	/**
	 * 动作集合
	 * */
	protected static List<ActionLog>  listAction;
	/**
	 * 版本
	 * */
	private static String version;
	
	public IStatistics(Context ctx){
		// Each construction overwrites the shared version, so logs use the most recently built
		// instance's version. Logs added before any construction carry null.
		version = Utility.getAppVersion(ctx);
	}
	
	public static void setStatistics(boolean bool){
		isStatistics = bool;
	}
	
	/**
	 * 增加一条日志动作请求。
	 * @param modle 模块
	 * @param code 动作代码
	 * @param data 数据接口
	 * */
	public static void addStasActionLog(String modle,String code,String data){
		// Collection is off by default, so entries are dropped until setStatistics(true) is
		// called. listAction must already be assigned by then.
		if(isStatistics){
			ActionLog actionLog = new ActionLog();
			actionLog.setCode(code);
			actionLog.setData(data);
			actionLog.setModule(modle);
			actionLog.setStatus(0);
			actionLog.setTime(DateTools.getCurrentTime() + "");
			actionLog.setVersion(version);
			listAction.add(actionLog);
		}
	}
	
	/**
	 * 上传动作数据
	 * */
	public abstract boolean uploadStasAction();
	
	/**
	 * 定时删除动作日志数据
	 * */
	public abstract void deleteStasActionLog();
	
	/**
	 * 退出程序的时候。
	 * */
	public abstract void exitStas();
	
}
