/*
 * Reads and writes per-button remote-control data through SQLiteDALRemoteControlData, building SQL
 * conditions from a device ID, a key, a row id and a type code. The type code comes from one of
 * two places: the current driver's device type from DeviceDriverManager, or, in the methods that
 * take a RemoteControl, the driver code mapped from that control's connection type. Rows are
 * therefore found only by lookups that resolve the same type they were written with.
 * insertRemoteControlData works as an upsert on device ID and key, and
 * initRemoteControlDataByDeviceId inserts a whole list inside one transaction.
 */
package com.zalsatec.ykds.ctrl.business;

import android.content.Context;

import com.zalsatec.ykds.ctrl.db.SQLiteDALRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.sys.business.BusinessBase;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

public class BusinessRemoteControlData extends BusinessBase {
	private SQLiteDALRemoteControlData mSqLiteDALRemoteControl;
	public BusinessRemoteControlData(Context pContext) {
		super(pContext);
		mSqLiteDALRemoteControl = new SQLiteDALRemoteControlData(pContext);
	}
	
	/**
	 * 插入遥控器数据
     */
	public boolean insertRemoteControlData( RemoteControlData pInfo) {
		// Looks for an existing row with the same device, key and current device type; zero or
		// several matches give null, and a new row is then inserted.
		RemoteControlData  remoteControlData = getRemoteControlDataByDeviceIdAndKey(pInfo.getRcDeviceId(), pInfo.getRcdKey());
		boolean _result;

		if (Utility.isEmpty(remoteControlData)) {
			pInfo.setRcdType(DeviceDriverManager.instanceDriverManager().getDeviceType());
			_result = mSqLiteDALRemoteControl.insertRemoteControlData(pInfo);
		} else {
			// Copying the existing row id makes updateRemoteControlDataByID overwrite that row
			// instead of adding a second one.
			pInfo.setRcdId(remoteControlData.getRcdId());
			_result = updateRemoteControlDataByID(pInfo);
		}
		return _result;
	}

	/**
	 * 插入遥控器数据
	 */
	public void initRemoteControlDataByDeviceId(String pRemoteControlId,List<RemoteControlData> pListControlData){
		// Nothing is written when the device ID or the list is empty.
		if(Utility.isEmpty(pRemoteControlId)|| Utility.isEmpty(pListControlData)||pListControlData.size()<=0)
			return;
		try {
			mSqLiteDALRemoteControl.beginTransaction();
			// The type is read once; each item's device ID and type are overwritten before it is
			// inserted.
			String rcdType=DeviceDriverManager.instanceDriverManager().getDeviceType();
			for (int i=0;i<pListControlData.size();i++){
				RemoteControlData _remoteControlData=pListControlData.get(i);
				_remoteControlData.setRcDeviceId(pRemoteControlId);
				_remoteControlData.setRcdType(rcdType);
				mSqLiteDALRemoteControl.insertRemoteControlData(_remoteControlData);
			}
			// Reached only when every insert returns without throwing; endTransaction in the
			// finally block runs on both paths.
			mSqLiteDALRemoteControl.setTransactionSuccessful();
		}
		catch(Exception e){
			// Exceptions are logged at info level and not rethrown, so the caller gets no sign of
			// failure.
			Logger.i("BusinessRemoteControlData", ""+e.getMessage());
		}
		finally {
			mSqLiteDALRemoteControl.endTransaction();
		}

	}


	/**
	 * 根据编号删除遥控器数据
	 */
	public boolean deleteRemoteControlDataByRcID(int pRcID) {
		// Matches the row id column. Delete conditions begin with AND, unlike the update and query
		// conditions in this class.
		String _condition = " AND id = " + pRcID;
		return mSqLiteDALRemoteControl.deleteRemoteControlData(_condition);
	}

	/**
	 * 根据编号更新数据
	 */
	public boolean updateRemoteControlDataByID( RemoteControlData pRemoteControlData) {
		String _condition = " id = " + pRemoteControlData.getRcdId();
		return mSqLiteDALRemoteControl.updateRemoteControlData(_condition, pRemoteControlData);
	}
	
	/**
	 * 根据条件查询数据
	 */
	public List<RemoteControlData> getRemoteControlData(String pCondition) {
		return mSqLiteDALRemoteControl.getRemoteControlData(pCondition);
	}
	
	/**
	 * 根据编号查询数据
	 */
	public RemoteControlData getRemoteControlDataById(int pRcID) {
		// Null unless exactly one row has this id.
		String _condition = " id = " + pRcID;
		List<RemoteControlData> _List = mSqLiteDALRemoteControl.getRemoteControlData(_condition);
		
		if(_List.size() == 1){
			return _List.get(0);
		}
		return null;
	}

