/*
 * Persists per-device channel control numbers through SQLiteDALRemoteControlChannel. Rows are
 * looked up by primary key or by device id plus channel id. One update copies a ChannelInfo's
 * control into the row for a given device. Lookups return an entity only when exactly one row
 * matches.
 */
package com.branovia.live.services.business;

import android.content.Context;

import com.branovia.live.dal.SQLiteDALRemoteControlChannel;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.entities.RemoteControlChannel;
import com.zalsatec.ykds.sys.business.BusinessBase;

import java.util.List;

/**
 * 业务层遥控频道，与数据交互
 */
public class BusinessRemoteControlChannel extends BusinessBase
{
	/**
	 * 遥控频道接口
	 */
	private SQLiteDALRemoteControlChannel mSqLiteDALRemoteControl;

	/**
	 * 建构数
	 * @param pContext 应用程序上下文
	 */
	public BusinessRemoteControlChannel(Context pContext)
	{
		super(pContext);
        mSqLiteDALRemoteControl = new SQLiteDALRemoteControlChannel(pContext);
	}
	
	/**
	 * 添加新遥控频道
	 * @param pInfo 新增遥控频道实体
	 * @return 成功失败
	 */
	public boolean insertRemoteControlChannel(RemoteControlChannel pInfo)
	{
		boolean _result;
		
		_result = mSqLiteDALRemoteControl.insertRemoteControlChannel(pInfo);
		
		return _result;
	}

    //添加元素
    public RemoteControlChannel insertRemoteControlChannel(RemoteControlChannel pInfo, String tag){
        // The tag argument is not used; the DAL always receives an empty string. The inserted
        // entity is returned rather than a success flag.
        return mSqLiteDALRemoteControl.insertRemoteControlChannel(pInfo,"");
    }

	/**
	 * 根据主键遥控频道编号删除遥控频道信息
	 * @param pID 主键遥控频道编号
	 * @return 成功失败
	 */
	public boolean deleteRemoteControlChannelByID(int pID)
	{	
		// Delete conditions start with AND, while the update conditions below are a bare where
		// expression.
		String _condition = " AND id = " + pID;
		
		return mSqLiteDALRemoteControl.deleteRemoteControlChannel(_condition);
	}
	
	/**
	 * 根据主键遥控频道编号修改遥控频道信息
	 * @param pRemoteControl 修改遥控频道实体
	 * @return 成功失败
	 */
	public boolean updateRemoteControlChannelByID(RemoteControlChannel pRemoteControl)
	{
		boolean _result;

		String _condition = " id = " + pRemoteControl.getId();
		_result = mSqLiteDALRemoteControl.updateRemoteControlChannel(_condition, pRemoteControl);
		
		return _result;
	}

    public boolean updateRemoteControlChannelByID(ChannelInfo cInfo,String device_id)
    {
        boolean _result;
        // A null channel gives false without touching the database.
        if(cInfo== null ){
            _result = false;
        }else{
            String _condition = " device_id = '" + escapeSql(device_id)+"' and channel_id = "+cInfo.getId();
            // A fresh entity built from the device id, the channel id and the channel's current
            // control supplies the new column values.
            RemoteControlChannel mRemoteControlChannel = new RemoteControlChannel(device_id,cInfo.getId(),cInfo.getControl());
            _result = mSqLiteDALRemoteControl.updateRemoteControlChannel(_condition, mRemoteControlChannel);
        }
        return _result;
    }

	/**
	 * 根据主键遥控频道编号查询遥控频道信息
	 * @param pID 主键遥控频道编号
	 * @return 遥控频道实体
	 */
	public RemoteControlChannel getRemoteControlChannel(int pID)
	{
        List<RemoteControlChannel> _List = mSqLiteDALRemoteControl.getListRemoteControlChannel(" and id = " + pID);
        // Zero rows or several rows give null.
        return _List.size() == 1 ? _List.get(0) : null;
    }

    /**
     * 根据设备id(mac)和频道id获取相应的实体
     * @param cId
     * @return 实体
     */
    public RemoteControlChannel getRemoteControlChannel(int cId,String dId){
        // The device id is escaped because it sits in a quoted literal. The channel id is numeric
        // and is left unquoted.
        List<RemoteControlChannel> _List = mSqLiteDALRemoteControl.getListRemoteControlChannel(" and device_id = '" + escapeSql(dId)+"'"+" and channel_id="+cId);
        return _List.size() == 1 ? _List.get(0) : null;
    }

    // 单引号转义，避免拼接SQL出错
    private static String escapeSql(String value){
        // Doubles each single quote so the device id stays one literal. Null is passed through
        // unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
