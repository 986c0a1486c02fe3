package com.branovia.live.http;

import com.branovia.live.entities.PgmExts;
import com.branovia.live.entities.ShowDetails;
import com.branovia.live.entities.TvPlayUrl;
import com.zalsatec.ykds.sys.exception.YkanException;

/**
 * 节目介绍、播放地址与节目扩展内容的接口
 */
public interface ShowDetailsService {

	/**
	 * 节目介绍，失败时抛出 YkanException
	 */
	public ShowDetails getShowDetailsByEpgId(String ep_id);

	/**
	 * 节目的播放地址；没有回应时为 null
	 */
	public TvPlayUrl requestTvPlayUrl(String url, int vid, int type) throws YkanException;

	/**
	 * 节目的扩展内容；没有回应时为 null
	 */
	public PgmExts requestOptionDetails(int epgId, String num, int page, int pageSize) throws YkanException;
}