	/**
	 * 根据设备ID得到数据
	 */
	public List<RemoteControlData> getListRemoteControlDataByDeviceId(RemoteControl rc) {
		List<RemoteControlData> _List =null;
		String pDeviceId = rc.getRcId();
		// The type comes from the control's connection type, not from the current driver, so rows
		// of a driver other than the active one can be read.
		String driverCode=DeviceDriverManager.instanceDriverManager().getDriverCodeByDriverType(rc.getConnType());

		// Returns null rather than an empty list when the control has no ID; rc itself must not be
		// null.
		if (!Utility.isEmpty(pDeviceId)) {
			String _condition = " device_id = '" + escapeSql(pDeviceId) + "' and type='"+driverCode+"'";
			_List = mSqLiteDALRemoteControl.getRemoteControlData(_condition);

		}
		return _List;
	}

	/**
	 * 根据设备ID得到数据不得为空（学习的按钮）
	 */
	public List<RemoteControlData> getListRCDataValueNotNullByDeviceId(RemoteControl rc) {
		List<RemoteControlData> _List =null;
		String pDeviceId = rc.getRcId();
		String driverCode=DeviceDriverManager.instanceDriverManager().getDriverCodeByDriverType(rc.getConnType());
		if (!Utility.isEmpty(pDeviceId)) {
			// Keeps only rows whose c_value_new is non-empty; under SQL rules a NULL also fails
			// the <> test. Results are ordered by ascending id.
			String _condition = " device_id = '" + escapeSql(pDeviceId) + "'and type='"+driverCode+"' and c_value_new  <>'' " +" order by id asc ";
			_List = mSqLiteDALRemoteControl.getRemoteControlData(_condition);
		}
		return _List;
	}



	/**
	 * 根据设备ID更新数据
	 */
	public boolean updateRemoteControlDataByDeviceId(String pDeviceId,RemoteControlData pRemoteControlData) {
		// Overwrites every row of the device under the current device type with the given values.
		String _condition = " device_id ='" + escapeSql(pDeviceId) + "' and type='"+DeviceDriverManager.instanceDriverManager().getDeviceType()+"'";
		return mSqLiteDALRemoteControl.updateRemoteControlData(_condition, pRemoteControlData);
	}

	/**
	 * 根据设备ID更新数据
     */
	public boolean updateRCDataByDeviceIdUpload(String pDeviceId) {
		String _condition = " device_id ='" + escapeSql(pDeviceId) + "' and type='"+DeviceDriverManager.instanceDriverManager().getDeviceType()+"'";
		// Applies the values built by the DAL's createParmsUpdateUpload to all rows of the device
		// under the current type.
		return mSqLiteDALRemoteControl.updateRemoteControlData(_condition,mSqLiteDALRemoteControl.createParmsUpdateUpload());
	}

	/**
	 * 根据设备ID移除数据
     */
	public boolean deleteRemoteControlDataByDeviceId(String  pDeviceId) {
		// Removes every row of the device under the current device type; rows with other types
		// stay.
		String _condition = " and device_id = '" + escapeSql(pDeviceId) + "' and type='"+DeviceDriverManager.instanceDriverManager().getDeviceType()+"'";
		return mSqLiteDALRemoteControl.deleteRemoteControlData(_condition);
	}

	/**
	 * 根据设备ID和Key得到数据
     */
	public RemoteControlData  getRemoteControlDataByDeviceIdAndKey(String  pDeviceId,String key) {
		// Uses the current driver's device type; returns null unless exactly one row matches.
		String _condition = " c_key='" + escapeSql(key) + "' and type='"+DeviceDriverManager.instanceDriverManager().getDeviceType()+ "' and device_id = '" + escapeSql(pDeviceId)+"'";
		List<RemoteControlData> _listControlDatas = mSqLiteDALRemoteControl.getRemoteControlData(_condition);
		RemoteControlData r=null;
		if (!Utility.isEmpty(_listControlDatas)&&_listControlDatas.size()==1) {
			r= _listControlDatas.get(0);
		}
		return r;
	}

	/**
	 * 根据设备ID和Key得到数据
	 */
	public RemoteControlData  getRemoteControlDataByDeviceIdAndKey(RemoteControl rc,String key) {
		RemoteControlData data = null;
		if (!Utility.isEmpty(rc)) {
			// Unlike the String overload, this takes the type from the control's connection type;
			// a null control gives null.
			String codeType= DeviceDriverManager.instanceDriverManager().getDriverCodeByDriverType(rc.getConnType());
			String _condition = " device_id = '" + escapeSql(rc.getRcId()) + "' and c_key='" + escapeSql(key) + "' and type='" + codeType + "'";
			List<RemoteControlData> _listControlDatas = mSqLiteDALRemoteControl.getRemoteControlData(_condition);

			if (!Utility.isEmpty(_listControlDatas) && _listControlDatas.size() == 1) {
				data = _listControlDatas.get(0);
			}
		}
		return data;
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles single quotes as in BusinessRemoteControl; null stays null.
		return value == null ? null : value.replace("'", "''");
	}
}
