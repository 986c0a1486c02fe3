/*
 * Stub ISysServer: it ignores the context and always reports an empty area name.
 */
package pelvilix.live.customize.impl;

import android.content.Context;

import com.zalsatec.ykds.sys.service.ISysServer;

public class CustSysServerImpl implements ISysServer
{

	public CustSysServerImpl(Context ctx)
	{
	}

	@Override
	public String getAreaName()
	{
		return "";
	}
	
}
