/*
 * Keeps channels in two SQLite tables. live_local_channel holds each channel's data and user
 * marks, and live_area_channel links a channel to an area and operator with its remote number,
 * label and sort order. Every list read goes through query, which puts the current area id and
 * operator in front of the caller's arguments and joins the tables on channel_id. User marks,
 * recent time and no-program marks are written straight to the channel row by channel_id.
 * restoreChannelData and updateOrSvae both use saveChannels inside a transaction; it upserts
 * channel rows and then inserts relation rows.
 */
package com.branovia.live.services.business;

import android.content.ContentValues;
import android.content.Context;

import com.branovia.live.dal.SQLiteDALAreaChannel;
import com.branovia.live.dal.SQLiteDALChannelData;
import com.branovia.live.entities.Area;
import com.branovia.live.entities.AreaChannel;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.business.BusinessBase;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 业务层频道：本地频道表（live_local_channel）与当前区域、运营商的区域频道关系表（live_area_channel）。
 * 频道列表都取当前区域（YKanDataUtils.findArea，没有时为 0）与当前运营商（YKanDataUtils.getProvider）
 * 下的关系行，遥控频道号与排序来自关系表。
 * channelUserDelete：1 喜欢，3 隐藏，4 喜欢并隐藏，其他为无。
 * 页签：-1 喜欢，0 最近，3 本地（区域内全部频道），其他按关系表的 label。
 */
public class ChannelInfoBusiness extends BusinessBase {
	private static final String TAG = "ChannelInfoBusiness";

	/** 无节目单的标记保留的秒数，过后重新请求 */
	private static final long MAX_HOUR = 60 * 60;

	/**
	 * query always fills these two placeholders with the area id and the operator, in that order.
	 * Any extra condition appended after them must begin with AND.
	 */
	private static final String SELECT = "SELECT llc.channel_id, llc.channel_user_delete, llc.data, lac.control"
			+ " FROM live_local_channel llc, live_area_channel lac"
			+ " WHERE llc.channel_id = lac.channel_id AND lac.area_id = ? AND lac.provider = ? ";

	private static final String VISIBLE = " AND llc.channel_user_delete NOT IN (3,4) ";

	/**
	 * GROUP BY channel_id returns one row per channel, even if the relation table holds several
	 * rows for it in this area and operator.
	 */
	private static final String BY_SORT = " GROUP BY llc.channel_id ORDER BY lac.channel_sort ASC";

	private Context mContext;
	private SQLiteDALChannelData mSQLiteDALChannelData;
	private SQLiteDALAreaChannel mSQLiteDALAreaChannel;
	private BusinessAreaChannel mBusinessAreaChannel;

	public ChannelInfoBusiness(Context pContext) {
		super(pContext);
		mContext = pContext;
		mSQLiteDALChannelData = new SQLiteDALChannelData(pContext);
		mSQLiteDALAreaChannel = new SQLiteDALAreaChannel(pContext);
		mBusinessAreaChannel = new BusinessAreaChannel(pContext);
	}

	private int getAreaId() {
		Area mArea = YKanDataUtils.findArea(mContext);
		// With no area chosen, every query and write uses area id 0.
		return mArea == null ? 0 : mArea.getId();
	}

	/**
	 * 当前区域、运营商下的频道；pWhere 接在基本条件之后，pArgs 为其中 ? 的值
	 */
	private List<ChannelInfo> query(String pWhere, String pOrder, String... pArgs) {
		// The base arguments come first because SELECT's placeholders come before those in pWhere.
		// For example, pArgs {"1"} becomes {areaId, provider, "1"}.
		String[] _args = new String[pArgs.length + 2];
		_args[0] = String.valueOf(getAreaId());
		_args[1] = YKanDataUtils.getProvider(mContext);
		System.arraycopy(pArgs, 0, _args, 2, pArgs.length);
		return mSQLiteDALChannelData.getList(SELECT + pWhere + pOrder, _args);
	}

	private ChannelInfo queryOne(int pChannelId) {
		List<ChannelInfo> _List = query(" AND llc.channel_id = ? ", BY_SORT, String.valueOf(pChannelId));
		// Returns the first matching row, or null when the channel is not linked to the current
		// area and operator.
		return _List.isEmpty() ? null : _List.get(0);
	}

	/**
	 * 当前区域中的频道，没有时为 null
	 */
	public ChannelInfo findByChannelIdOrAreaId(int channelId) {
		return queryOne(channelId);
	}

	public ChannelInfo findByid(int id) {
		return queryOne(id);
	}

