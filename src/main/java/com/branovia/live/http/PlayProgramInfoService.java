package com.branovia.live.http;

import com.branovia.live.entities.CurrentPlayProgramInfo;
import com.branovia.live.entities.RecommendPlayProgramInfo;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.List;

/**
 * 正在播放与推荐节目的接口
 */
public interface PlayProgramInfoService {

	/**
	 * 频道当前播放的节目，失败时抛出 YkanException
	 */
	public CurrentPlayProgramInfo getCurrentPlayProgramById(String cid) throws YkanException;

	/**
	 * 栏目推荐的节目，失败时抛出 YkanException
	 */
	public List<RecommendPlayProgramInfo> getListColumnsRecommendById(String cid, String catid, String form)
			throws YkanException;

	/**
	 * 栏目对应的频道编号，取不到时为 ""
	 */
	public String getListChannelIdByLanmuId(String lanmuId) throws YkanException;
}
