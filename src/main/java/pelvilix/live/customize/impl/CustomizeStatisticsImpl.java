/*
 * Statistics hook that only passes the context to IStatistics; uploading always reports false, and
 * exit and log deletion do nothing.
 */
package pelvilix.live.customize.impl;

import android.content.Context;

import com.zalsatec.ykds.sys.service.IStatistics;

public class CustomizeStatisticsImpl extends IStatistics
{

	public CustomizeStatisticsImpl(Context ctx)
	{
		super(ctx);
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
