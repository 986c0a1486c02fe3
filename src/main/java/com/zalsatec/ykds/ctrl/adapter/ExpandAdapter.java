/*
 * Builds the "more keys" grid for one remote control. At construction it picks, by device type, a
 * list of common keys and a key-to-name map. It then keeps each of the control's keys that is not
 * common and has no "_r" in it. A kept key also needs a stored code value, unless the device's
 * connection type counts as a learning one. `getView` labels each kept key with its own name, then
 * the mapped name, then the raw key.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.utils.ExpandKeyListUtil;
import com.zalsatec.ykds.ctrl.utils.RemoteControlKeyMapUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 更多界面的gridview的数据适应器
 * 
 * 
 */
@SuppressLint("InflateParams")
public class ExpandAdapter extends BaseAdapter {

	private RemoteControl mRemoteControl;
	private List<RemoteControlData> expandKeyRDatas = new ArrayList<RemoteControlData>();

	/**
	 * Key-to-display-name map chosen by `getKey`; it is used for labels in `getView`.
	 */
	public HashMap<String, String> keysMap;
	private Context mContext;
	private LayoutInflater inflater;
	private ControlData mControlData;


	private int deviceType;

	public ExpandAdapter(Context mContext, ControlUtil rc) {
		this.mContext = mContext;
		this.mControlData = rc.getControlData();
		this.mRemoteControl = rc.getControl();
		this.inflater = LayoutInflater.from(mContext);
		// The type string must parse as an integer, otherwise the constructor throws
		// `NumberFormatException`.
		this.deviceType = Integer.parseInt(mRemoteControl.getRcSBType());
		getKey(deviceType);
	}

	/**
	 * Fills `expandKeyRDatas` once; it is called only from the constructor, so later changes to
	 * the control data are not reflected.
	 */
	private void getKey(int deviceType) {
		RemoteControlKeyMapUtil mRemoteControlKeyMap = new RemoteControlKeyMapUtil(
				deviceType);
		ExpandKeyListUtil expandKeyList = new ExpandKeyListUtil(deviceType);
		List<String> commonKeys = null;
		switch (deviceType) {
		// Types 1, 4 and 11 share the set-top box key list and name map.
		case 1:
		case 4:
		case 11:
			commonKeys = expandKeyList.getmSTBList();
			keysMap = mRemoteControlKeyMap.getRemoteControlDataKeyEnumsMap();
			break;
		case 2:
			commonKeys = expandKeyList.getmTVList();
			keysMap = mRemoteControlKeyMap.getTVemoteControlDataKeyMap();
			break;
		case 3:
			commonKeys = expandKeyList.getmDVDList();
			keysMap = mRemoteControlKeyMap.getDVDRemoteControlDataKey();
			break;
		case 5:
			commonKeys = expandKeyList.getmProList();
			keysMap = mRemoteControlKeyMap
					.getProjectorRemoteControlDataKey();
			break;
		case 6:
			commonKeys = expandKeyList.getmFanList();
			keysMap = mRemoteControlKeyMap.getFannerRemoteControlDataKey();
			break;
		case 12:
			commonKeys = expandKeyList.getmSweperList();
			keysMap = mRemoteControlKeyMap
					.getmSweeperRemoteControlDataKey();
			break;
		case 15:
			commonKeys = expandKeyList.getmAirPurifierList();
			keysMap = mRemoteControlKeyMap
					.getmAirPurifierRemoteControlDataKeyMap();
			break;
		}
		
		// For learning devices, keys are kept even without a stored code, since codes can be
		// learned afterwards.
		boolean isStudy = DeviceDriverManager.instanceDriverManager().isStudyByDevice(mRemoteControl.getConnType());
		if (!Utility.isEmpty(mControlData.getRcDatas())) {
			for (int i = 0, size = mControlData.getRcDatas().size(); i < size; i++) {
				if (!mControlData.getRcDatas().get(i).getRcdKey()
							.contains("_r") && !commonKeys.contains(mControlData.getRcDatas().get(i).getRcdKey()))
					// 跳过含"_r"的键和常用键
				{
					// Looks up the key's code in `getData()`. A key such as "a" passes the first
					// filter but is dropped on a non-learning device when that map holds nothing
					// for "a".
					if (isStudy || !Utility.isEmpty(mControlData.getData().get(
							mControlData.getRcDatas().get(i).getRcdKey()))) {
						// 非学习设备且没有码值时不添加到更多中
						expandKeyRDatas.add(mControlData.getRcDatas().get(i));
					}
				}

			}
			Logger.e("ExpandAdapter:", "expandKeyRDatas:" + expandKeyRDatas);
		}
	}

	/**
	 * Returns the adapter's own list, so a caller changing it also changes what the grid shows.
	 */
	public List<RemoteControlData> getExpandKeys() {
		return expandKeyRDatas;
	}

	@Override
	public int getCount() {
		return expandKeyRDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return expandKeyRDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(ResourceManager.getIdByName(mContext, ResourceManager.layout,
					"yk_ctrl_adapter_expand"), null);
		}
		TextView keyBtn = (TextView) convertView.findViewById(ResourceManager.getIdByName(
				mContext, ResourceManager.id, "key_btn"));

		String keyName = expandKeyRDatas.get(position).getRcdKeyName();

		if (!Utility.isEmpty(keyName)) {
			keyBtn.setText(keyName);
		} else if (!Utility.isEmpty(keysMap.get(expandKeyRDatas.get(position).getRcdKey()))) {
			keyBtn.setText(keysMap.get(expandKeyRDatas.get(position).getRcdKey()));
		} else {
			keyBtn.setText(expandKeyRDatas.get(position).getRcdKey());
		}
		return convertView;
	}


}
