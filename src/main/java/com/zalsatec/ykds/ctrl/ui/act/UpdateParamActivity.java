/*
 * Edits the stored descriptive fields of one remote control. The remote is loaded by the device id
 * from YKanDataUtils, and its six fields are copied into text boxes. Pressing OK writes all six
 * back, updates the record by id, broadcasts the "com.pelvilix.remoteControls" action with
 * isAction set to true, and reopens IrControlMainActivity for the same rcId. The back key returns
 * to that screen without saving.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

public class UpdateParamActivity extends RotationActivity implements View.OnClickListener {
	
	private EditText etShowName;
	private EditText etcnName;
	private EditText etenName;
	private EditText etControlModel;
	private EditText etDeviceName;
	private EditText etDeviceModel;
	/**
	 * Used both to load the remote and as the rcId extra when returning to the main control
	 * screen.
	 */
	private String deviceId;
	private RemoteControl currRemoteCtrl;
	private BusinessRemoteControl mBusinessRemoteControl;
	private Button okbtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.layout,
		        "yk_ctrl_update_device_param"));
		// initComponent must run first, because it loads currRemoteCtrl and finds the views that
		// initdata fills.
		initComponent();
		initdata();
		okbtn.setOnClickListener(this);
	}
	
	private void initComponent() {
		deviceId = YKanDataUtils.getdeviceId(this);
		mBusinessRemoteControl = new BusinessRemoteControl(this);
		// initdata and updatedata use this record without a null check, so the device id must
		// match a stored remote.
		currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(deviceId);
		((TextView) findViewById(ResourceManager.getIdByName(getApplicationContext(),
		        ResourceManager.id, "top_center"))).setText("修改参数");
		((Button) findViewById(ResourceManager.getIdByName(getApplicationContext(),
		        ResourceManager.id, "top_right"))).setVisibility(View.GONE);
		etShowName = (EditText) findViewById(ResourceManager.getIdByName(getApplicationContext(),
		        ResourceManager.id, "show_name"));
		etcnName = (EditText) findViewById(ResourceManager.getIdByName(getApplicationContext(),
		        ResourceManager.id, "cn_name"));
		etenName = (EditText) findViewById(ResourceManager.getIdByName(getApplicationContext(),
		        ResourceManager.id, "en_name"));
		etControlModel = (EditText) findViewById(ResourceManager.getIdByName(getApplicationContext(),
		        ResourceManager.id, "control_model"));
		etDeviceName = (EditText) findViewById(ResourceManager.getIdByName(getApplicationContext(),
		        ResourceManager.id, "device_name"));
		etDeviceModel = (EditText) findViewById(ResourceManager.getIdByName(getApplicationContext(),
		        ResourceManager.id, "device_model"));
		okbtn = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(),
		        ResourceManager.id, "okbtn"));
	}
	
	private void initdata() {
		// Only the display name is checked for emptiness; the cursor is placed at its end, so a
		// 9-character name puts it after the ninth character.
		if (!Utility.isEmpty(currRemoteCtrl.getRcName())) {
			etShowName.setText(currRemoteCtrl.getRcName());
			etShowName.setSelection(currRemoteCtrl.getRcName().length());
		}
		etcnName.setText(currRemoteCtrl.getRcNameCH());
		etenName.setText(currRemoteCtrl.getRcNameEN());
		// The control-model box shows RcSBModel and the device-model box shows RcModel; updatedata
		// writes them back with the same pairing.
		etControlModel.setText(currRemoteCtrl.getRcSBModel());
		etDeviceName.setText(currRemoteCtrl.getRcSBName());
		etDeviceModel.setText(currRemoteCtrl.getRcModel());
	}
	
	private void updatedata() {
		currRemoteCtrl.setRcName(etShowName.getText().toString());
		currRemoteCtrl.setRcNameCH(etcnName.getText().toString());
		currRemoteCtrl.setRcNameEN(etenName.getText().toString());
		currRemoteCtrl.setRcModel(etDeviceModel.getText().toString());
		currRemoteCtrl.setRcSBName(etDeviceName.getText().toString());
		currRemoteCtrl.setRcSBModel(etControlModel.getText().toString());
		// Every field is taken from its box, so a box left empty is saved as an empty string.
		mBusinessRemoteControl.updateRemoteControlByID(currRemoteCtrl);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
	
	@Override
	public void onBackPressed() {
		// Leaves without calling updatedata, so any edits are dropped.
		Intent intent = new Intent();
		intent.setClass(this, IrControlMainActivity.class);
		intent.putExtra("rcId", deviceId);
		this.startActivity(intent);
		this.finish();
		
	}
	
	public void clickLeft(View view) {
		onBackPressed();
		
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.okbtn) {
			updatedata();
			// Tells listeners for this action that the remote list changed, before returning to
			// the control screen.
			Intent mIntent = new Intent("com.pelvilix.remoteControls");
			mIntent.putExtra("isAction", true);
			
			sendBroadcast(mIntent);
			
			Intent intent = new Intent();
			intent.setClass(this, IrControlMainActivity.class);
			intent.putExtra("rcId", deviceId);
			this.startActivity(intent);
			this.finish();
		}
		
	}
}
