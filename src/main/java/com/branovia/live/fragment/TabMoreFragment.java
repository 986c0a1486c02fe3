/*
 * Shows a fixed menu screen by inflating R.layout.activity_home_menu and logging each lifecycle
 * callback under TAG. It keeps no other state except the activity stored when attached.
 */
package com.branovia.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovia.live.R;
import com.zalsatec.ykds.sys.utils.Logger;

public class TabMoreFragment extends Fragment {

	private static final String TAG = "TabMoreFragment";
	private Activity mActivity;
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
		// Set in onAttach, so it is null before attach.
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.e(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.e(TAG, "onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.activity_home_menu, container, false);
	}

	@Override
	public void onStart() {
		Logger.e(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		Logger.e(TAG, "onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		Logger.e(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		Logger.e(TAG, "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Logger.e(TAG, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Logger.e(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		Logger.e(TAG, "onDetach");
		super.onDetach();
	}

}
