package com.branovia.live.http;

import com.branovia.live.entities.RemoteControlType;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.List;

/**
 * 遥控器类型的接口
 */
public interface RemoteControlTypeService {

	/**
	 * 全部遥控器类型，失败时抛出 YkanException
	 */
	public List<RemoteControlType> getRemoteControlType() throws YkanException;
}
