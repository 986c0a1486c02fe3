/*
 * Default statistics back end: upload reports success without sending anything, the other hooks do
 * nothing, and the inherited constructor still records the app version.
 */
package com.zalsatec.ykds.sys.service.impl;

import android.content.Context;

import com.zalsatec.ykds.sys.service.IStatistics;

/**
 *     缺省的统计实现类
 */
public class StatisticsImpl extends IStatistics{

	public StatisticsImpl(Context ctx) {
		super(ctx);
	}

	@Override
	public boolean uploadStasAction() {
        return true;
	}

	@Override
	public void deleteStasActionLog() {
	}

	@Override
	public void exitStas() {
		
	}

}
