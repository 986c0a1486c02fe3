/*
 * Wraps the area-to-channel relation table for the current provider. Each query or update builds a
 * SQL condition from area id, channel id, label and the provider read from YKanDataUtils, then
 * passes it to SQLiteDALAreaChannel. Drag-and-drop reordering shifts channel_sort on the rows
 * between two list positions. The control methods renumber or offset the control value both in the
 * database and on the passed ChannelInfo objects, so the in-memory lists stay in step with the
 * stored rows. Query conditions begin with AND, while update conditions are a bare where
 * expression.
 */
package com.branovia.live.services.business;

import android.content.ContentValues;
import android.content.Context;

import com.branovia.live.dal.SQLiteDALAreaChannel;
import com.branovia.live.entities.AreaChannel;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.business.BusinessBase;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.Iterator;
import java.util.List;

/**
 * 业务层区域频道关系表，与数据交互
 */
public class BusinessAreaChannel extends BusinessBase
{
	/**
	 * Does all table access for this instance; created once from the constructor's context.
	 */
	private final SQLiteDALAreaChannel mSqLiteDALAreaChannel;
    /**
     * Kept so the current provider can be read on each call, since most conditions are scoped by
     * it.
     */
    private Context mContext;

	public BusinessAreaChannel(Context pContext)
	{
		super(pContext);
        mSqLiteDALAreaChannel = new SQLiteDALAreaChannel(pContext);
        mContext = pContext;
	}

    // 单引号转义，避免拼接SQL出错
    private static String escapeSql(String value){
        // Doubles each single quote so a quoted SQL literal stays intact, e.g. it's becomes it''s.
        // Null is passed through, and string concatenation then writes it as the text null.
        return value == null ? null : value.replace("'", "''");
    }
	
	/**
	 * 添加新区域频道关系表
	 * @param pInfo 新增区域频道关系表实体
	 * @return 成功失败
	 */
	public boolean insertAreaChannel(AreaChannel pInfo)
	{
		boolean _result;
		_result = mSqLiteDALAreaChannel.insertAreaChannel(pInfo);
		return _result;
	}

	/**
	 * 根据主键区域频道关系表编号修改区域频道关系表信息
	 * @param pAreaChannel 修改区域频道关系表实体
	 * @return 成功失败
	 */
	public boolean updateAreaChannelByID(AreaChannel pAreaChannel)
	{
		boolean _result;
		// A bare where expression matching the primary key, unlike the AND-prefixed conditions
		// used for queries.
		String _condition = " id = " + pAreaChannel.getId();
		_result = mSqLiteDALAreaChannel.updateAreaChannel(_condition, pAreaChannel);
		return _result;
	}

    /**
     * 更新频道收控值
     * @param areaChannel 需要更新的
     * @return 成功失败
     */
    public boolean updateControl(AreaChannel areaChannel){
        // The DAL builds the column values from the entity. The where clause uses the entity's own
        // provider, not the one taken from the context.
        ContentValues mContentValues =  mSqLiteDALAreaChannel.updateControl(areaChannel);
        String sql = " area_id = "+areaChannel.getAreaId()+" and channel_id = "
                +areaChannel.getChannelId()+" and provider = '"+escapeSql(areaChannel.getProvider())+"'";
        return mSqLiteDALAreaChannel.updateAreaChannel(sql,mContentValues);
    }

	/**
	 * 移动某个频道到某个频道之前
	 * @param area_id 区域ID
	 * @param tagId 标签ID，在进行编辑或者你喜欢时需要这个参数，不用则默认为0即可
	 * @param oldIndex 被拖动的频道索引
	 * @param newIndex 拖动到该索引位置
	 * @param mAreaChannel 该区域所有频道
	 */
	public void updateSortAddOne(int area_id,int tagId,int oldIndex,int newIndex,List<AreaChannel> mAreaChannel){
        // The provider is read and escaped once, then reused for every row in the loop.
        String provider = escapeSql(YKanDataUtils.getProvider(mContext));
		if(!Utility.isEmpty(mAreaChannel)){
            int size = mAreaChannel.size();
			// Ensures oldIndex is inside the list, so every index below it can be fetched.
			if(size>oldIndex){
				// When a channel is dragged up, each row from newIndex up to but not including
				// oldIndex gets its sort plus one. E.g. oldIndex 5 and newIndex 2 raise rows 2, 3
				// and 4. The dragged row itself is not written here.
				for (int i = newIndex;i<oldIndex;i++){
					AreaChannel areaChannel = mAreaChannel.get(i);
                    String sql = " area_id = "+area_id+" and provider = '"
							+provider+"' and label = "+tagId+" and channel_id = "+areaChannel.getChannelId();
                    // The new sort is derived from the value held in the list, not re-read from
                    // the database, so the list must reflect the stored values.
                    int sort = areaChannel.getChannel_sort() + 1;
                    mSqLiteDALAreaChannel.updateAreaChannel(sql,mSqLiteDALAreaChannel.updateSort(sort));
				}
			}
		}
	}

