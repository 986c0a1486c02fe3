/*
 * Shows the fixed expiry_fragment notice layout in place of the interaction list. The view is
 * inflated without attaching it to container, because the fragment manager adds it, and the
 * fragment keeps no state.
 */
package com.branovia.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovia.live.R;

/**
 * 互动未开启时代替互动列表显示的提示页
 */
public class ExpiryFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.expiry_fragment, container, false);
	}
}