	/**
	 * Only cid decides the result; the other parameters do not reach the query.
	 */
	public ChannelInfo findChannelInfoByAreaIdAndCustomTypeByCid(int isCustom, int isHide, int type, int cid) {
		return queryOne(cid);
	}

	/**
	 * isHide：0 不含隐藏的频道，1 只要隐藏的频道，其他不过滤
	 */
	public List<ChannelInfo> findChannelInfosByAreaId(int isCustom, int isHide) {
		String _where = " AND lac.is_custom_channel = ? ";
		// isHide 0 adds VISIBLE, 1 keeps only values 3 and 4, and any other value applies no hide
		// filter.
		if (isHide == 0) {
			_where += VISIBLE;
		} else if (isHide == 1) {
			_where += " AND llc.channel_user_delete IN (3,4) ";
		}
		return query(_where, BY_SORT, String.valueOf(isCustom));
	}

	public Set<ChannelInfo> findAreaChannelByAreaId(int custom) {
		return new LinkedHashSet<ChannelInfo>(query(" AND lac.is_custom_channel = ? ", BY_SORT, String.valueOf(custom)));
	}

	/**
	 * 首页某页签的频道（不含隐藏的）；页签 3 为区域内全部频道
	 */
	public List<ChannelInfo> findHomeChannleByAreaIdAndType(int isChannel, int type) {
		// Page 3 ignores the label and returns every visible channel in the area.
		if (type == 3) {
			return findHomeChannleByAreaIdAndType();
		}
		return query(VISIBLE + " AND lac.label = ? ", BY_SORT, String.valueOf(type));
	}

	public List<ChannelInfo> findHomeChannleByAreaIdAndType() {
		return query(VISIBLE, BY_SORT);
	}

	/**
	 * type -1 喜欢的频道，0 最近收看的频道（新的在前），其他为全部不隐藏的频道
	 */
	public List<ChannelInfo> findHomeChannelByAreaIdAndLoveOr(int type) {
		if (type == -1) {
			// Values 1 and 4 are the liked states, so liked channels are returned even when they
			// are hidden.
			return query(" AND llc.channel_user_delete IN (1,4) ", BY_SORT);
		}
		if (type == 0) {
			// changeRecent stores milliseconds here, so larger values are newer. A value of 0
			// means the channel is left out.
			return query(" AND llc.recent_time > 0 ", " GROUP BY llc.channel_id ORDER BY llc.recent_time DESC");
		}
		return findHomeChannleByAreaIdAndType();
	}

	public List<ChannelInfo> findHomeChannelPlayByAreaIdAndLoveOr(int type) {
		return findHomeChannelByAreaIdAndLoveOr(type);
	}

	public List<ChannelInfo> findHomePlay(int playTag) {
		return query(VISIBLE + " AND lac.label = ? ", BY_SORT, String.valueOf(playTag));
	}

	public List<ChannelInfo> findHomePlay() {
		return findHomeChannleByAreaIdAndType();
	}

	/**
	 * 编辑某页签的频道（含隐藏的），顺序与 BusinessAreaChannel.getAreaChannelByIdAndSort 相同
	 */
	public List<ChannelInfo> findEditChannleByAreaIdAndType(int type) {
		return query(" AND lac.label = ? ", BY_SORT, String.valueOf(type));
	}

	/**
	 * 区域内全部频道（含隐藏的），按遥控频道号从小到大，没有频道号的在后
	 */
	public List<ChannelInfo> findEditChannleAll() {
		// In SQLite, lac.control <= 0 evaluates to 0 or 1, so channels with a positive number sort
		// first. For example, controls 5, 0, 2 come out as 2, 5, 0.
		return query("", " GROUP BY llc.channel_id ORDER BY lac.control <= 0, lac.control ASC");
	}

	public List<ChannelInfo> findAreaChaanle() {
		return query("", BY_SORT);
	}