	/**
	 * 从cFrom开始依次设置频道控
	 * @param cFrom 起始频道控
	 * @param area_id 区域ID
	 * @param mChannelInfo 该区域所有频道
	 */
	public void updateControlAddOne(int cFrom,int area_id,List<ChannelInfo> mChannelInfo){
        String provider = escapeSql(YKanDataUtils.getProvider(mContext));
		if(!Utility.isEmpty(mChannelInfo)){
			// Assigns consecutive controls in list order and writes each one to both the
			// ChannelInfo and its row. E.g. cFrom 10 over three channels gives 10, 11 and 12.
			for (ChannelInfo channelInfo :mChannelInfo ) {
                String sql = " area_id = "+area_id+" and provider = '"
						+provider+"' and channel_id = "+channelInfo.getId();
                channelInfo.setControl(cFrom);
                boolean r = mSqLiteDALAreaChannel.updateAreaChannel(sql,mSqLiteDALAreaChannel.updateControl(cFrom));
				Logger.e("@@@","加一 "+channelInfo.getName()+" control="+cFrom+" SQL:"+sql+" R:"+r);
				++cFrom;
			}
		}
	}


	/**
	 * Shifts each channel's control by offset, but only where the control is positive; zero or
	 * negative values are written back unchanged. E.g. offset -1 turns 5 into 4 and leaves 0 at 0.
	 * The ChannelInfo objects are updated as well as the rows.
	 */
	public void updateControlSubOne(int offset,int area_id,List<ChannelInfo> mChannelInfo){
		String provider = escapeSql(YKanDataUtils.getProvider(mContext));
		if(!Utility.isEmpty(mChannelInfo)){
			for (ChannelInfo channelInfo :mChannelInfo ) {
				String sql = " area_id = "+area_id+" and provider = '"
						+provider+"' and channel_id = "+channelInfo.getId();
				int control = channelInfo.getControl();
				if(control>0){
					control+=offset;
				}
				channelInfo.setControl(control);
				boolean r = mSqLiteDALAreaChannel.updateAreaChannel(sql,mSqLiteDALAreaChannel.updateControl(control));
				Logger.e("@@@","偏移 "+offset+channelInfo.getName()+" control="+control+" SQL:"+sql+" R:"+r);
			}
		}
	}

	/**
	 * 栏目管理新增一个频道
	 * @param area_id
	 * @param tagId
	 */
	public void updateSortAddOne(int area_id,int tagId){
        String provider = escapeSql(YKanDataUtils.getProvider(mContext));
		// One statement raises channel_sort by one on every row for this area, provider and label.
		// It runs as raw SQL on the DAL's database instead of going through updateAreaChannel.
		String sql = "update live_area_channel set channel_sort = channel_sort+1 where  area_id = "
				+area_id+" and provider = '"+provider+"' and label = "+tagId;
		mSqLiteDALAreaChannel.getDataBase().execSQL(sql);
	}

	/**
	 * 将某一个频道移动到某个频道之后
	 * @param area_id 当前区域ID
	 * @param tagId 标签ID
	 * @param oldIndex 被拖动的索引
	 * @param newIndex 拖动到的索引
	 */
	public void updateSortSubtractOne(int area_id,int tagId,int oldIndex,int newIndex,List<AreaChannel> mAreaChannel){
        String provider = escapeSql(YKanDataUtils.getProvider(mContext));
		if(!Utility.isEmpty(mAreaChannel)){
            int size = mAreaChannel.size();
			if(size>=newIndex){
				// When a channel is dragged down, each row after oldIndex up to and including
				// newIndex gets its sort minus one. E.g. oldIndex 2 and newIndex 5 lower rows 3, 4
				// and 5.
				for (int i = oldIndex+1;i<=newIndex;i++){
					AreaChannel areaChannel = mAreaChannel.get(i);
                    String sql = " area_id = "+area_id+" and provider = '"
							+provider+"' and label = "+tagId+" and channel_id = "+areaChannel.getChannelId();
                    int sort = areaChannel.getChannel_sort() - 1;
                    mSqLiteDALAreaChannel.updateAreaChannel(sql,mSqLiteDALAreaChannel.updateSort(sort));
				}
			}
		}
	}

