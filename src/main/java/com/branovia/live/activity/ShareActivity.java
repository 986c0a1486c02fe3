/*
 * Lets the user edit share text before sending it. onCreate builds the text from the ShareObject
 * in the Intent. The send button passes the edited text to the system chooser as plain text, with
 * a subject when the object has a title.
 */
package com.branovia.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.branovia.live.R;
import com.branovia.live.entities.ShareObject;
import com.zalsatec.ykds.ctrl.ui.act.RotationActivity;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 分享：显示可修改的分享文字，发送时交给系统的分享选择框。
 */
public class ShareActivity extends RotationActivity implements View.OnClickListener {
	/** Intent 中 ShareObject 的参数名 */
	public static final String SHARE_OBJECT = "share_object";
	private ShareObject mShareObject;
	private EditText shareContent;
	private Button shareSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		mShareObject = (ShareObject) getIntent().getSerializableExtra(SHARE_OBJECT);
		shareContent = (EditText) findViewById(R.id.share_content);
		shareSend = (Button) findViewById(R.id.share_send);
		String text = mShareObject.getContent();
		// 链接单独给出时附在文字后面
		String url = mShareObject.getUrl();
		// The url is appended only when the text does not already contain it. For content "Watch
		// now" and url U, the box shows "Watch now U"; empty content gives just U; content that
		// already contains U is left unchanged.
		if (!Utility.isEmpty(url) && (Utility.isEmpty(text) || !text.contains(url))) {
			text = (Utility.isEmpty(text) ? "" : text + " ") + url;
		}
		shareContent.setText(text);
		shareSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share_send) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			if (!Utility.isEmpty(mShareObject.getTitle())) {
				intent.putExtra(Intent.EXTRA_SUBJECT, mShareObject.getTitle());
			}
			// The text comes from the edit box, so the user's changes are what gets sent.
			intent.putExtra(Intent.EXTRA_TEXT, shareContent.getText().toString());
			startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
			// The page finishes as soon as the chooser starts, whether or not anything is shared.
			finish();
		}
	}
}