	/**
	 * 当前节目在 dateTime（如 2024-01-05 08:30:00）之前已结束或还没有节目的频道，不含隐藏的与标为无节目单的
	 */
	public List<ChannelInfo> findAreaChannelDiffTime(String dateTime) {
		long _now;
		try {
			// Converts the string to epoch seconds to match end_time. A string that does not fit
			// yyyy-MM-dd HH:mm:ss falls back to the current time.
			_now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime).getTime() / 1000;
		} catch (ParseException e) {
			_now = System.currentTimeMillis() / 1000;
		}
		// Channels with a nonzero no_epg stay excluded until updateChannelCompareMaxHour clears
		// the mark.
		return query(VISIBLE + " AND llc.no_epg = 0 AND llc.end_time < ? ", BY_SORT, String.valueOf(_now));
	}

	/**
	 * 用户添加的频道：已有的频道更新数据（保留用户设置），没有的新增；
	 * 当前区域、运营商下还没有的频道新增为自定义频道（is_custom_channel 1）
	 */
	public void updateOrSvae(List<ChannelInfo> cInfos) {
		if (Utility.isEmpty(cInfos)) {
			return;
		}
		// endTransaction in finally rolls back unless setTransactionSuccessful was reached, so an
		// exception in saveChannels leaves no partial channel writes.
		mSQLiteDALChannelData.beginTransaction();
		try {
			saveChannels(cInfos, 1);
			mSQLiteDALChannelData.setTransactionSuccessful();
		} finally {
			mSQLiteDALChannelData.endTransaction();
		}
	}

	/**
	 * 以服务器的频道列表重建当前区域、运营商下的非自定义频道（排序与遥控频道号回到服务器的），
	 * 用户的喜欢、隐藏与自定义频道保留
	 */
	public boolean restoreChannelData(List<ChannelInfo> cInfos) {
		if (Utility.isEmpty(cInfos)) {
			return false;
		}
		mSQLiteDALChannelData.beginTransaction();
		try {
			// Deletes only non-custom relation rows for this area and operator, so user-added
			// channels and their order survive. Channel rows, with their marks, are kept and then
			// updated by saveChannels.
			mSQLiteDALAreaChannel.getDataBase().delete("live_area_channel",
					"area_id = ? AND provider = ? AND is_custom_channel = 0",
					new String[]{String.valueOf(getAreaId()), YKanDataUtils.getProvider(mContext)});
			saveChannels(cInfos, 0);
			mSQLiteDALChannelData.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			Logger.e(TAG, "restoreChannelData:" + e.getMessage());
			return false;
		} finally {
			mSQLiteDALChannelData.endTransaction();
		}
	}

	private void saveChannels(List<ChannelInfo> cInfos, int isCustom) {
		int _areaId = getAreaId();
		String _provider = YKanDataUtils.getProvider(mContext);
		List<AreaChannel> _AreaChannels = new ArrayList<AreaChannel>();
		// 自定义频道排在已有频道之后
		int _sort = isCustom == 1 ? mBusinessAreaChannel.getAreaChannelByAreaIdCount(_areaId) : 0;
		for (ChannelInfo cInfo : cInfos) {
			String[] _args = new String[]{String.valueOf(cInfo.getId())};
			// Tries an update by channel_id first and inserts only when no row was updated, so
			// each channel id keeps a single data row.
			if (!mSQLiteDALChannelData.updateChannelData(mSQLiteDALChannelData.createParms(cInfo), "channel_id = ?", _args)) {
				mSQLiteDALChannelData.insertChannelData(cInfo);
			}
			AreaChannel _AreaChannel = new AreaChannel();
			_AreaChannel.setAreaId(_areaId);
			_AreaChannel.setChannelId(cInfo.getId());
			_AreaChannel.setProvider(_provider);
			_AreaChannel.setControl(cInfo.getControl());
			_AreaChannel.setLabel(cInfo.getLabel());
			// Sort increases in list order, so the server's order becomes the display order used
			// by BY_SORT.
			_AreaChannel.setChannel_sort(_sort++);
			_AreaChannel.setIsCustomChannel(isCustom);
			_AreaChannels.add(_AreaChannel);
		}
		// Relation rows are inserted in one batch, after every channel row has been written.
		mBusinessAreaChannel.insertAreaChannel(_AreaChannels);
	}

	/**
	 * 更新频道的当前节目；本地没有该频道时新增
	 */
	public void updateOrSavaProgress(int id, ChannelInfo cInfo) {
		// getLocal looks up the channel row alone, whatever the current area.
		ChannelInfo _Local = getLocal(id);
		if (_Local == null) {
			cInfo.setId(id);
			mSQLiteDALChannelData.insertChannelData(cInfo);
			return;
		}
		// Only the four current-program fields are copied onto the stored copy, so user marks and
		// other stored fields are written back unchanged.
		_Local.setPid(cInfo.getPid());
		_Local.setCurrTitle(cInfo.getCurrTitle());
		_Local.setCurrTime(cInfo.getCurrTime());
		_Local.setCurrDuration(cInfo.getCurrDuration());
		ContentValues _ContentValues = mSQLiteDALChannelData.createParms(_Local);
		// Clears the no-program mark, because the server has just returned a program for this
		// channel.
		_ContentValues.put("no_epg", 0);
		mSQLiteDALChannelData.updateChannelData(_ContentValues, "channel_id = ?", new String[]{String.valueOf(id)});
	}

	private ChannelInfo getLocal(int channelId) {
		List<ChannelInfo> _List = mSQLiteDALChannelData.getList(
				"SELECT * FROM live_local_channel WHERE channel_id = ?", new String[]{String.valueOf(channelId)});
		return _List.isEmpty() ? null : _List.get(0);
	}

	/**
	 * 按条件删除频道及其关系行，如 delete("channel_id = ?", new String[]{"5"})
	 */
	public void delete(String pWhere, String[] pWhereArgs) {
		// The same condition is applied to both tables, so it may use only columns both tables
		// share, such as channel_id.
		mSQLiteDALChannelData.getDataBase().delete("live_local_channel", pWhere, pWhereArgs);
		mSQLiteDALAreaChannel.getDataBase().delete("live_area_channel", pWhere, pWhereArgs);
	}

	/**
	 * 更新当前区域、运营商下频道的排序
	 */
	public void updateAreaSort(int id, int sort) {
		mSQLiteDALAreaChannel.getDataBase().update("live_area_channel", mSQLiteDALAreaChannel.updateSort(sort),
				"area_id = ? AND provider = ? AND channel_id = ?",
				new String[]{String.valueOf(getAreaId()), YKanDataUtils.getProvider(mContext), String.valueOf(id)});
	}

	/**
	 * 切换隐藏：0↔3，1↔4；返回新的用户设置，失败为 -1
	 */
	public int updateHideChannel(ChannelInfo channelInfo) {
		int _value;
		// Hiding toggles while the liked state is kept. For example, 1 becomes 4 and 4 becomes 1,
		// and any value other than 1, 3 or 4 becomes 3.
		switch (channelInfo.getChannelUserDelete()) {
			case 3:
				_value = 0;
				break;
			case 4:
				_value = 1;
				break;
			case 1:
				_value = 4;
				break;
			default:
				_value = 3;
				break;
		}
		return setUserDelete(channelInfo.getId(), _value);
	}

	/**
	 * 设为喜欢（flag 为 true）或取消喜欢，隐藏保持不变；返回新的用户设置，失败为 -1
	 */
	public int changeLove(ChannelInfo chInfo, boolean flag) {
		// Hiding is preserved. For example, a hidden channel (3) liked with flag true becomes 4,
		// and unliking 4 gives 3.
		boolean _hide = chInfo.getChannelUserDelete() == 3 || chInfo.getChannelUserDelete() == 4;
		int _value;
		if (flag) {
			_value = _hide ? 4 : 1;
		} else {
			_value = _hide ? 3 : 0;
		}
		return setUserDelete(chInfo.getId(), _value);
	}

	private int setUserDelete(int channelId, int value) {
		ContentValues _ContentValues = new ContentValues();
		_ContentValues.put("channel_user_delete", value);
		// Returns the new value only when updateChannelData reports success, so callers check for
		// a negative result.
		return mSQLiteDALChannelData.updateChannelData(_ContentValues, "channel_id = ?",
				new String[]{String.valueOf(channelId)}) ? value : -1;
	}

	/**
	 * 记下频道最近收看的时间
	 */
	public void changeRecent(ChannelInfo channel) {
		ContentValues _ContentValues = new ContentValues();
		// Milliseconds, unlike the seconds used by no_epg.
		_ContentValues.put("recent_time", System.currentTimeMillis());
		mSQLiteDALChannelData.updateChannelData(_ContentValues, "channel_id = ?",
				new String[]{String.valueOf(channel.getId())});
	}

	/**
	 * 把这些频道标为无节目单（记下标记的时间），在 MAX_HOUR 内不再请求
	 */
	public void updateNoEPGByIds(String[] ids) {
		ContentValues _ContentValues = new ContentValues();
		// Stores the mark time in seconds. A value above 0 is what updateChannelCompareMaxHour and
		// findAreaChannelDiffTime test.
		_ContentValues.put("no_epg", System.currentTimeMillis() / 1000);
		for (String id : ids) {
			mSQLiteDALChannelData.updateChannelData(_ContentValues, "channel_id = ?", new String[]{id});
		}
	}

	/**
	 * 清除标记超过 MAX_HOUR 的无节目单标记
	 */
	public void updateChannelCompareMaxHour() {
		ContentValues _ContentValues = new ContentValues();
		_ContentValues.put("no_epg", 0);
		// no_epg > 0 skips unmarked rows. For example, a mark made at time t is cleared on the
		// first call after t + 3600.
		mSQLiteDALChannelData.updateChannelData(_ContentValues, "no_epg > 0 AND no_epg < ?",
				new String[]{String.valueOf(System.currentTimeMillis() / 1000 - MAX_HOUR)});
	}
}