    //当某个频道从播放列表到频道列表的时候减少频道所对应的频道控
    //以及区域频道关系的频道索引
    public void updateControlSubtract(int area_id,List<ChannelInfo> mChannelInfo){
        String provider = escapeSql(YKanDataUtils.getProvider(mContext));
        if(!Utility.isEmpty(mChannelInfo)){
            for (ChannelInfo channelInfo :mChannelInfo ) {
                String sql = " area_id = "+area_id+" and provider = '"
                        +provider+"' and channel_id = "+channelInfo.getId();
                int control = channelInfo.getControl();
                    Logger.i("@@@","--->"+control);
                        // Every channel in the list loses one from its control, with no lower
                        // bound. The new value is stored on both the ChannelInfo and its row.
                        control = control -1;
                    Logger.e("@@@","===>"+control);
                    channelInfo.setControl(control);
                    mSqLiteDALAreaChannel.updateAreaChannel(sql,mSqLiteDALAreaChannel.updateControl(control));
            }
        }
    }

    /**
     * 根据某个区域ID来获取列表
     * @param areaId 区域ID
     * @param tagId 标签ID
     * @return 获取列表成功
     */
    public List<AreaChannel> getAreaChannelByIdAndSort(int areaId,int tagId){
		String provider = escapeSql(YKanDataUtils.getProvider(mContext));
		// The join with live_local_channel returns only those relations whose channel exists in
		// that table, ordered by channel_sort ascending. The full statement goes to getList rather
		// than to the condition-based getAreaChannel.
		String sql = "select lac.* from live_local_channel llc,live_area_channel lac where llc.channel_id = lac.channel_id AND lac.area_id="
				+areaId+" and lac.provider = '"+provider+"' and lac.label = "+tagId+" order by  lac.channel_sort asc";
		String s = " AND area_id="+areaId+" and provider = '"+provider+"' and label = "+tagId+" order by channel_sort asc";
		return  mSqLiteDALAreaChannel.getList(sql);
	}

    /**
     * 根据某个区域ID来获取列表
     * @param areaId 区域ID
     * @return 获取列表成功
     */
    public List<AreaChannel> getAreaChannelByIdAndSort(int areaId){
        String provider = escapeSql(YKanDataUtils.getProvider(mContext));
        // Same join and ordering as the label overload, but without filtering by label.
        String sql = "select lac.* from live_local_channel llc,live_area_channel lac where llc.channel_id = lac.channel_id AND lac.area_id="
                +areaId+" and lac.provider = '"+provider+"' order by  lac.channel_sort asc";
        String s = " AND area_id="+areaId+" and provider = '"+provider+" order by channel_sort asc";
        return  mSqLiteDALAreaChannel.getList(sql);
    }

	/**
	 * 根据某个区域ID来获取列表
	 * @param areaId 区域ID
	 * @param tagId 标签ID
	 * @param channelId 频道ID
	 * @return 获取结果集成功
	 */
	public AreaChannel getAreaChannelByIdAndSort(int areaId,int tagId,int channelId){
		String provider = escapeSql(YKanDataUtils.getProvider(mContext));
		String condition = " AND area_id="+areaId+" and provider = '"+provider+"' and label = "+tagId
				+" and channel_id = "+channelId;
		// Returns the first matching row. A match must exist, since get(0) on an empty list
		// throws.
		return getAreaChannelList(condition).get(0);
	}

    /**
     * 更新某个区域下某个频道的索引
     * @param area_id 区域ID
     * @param channelId 频道ID
     * @param sort 区域频道关系索引
     * @return 成功失败
     */
    public boolean updateSortAddOne(int area_id,int channelId,int sort){
        String provider = escapeSql(YKanDataUtils.getProvider(mContext));
        // Writes sort as given rather than adding one. The condition matches on area, channel and
        // provider but not label, so every label's row for that channel receives the value.
        String sql = " area_id = "+area_id+" and provider = '"+provider+"' and channel_id = "+channelId;
        return mSqLiteDALAreaChannel.updateAreaChannel(sql,mSqLiteDALAreaChannel.updateSort(sort));
    }

