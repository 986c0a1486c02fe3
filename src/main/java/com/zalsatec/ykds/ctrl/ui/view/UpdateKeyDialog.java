/*
 * Shows a centered popup with a text field and OK and Cancel buttons for editing a key's name. The
 * constructor builds the window once: it inflates the layout, sizes the window from the screen
 * width, finds the views, then binds the listeners. A caller preloads the text with
 * setEditTextValue, registers an UpDateKeyNameDialog and reads the result through getmEditText
 * inside oKOnClick. OK runs that callback and then closes the window, while Cancel just closes it.
 */
package com.zalsatec.ykds.ctrl.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.branovia.live.R;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

@SuppressLint("InflateParams")
public class UpdateKeyDialog implements View.OnClickListener {
    private Activity mActivity;
    private LayoutInflater inflater;

    private PopupWindow abortWindow;// 窗口视图
    private Button okBtn, cancelBtn;
    private EditText mEditText;

    public UpdateKeyDialog(Activity activity) {
        super();
        this.mActivity = activity;
        this.inflater = LayoutInflater.from(activity);
        init();
    }

    private void init() {

        if (abortWindow == null) {

            View popWinView = inflater.inflate(ResourceManager.getIdByName(mActivity.getApplicationContext(),
                    ResourceManager.layout, "yk_ctrl_update_key"), null);


            // Both sides come from the display width. The window is three quarters of the width
            // wide and half of it tall, so a 1080-pixel-wide screen gives 810 by 540.
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // 弹出窗体
            abortWindow = new PopupWindow(popWinView, dm.widthPixels * 3 / 4,
                    dm.widthPixels * 1 / 2);
            // initView has to run before bindWidgetListener, because binding sets listeners on the
            // buttons that initView finds.
            initView(popWinView);

            abortWindow.setFocusable(true);
            // With focus, outside touches and a background all set, a tap outside the popup closes
            // it.
            abortWindow.setOutsideTouchable(true);
            abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(android.R.color.transparent));
            bindWidgetListener();
        }
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public void setEditTextValue(String value) {
        // A null or empty value leaves the field unchanged. Otherwise the cursor moves to the end,
        // so "Power" puts it at index 5.
        if (!Utility.isEmpty(value)) {
            Logger.e("UpdateKeyDialog", "length:" + value.length());
            Logger.i("wave", "value:" + value);
            mEditText.setText(value);
            mEditText.setSelection(value.length());
        }
    }

    public void setUpDateKeyNameDialog(UpDateKeyNameDialog upDateKeyNameDialog) {
        this.upDateKeyNameDialog = upDateKeyNameDialog;
    }


    private void initView(View view) {
        mEditText = (EditText) view.findViewById(ResourceManager.getIdByName(mActivity.getApplicationContext(),
                ResourceManager.id, "key_name"));
        okBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity.getApplicationContext(),
                ResourceManager.id, "ok"));
        cancelBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity.getApplicationContext(),
                ResourceManager.id, "cancel"));
    }

    private void bindWidgetListener() {
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }


    /**
     * Set through setUpDateKeyNameDialog. It has to be set before OK is tapped, because onClick
     * calls it directly.
     */
    private UpDateKeyNameDialog upDateKeyNameDialog;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ok:
                // The callback runs before dismiss, so it can still read the field through
                // getmEditText.
                upDateKeyNameDialog.oKOnClick();
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;

            default:
                break;
        }

    }

    public void show(View view) {
        // The window is centered in the window that holds the given view, with no offset.
        abortWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public PopupWindow getAbortWindow() {
        return abortWindow;
    }

    /**
     * 关闭
     */
    public void dismiss() {
        this.abortWindow.dismiss();
    }

    /**
     * Called when OK is tapped. It passes no text, so the implementation reads the field itself.
     */
    public interface UpDateKeyNameDialog {
        public void oKOnClick();
    }


}
