package com.branovia.live.http;

import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.List;

/**
 * 区域与运营商对应的遥控器的接口
 */
public interface RemoteControlService {

	/**
	 * 某区域、某运营商的遥控器，失败时抛出 YkanException
	 */
	public List<RemoteControl> getRemoteControlByAreaIdProvider(String area_id, String provider_id)
			throws YkanException;
}