	/**
	 * 根据搜索条件查询区域频道以及关系信息
	 * @param pCondition 查询条件
	 * @return 成功失败
	 */
    public List<AreaChannel> getAreaChannelList(String pCondition) {
        return mSqLiteDALAreaChannel.getAreaChannel(pCondition);
    }

    /**
     * 根据主键编号查询区域频道以及关系信息
     * @param pRcID 主键编号
     * @return 区域频道实体
     */
    public AreaChannel getAreaChannel(String pRcID) {
        // Only a single exact match counts; zero rows or several rows give null.
        List<AreaChannel> _List = mSqLiteDALAreaChannel.getAreaChannel(" and id = " + pRcID);
        return _List.size() == 1 ? _List.get(0) : null;
    }

    /**
     * 批量插入 AreaChannel数据
     */
    public void insertAreaChannel(List<AreaChannel> pList)
    {
        if (!Utility.isEmpty(pList))
        {
            try
            {
            	// Each item is checked against area, channel and provider before it is inserted,
            	// so rows already stored are skipped. A repeat within the incoming list is skipped
            	// once its first copy is stored.
            	Iterator<AreaChannel> iterator = pList.iterator();
            	AreaChannel tmp = null;
                while (iterator.hasNext())
                {
                	tmp = iterator.next();
                    // 验证一遍数据库，判断是否已经存在
                    if (Utility.isEmpty(getAreaChannelByAreaIdAndChannelId(tmp)))
                    {
                        insertAreaChannel(tmp);
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception ends the loop. Items after the failing one are not inserted, and
                // the method still returns normally.
                Logger.i("insert AreaChannel", e.getMessage());
            }
        }
    }
    /**
     *
     * 根据区域ID和频道ID获取实体
     */
    public AreaChannel getAreaChannelByAreaIdAndChannelId(AreaChannel areaChannel)
    {
        // Returns null without querying when the entity or either of its ids is empty according to
        // Utility.isEmpty.
        if(Utility.isEmpty(areaChannel) || Utility.isEmpty(areaChannel.getAreaId())|| Utility.isEmpty(areaChannel.getChannelId()))
        {
            return null;
        }
        String provider = escapeSql(YKanDataUtils.getProvider(mContext));
        // The provider comes from the context, not from the entity.
        String condition = " AND area_id="+areaChannel.getAreaId()+" AND channel_id="+areaChannel.getChannelId()+" and provider = '"+provider+"'";
        List<AreaChannel> listAreaChannels = getAreaChannelList(condition);
        return !Utility.isEmpty(listAreaChannels) ? listAreaChannels.get(0):null;
    }

    /**
     *
     * 根据区域ID和频道ID获取实体
     */
    public AreaChannel getAreaChannelByAreaIdAndChannelId(int areaId,int channelId)
    {
    	String provider = escapeSql(YKanDataUtils.getProvider(mContext));
        String condition = " AND area_id="+areaId+" AND channel_id="+channelId+" and provider = '"+provider+"'";
        List<AreaChannel> listAreaChannels = getAreaChannelList(condition);
        return !Utility.isEmpty(listAreaChannels) ? listAreaChannels.get(0):null;
    }

    /**
     * 根据区域查询总数
     * @param areaId
     * @return 当前数据库有多少条数据
     */
    public int getAreaChannelByAreaIdCount(int areaId){
    	String provider = escapeSql(YKanDataUtils.getProvider(mContext));
        String condition = " AND area_id="+areaId+" and provider = '"+provider+"'";
        List<AreaChannel> listAreaChannels = getAreaChannelList(condition);
        // Counts by loading every matching row and taking the list size; an empty result gives 0.
        return !Utility.isEmpty(listAreaChannels) ? listAreaChannels.size() : 0;
    }
    /**
     * 根据区域ID获取数据集合
     * @param areaId
     * @param isCustom 是否是自定义频道
     * @return 查询结果集合
     */
    public List<AreaChannel> findAreaChannelByAreaIdAndIsCustom(int areaId,int isCustom){
        // Unlike most methods here, this one and findByAreadId do not filter by provider.
        String condition = " AND area_id="+areaId+" AND is_custom_channel="+isCustom;
        return getAreaChannelList(condition);
    }

    /**
     * 根据区域ID查询列表
     * @param areaId 区域ID
     * @return  查询结果集合
     */
    public List<AreaChannel> findByAreadId(int areaId){
    	String condition = " and area_id="+areaId;
    	return getAreaChannelList(condition);
    }
}
