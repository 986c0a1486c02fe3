package com.branovia.live.http;

import com.branovia.live.entities.ArticleList;
import com.branovia.live.entities.LanmuInfo;
import com.branovia.live.entities.ProgramComment;
import com.branovia.live.entities.ProgramDetails;
import com.branovia.live.entities.ProgramWeibo;
import com.branovia.live.entities.TaobaoAdver;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.List;

/**
 * 节目详情、评论、文章、微博与广告的接口；失败时抛出 YkanException
 */
public interface ProgramDetailsService {

	/**
	 * 节目详情；没有详情时为 null
	 */
	public ProgramDetails getProgramDetailsById(int epgID, int pID) throws YkanException;

	/**
	 * 发表文字评论
	 */
	public boolean sendProgramComment(String programId, String cookieId, String content) throws YkanException;

	/**
	 * 发表带图片的评论，图片为 filePath 处的文件
	 */
	public boolean sendProgramComment(String programId, String cookieId, String content, String filePath)
			throws YkanException;

	/**
	 * 一页节目评论
	 */
	public List<ProgramComment> getListProgramComment(String programId, String lanmu_id, String pageNum,
			String pageSize) throws YkanException;

	/**
	 * 一页主持人评论
	 */
	public List<ProgramComment> getListModeratorComments(String programId, String pageNum, String pageSize)
			throws YkanException;

	/**
	 * 一页节目文章
	 */
	public ArticleList getListArticle(String programId, String articleType, String page, String pageSize,
			String lanmu_id) throws YkanException;

	/**
	 * 一页节目微博；mlanmu_id 大于 0 时按栏目取
	 */
	public List<ProgramWeibo> getListProgramWeibo(int programId, String pageNum, String pageSize, int mlanmu_id)
			throws YkanException;

	/**
	 * 节目相关的淘宝广告
	 */
	public List<TaobaoAdver> taobaoAdvertise(String epg_id, int cid, int width) throws YkanException;

	/**
	 * 一页点播节目的微博
	 */
	public List<ProgramWeibo> getListTvoProgramWeibo(String programId, String pageNum, String pageSize)
			throws YkanException;

	/**
	 * 一页点播节目的文章
	 */
	public ArticleList getTvoListArticle(String programId, String articleType, String page, String pageSize)
			throws YkanException;

	/**
	 * 栏目信息
	 */
	public LanmuInfo getLanmuInfo(int lid) throws YkanException;
}
