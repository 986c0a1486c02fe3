/*
 * Declares the channel-data contract used by the background threads and services. Methods named
 * request* block on a server call and throw YkanException on failure; the rest read and write
 * channels and recommendations stored on the device. Callers in this code run the request methods
 * off the UI thread and pass the results on: DownloadChannelData and ChannelPlayUpdateService hand
 * them to restoreChannelData, and a program refresh hands them to updateOrSavaProgress. In that
 * refresh, updateChannelCompareMaxHour comes before the request and updateNoEPGByIds comes after
 * it, so channels the server left out get marked.
 */
package com.branovia.live.http;

import com.google.gson.JsonSyntaxException;
import com.branovia.live.entities.ChannelCategory;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.entities.Guessing;
import com.branovia.live.entities.RecommendPlayProgramInfo;
import com.branovia.live.entities.SystemInit;
import com.branovia.live.entities.TagInfo;
import com.branovia.live.entities.TvOption;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * 频道、节目分类、推荐与竞猜：服务端请求（request 开头，阻塞，失败时抛出 YkanException）
 * 与本地频道、推荐数据的读写。
 */
public interface ChannelInfoBusinessManage {

	/** 运营商某日的频道 */
	public List<ChannelInfo> requestByAreaIdChannelInfo(String pdate) throws YkanException;

	/** 频道分类 */
	public List<ChannelCategory> requestChannelCategory() throws YkanException;

	/** 某分类、某区域的频道 */
	public List<ChannelInfo> requestByCategoryIdFindChannel(int categoryId, int areaId) throws YkanException;

	/** 按关键字搜索频道 */
	public List<ChannelInfo> requestByKeywordFindChannel(String keyword) throws YkanException;

	/** 按频道编号取频道 */
	public List<ChannelInfo> requestChannelInfoById(String cId) throws YkanException;

	/** 区域的运营商 */
	public List<Operators> requestChannelInfoByIdOperators(int cId) throws YkanException;

	/** 系统初始化信息 */
	public SystemInit requestSystemInit() throws YkanException;

	/** 应用的中止信息 */
	public SystemInit requestSystemAbort(String appUid) throws YkanException;

	/** 正在播放的节目分类（页签） */
	public List<TagInfo> requestNowPlayClass() throws YkanException;

	/** 互动竞猜 */
	public List<Guessing> requestGuessing() throws YkanException;

	/** 点播节目的标签 */
	public List<TagInfo> requestTVOptionTag() throws YkanException;

	/** 一页点播节目 */
	public List<TvOption> requestTVOption(int hot, int catId, int tagId, int imgType, int page, int pageSize)
			throws YkanException;

	/** 按关键字搜索点播节目 */
	public List<TvOption> requestTVOptionSearch(String keyword, int imgType, int page, int pageSize)
			throws YkanException;

	/** 热门节目 */
	public List<RecommendPlayProgramInfo> requestHotProgram(int cid, int catid, int form) throws YkanException;

	/** 保存或更新频道 */
	public void updateOrSvae(List<ChannelInfo> cInfos);

	/** 恢复频道数据 */
	public boolean restoreChannelData(List<ChannelInfo> cInfos);

	/** 更新频道的节目进度 */
	public void updateOrSavaProgress(int id, ChannelInfo cInfo);

	/** 删除频道 */
	public void delete(int id);

	/**
	 * Returns a List of the matching channels, while the getAreaChannelByAreaId variant returns a
	 * Set and the is* variants return only whether the result is non-empty.
	 */
	public List<ChannelInfo> getChannelInfosByAreaId(int isCustom, int isHide);

	public boolean isChannelInfosByAreaId(int isCustom);

	public Set<ChannelInfo> getAreaChannelByAreaId(int custom);

	public boolean isAreaChannelByAreaId(int custom);

	/**
	 * Takes a Set, so ChannelInfo entries that are equal by ChannelInfo's own equals and hashCode
	 * are passed only once.
	 */
	public void remoteControlChannelSave(Set<ChannelInfo> cInfos);

	public ChannelInfo getByIdChannelInfo(int id);

	public void updateAreaSort(int id, int sort);

	/** 隐藏频道，返回新的用户设置值，小于 0 为失败 */
	public int hideChannel(ChannelInfo channelInfo);

	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(int isCustom, int isChannel, int type);

	/**
	 * Overloaded: this form filters by a play tag, and the no-argument form below takes none.
	 */
	public List<ChannelInfo> getChannelInfosPlay(int playTag);

	public List<ChannelInfo> getChannelInfosPlay();

	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(int isHide, int type);

	public List<ChannelInfo> getEditChannleByAreaIdAndType(int type);

	public List<ChannelInfo> findEditChannleAll();

	/**
	 * ChannelPlayUpdateService.onCreate treats an empty result here as no channels stored for the
	 * current area and starts a full download.
	 */
	public List<ChannelInfo> getAreaChaanle();

	/**
	 * dateTime is a date-time string compared against stored program end times.
	 */
	public List<ChannelInfo> getAreaChannelDiffTime(String dateTime);

	/** 改变喜欢标记，返回新的用户设置值，小于 0 为失败 */
	public int changeLove(ChannelInfo chInfo, boolean flag);

	/** 加入最近观看 */
	public void changeRecent(ChannelInfo channel);

	/** 按逗号隔开的频道编号取频道 */
	public List<ChannelInfo> getChannelIfoByids(int isCustom, int isHide, int type, String ids);

	/**
	 * Returns a single channel for cid, not a list.
	 */
	public ChannelInfo getfindChannelInfoByAreaIdAndCustomTypeByCid(int isCustom, int isHide, int type, int cid);

	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(int isCustom, int isHide, String type);

	/** 资源中的默认频道 */
	public List<ChannelInfo> getLocalChannelData() throws IOException, JsonSyntaxException;

	public List<RecommendPlayProgramInfo> getColumnRecommend(int tagId, boolean isTag);

	public List<RecommendPlayProgramInfo> getDisplayColumnRecommend(String tagId, boolean isTag);

	public void updateColumnRecommend(List<RecommendPlayProgramInfo> list);

	public List<RecommendPlayProgramInfo> getAllColRecommend();

	/**
	 * Returns whether the recommendation with this id was deleted.
	 */
	public boolean deleteColRecommend(int id);

	public List<ChannelInfo> getChannelInfosPlayByAreaIdAndCustomType(int isHide, int type);

	/**
	 * ids are channel ids as decimal strings. ChannelPlayUpdateService passes the ids it asked the
	 * server for but did not get back.
	 */
	public void updateNoEPGByIds(String[] ids);

	/**
	 * Called at the start of each refresh in ChannelPlayUpdateService.execut, before the server
	 * request, so expired no-program marks are cleared first.
	 */
	public void updateChannelCompareMaxHour();

	/** 取热门节目并合并到本地推荐 */
	public void requestHotRecommend();

	/** 清空本地推荐 */
	public void deleteHotRecommend();
}
