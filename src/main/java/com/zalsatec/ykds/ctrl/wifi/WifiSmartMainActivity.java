/*
 * Shows one of two pages in wifi_content according to which bottom RadioButton is checked. The
 * content button loads WifiTabFragment, and any other checked id loads WifiSmartTVFrament. The
 * activity listens to its own RadioGroup, and each change of selection builds a fresh fragment and
 * swaps it in.
 */
package com.zalsatec.ykds.ctrl.wifi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.ui.act.RotationFragmentActivity;

/**
 * WiFi智能电视：底部两个选项，遥控（WifiSmartTVFrament）与内容（WifiTabFragment），
 * 选中哪个就把哪个放进 wifi_content。
 */
public class WifiSmartMainActivity extends RotationFragmentActivity implements
		RadioGroup.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_ctrl_wifi_smart_main);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.wifi_radiogroup);
		// The listener is set before the default button is checked below, so that first check
		// already calls onCheckedChanged and fills the container.
		radioGroup.setOnCheckedChangeListener(this);
		// 重建时页面由系统恢复；选中按钮本身，RadioGroup.check 会回调两次而建两个页面
		if (savedInstanceState == null) {
			((RadioButton) findViewById(R.id.wifi_rb_control)).setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment;
		if (checkedId == R.id.wifi_rb_content) {
			fragment = new WifiTabFragment();
		} else {
			fragment = new WifiSmartTVFrament();
		}
		// replace removes whatever page is in wifi_content first, so only one page sits there at a
		// time; switching back builds a new instance instead of reusing the old one.
		getSupportFragmentManager().beginTransaction().replace(R.id.wifi_content, fragment).commit();
	}
}
