/*
 * System-server hook whose area name is always the empty string.
 */
package com.zalsatec.ykds.customize.impl;

import com.zalsatec.ykds.sys.service.ISysServer;

public class CustSysServerImpl implements ISysServer
{
	@Override
	public String getAreaName()
	{
		return "";
	}
}
