/*
 * A popup that acts as the VoiceManager listener for one recognition session. show clears the
 * views, opens below the anchor and starts listening. The callbacks update the state line, the
 * volume bar and the result text. Dismissing the popup calls onDestroy on the VoiceManager.
 */
package com.branovia.live.controls;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.VoiceManager;

/**
 * 语音识别弹窗：显示时开始听写，显示状态、音量与识别出的文字；关闭时停止听写。
 */
public class SpeechRecognitionPopWindow extends PopupWindow implements VoiceManager.VoiceListener {

	private TextView mState;

	private TextView mResult;

	private ProgressBar mVolume;

	private VoiceManager mVoiceManager;

	public SpeechRecognitionPopWindow(Activity activity) {
		// The fourth argument makes the popup focusable.
		super(LayoutInflater.from(activity).inflate(R.layout.pop_speech_recognition, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		mState = (TextView) view.findViewById(R.id.speech_state);
		mResult = (TextView) view.findViewById(R.id.speech_result);
		mVolume = (ProgressBar) view.findViewById(R.id.speech_volume);
		// 有背景时点击弹窗外才会关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		// One VoiceManager is created per popup and is told to report to this popup.
		mVoiceManager = new VoiceManager(activity);
		mVoiceManager.setVoiceListener(this);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mVoiceManager.onDestroy();
			}
		});
	}

	/**
	 * 在 anchor 下方显示并开始听写
	 */
	public void show(View anchor) {
		// Cleared before showing so text from an earlier session does not remain.
		mState.setText("请说话");
		mResult.setText("");
		mVolume.setProgress(0);
		showAsDropDown(anchor);
		mVoiceManager.startListening();
	}

	@Override
	public void onVolumeChanged(int volume) {
		// The volume value is used directly as the progress value.
		mVolume.setProgress(volume);
	}

	@Override
	public void onEvent(String event, Object ob) {
		// Only begin, end and error events change the state line; any other event is ignored.
		if (mVoiceManager.SPEECH_BEGIN.equals(event)) {
			mState.setText("正在听……");
		} else if (mVoiceManager.SPEECH_END.equals(event)) {
			mState.setText("识别中……");
		} else if (mVoiceManager.SPEECH_ERROR.equals(event)) {
			mState.setText("没有听清，请再说一次");
		}
	}

	@Override
	public void onResult(String result) {
		// Results are appended, so several pieces in one session build up until the next show
		// clears them.
		mResult.append(result);
		mState.setText("识别结果");
	}
}
