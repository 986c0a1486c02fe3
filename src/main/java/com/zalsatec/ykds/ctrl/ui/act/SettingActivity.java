/*
 * Hosts a single SettingFragment inside R.id.framelayout, and clickLeft goes back.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.ui.nav.SettingFragment;

public class SettingActivity extends RotationFragmentActivity{

	private FragmentTransaction transaction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_ctrl_setting);
		FragmentManager manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		
		SettingFragment mSettingFragment = new SettingFragment();
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores the earlier one, and adding again would stack a second copy.
		if (mSettingFragment != null && savedInstanceState == null) {
			transaction.add(R.id.framelayout, mSettingFragment);
		} 
		transaction.commit();
	}

	public void clickLeft(View view){
		onBackPressed();
	}
	
}
