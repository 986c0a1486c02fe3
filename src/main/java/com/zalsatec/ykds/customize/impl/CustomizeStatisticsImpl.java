/*
 * Statistics implementation that only passes its Context to IStatistics; uploading reports false,
 * and exiting and deleting logs do nothing.
 */
package com.zalsatec.ykds.customize.impl;

import android.content.Context;

import com.zalsatec.ykds.sys.service.IStatistics;

public class CustomizeStatisticsImpl extends IStatistics
{

	public CustomizeStatisticsImpl(Context pContext)
	{
		super(pContext);
	}

	@Override
	public boolean uploadStasAction()
	{
		return false;
	}

	@Override
	public void exitStas()
	{
	}

	@Override
	public void deleteStasActionLog()
	{
	}
}
