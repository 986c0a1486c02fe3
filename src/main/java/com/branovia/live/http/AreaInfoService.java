package com.branovia.live.http;

import com.branovia.live.entities.Area;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.List;

/**
 * 区域信息的接口
 */
public interface AreaInfoService {

	/**
	 * 从服务端取某区域下的区域列表，失败时抛出 YkanException
	 */
	public List<Area> getListAreaById(int areaId) throws YkanException;
}
