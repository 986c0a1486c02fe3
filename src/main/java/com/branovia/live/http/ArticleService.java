package com.branovia.live.http;

import com.branovia.live.entities.Article;
import com.zalsatec.ykds.sys.exception.YkanException;

/**
 * 节目文章的接口
 */
public interface ArticleService {

	/**
	 * 按文章编号取文章，失败时抛出 YkanException
	 */
	public Article getListAreaById(String cid) throws YkanException;
}
