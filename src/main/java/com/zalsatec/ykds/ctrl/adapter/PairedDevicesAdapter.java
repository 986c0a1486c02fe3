/*
 * Lists the paired devices by address, each row with a connect button and an indicator whose text
 * and images follow the device's status code. Clicking the button hands the device and its
 * indicator view to the registered `IConnDevice`, unless the device is already connected.
 * `updateData` moves the connected mark to another device in the shared list and redraws.
 * `getConnCtrlDevice` finds the device that currently holds that mark.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsatec.ykds.ctrl.model.CtrlDevice;
import com.zalsatec.ykds.sys.utils.ResourceManager;

import java.util.List;

/** 已配对设备列表适配器 */
public class PairedDevicesAdapter extends BaseAdapter {
	private Context mContext;
	private IConnDevice iConn;
	/**
	 * The caller's list is held by reference; statuses changed here are visible to the caller and
	 * the other way round.
	 */
	private List<CtrlDevice> mPairedDeviceslist = null;
	
	public PairedDevicesAdapter(Context context, List<CtrlDevice> remoteDeviceslist) {
		mContext = context;
		mPairedDeviceslist = remoteDeviceslist;
	}

	/**
	 * Must be called before clicks can do anything; while `iConn` is null, button clicks are
	 * ignored.
	 */
	public void setIConnDevice(IConnDevice conn) {
		this.iConn = conn;
	}
	
	@Override
	public int getCount() {
		return mPairedDeviceslist.size();
	}

	@Override
	public Object getItem(int position) {
		return mPairedDeviceslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
  
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		HodlerView holder = null;
		if (view == null) {
			holder = new HodlerView();
			view = inflater.inflate(ResourceManager.getIdByName(mContext, ResourceManager.layout, "yk_ctrl_paired_device_name"), null);
			holder.bluetoothtv = (TextView) view.findViewById(ResourceManager.getIdByName(mContext, ResourceManager.id, "bluetoothtv"));
			holder.connect = (Button) view.findViewById(ResourceManager.getIdByName(mContext, ResourceManager.id, "connect"));
			holder.connIndicator = (ImageView) view.findViewById(ResourceManager.getIdByName(mContext, ResourceManager.id, "conn_indicator"));
			view.setTag(holder);
		} else {
			holder = (HodlerView) view.getTag();
		}
		final CtrlDevice ctrlDevice = mPairedDeviceslist.get(position);
		holder.bluetoothtv.setText(ctrlDevice.getAddr());
		
		// The defaults set here are reset on every call because rows are recycled. Status -1 and
		// any code not listed in the switch keep the "配对" label and the dark indicator.
		String status = "配对";
		holder.connect.setBackgroundResource(ResourceManager.getIdByName(mContext, ResourceManager.drawable, "yk_ctrl_shape_search_background"));
		holder.connIndicator.setImageResource(ResourceManager.getIdByName(mContext, ResourceManager.drawable, "yk_ctrl_indicatordark"));
		switch (ctrlDevice.getStatus()) {
		case -1:
			status = "配对";
			break;
		case 0:
			status = "连接";
			break; 
		case 1: 
			status = "已连接";
			holder.connIndicator.setImageResource(ResourceManager.getIdByName(mContext, ResourceManager.drawable, "yk_ctrl_green_indicator"));
			// A resource id of 0 removes the button background, so a connected row shows only its
			// label.
			holder.connect.setBackgroundResource(0); 
			break;
		}
		holder.connect.setText(status);
		// The listener is bound again on every call, so a recycled row always acts on its current
		// device.
		binderButtonListener(holder.connIndicator, holder.connect, ctrlDevice);
		return view;
	}

	public void binderButtonListener(final View view, Button button, final CtrlDevice ctrlDevice) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iConn != null && ctrlDevice.getStatus()!=ctrlDevice.status_conned) {
					iConn.connDevice(ctrlDevice, view);
				}
			}
		});
	}

	/**
	 * Clears the first device found connected (the loop stops there), then marks `operatorDevice`
	 * as connected. Passing null only clears the first one.
	 */
	public void updateData(CtrlDevice operatorDevice) {
		for (CtrlDevice temp : mPairedDeviceslist) {
			if (temp.getStatus() == temp.status_conned) {
				temp.setStatus(temp.status_noconn);
				break;
			}
		}
		if (operatorDevice != null) {
			operatorDevice.setStatus(operatorDevice.status_conned);
		}
		this.notifyDataSetChanged();
	}
	/**
	 * Returns the first device whose status is the connected value, or null if there is none.
	 */
	public CtrlDevice getConnCtrlDevice(){
		for(CtrlDevice tempDevice: mPairedDeviceslist){
			if(tempDevice.getStatus()==tempDevice.status_conned){
				return tempDevice;
			}
		}
		return null;
	}
	
	/**
	 * Callback for a connect request; `v` is the row's indicator image, which the receiver can
	 * update.
	 */
	public interface IConnDevice {
		public void connDevice(CtrlDevice ctrlDevice, View v);
	}

	private class HodlerView {
		TextView bluetoothtv;
		Button connect;
		ImageView connIndicator;
	}
}
