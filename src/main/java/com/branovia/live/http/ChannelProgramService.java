package com.branovia.live.http;

import com.branovia.live.entities.ChannelProgram;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.List;

/**
 * 频道节目单的接口
 */
public interface ChannelProgramService {

	/**
	 * 频道某日的节目单；没有节目单时为 null，失败时抛出 YkanException
	 */
	public List<ChannelProgram> getListChannelProgramsByDateTime(String channelId, String dateTime)
			throws YkanException;
}
