/*
 * Shows a modal dialog that asks for a new name, starting from a given default, and hands any
 * non-empty entry to a registered callback. The constructor only stores the default and the
 * context. onCreate inflates the layout by resource name, wires both buttons to onClick, fills the
 * field and puts the cursor at its end. setBackDialog has to be called first for confirm to do
 * anything. The back key and touches outside are both ignored, so in the UI only the buttons close
 * it.
 */
package com.zalsatec.ykds.ctrl.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.branovia.live.R;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

public class ReNameDialog extends Dialog implements View.OnClickListener {

    private String defaultName;
    private Button confirm, cancel;
    private EditText name;
    private Context context;
    private CallBackDialog backDialog;

    public ReNameDialog(Context context, String defaultName) {
        // The theme is looked up by the name "dialog" among style resources through
        // ResourceManager, not through a generated R constant.
        super(context, ResourceManager.getIdByName(context.getApplicationContext(),ResourceManager.style, "dialog"));
        this.defaultName = defaultName;
        this.context = context;

    }


    public void setBackDialog(CallBackDialog backDialog) {
        this.backDialog = backDialog;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceManager.getIdByName(context.getApplicationContext(),ResourceManager.layout, "yk_ctrl_alert_dialog"));
        name = (EditText) findViewById(ResourceManager.getIdByName(context.getApplicationContext(),ResourceManager.id, "device_nname"));
        confirm = (Button) findViewById(ResourceManager.getIdByName(context.getApplicationContext(),ResourceManager.id, "confirm"));
        cancel = (Button) findViewById(ResourceManager.getIdByName(context.getApplicationContext(),ResourceManager.id, "cancel"));
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // A null or empty default leaves the field with whatever text the layout gives it.
        if (!Utility.isEmpty(defaultName)) {
            name.setText(defaultName);
        }
        //将光标移到末尾  
        CharSequence text = name.getText();
        // Selection works only on Spannable text; the cursor goes to text.length(), so a default
        // of "TV" puts it at index 2.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    public void show() {
        // This is reapplied on every show, so a tap outside the dialog never closes it.
        setCanceledOnTouchOutside(false);
        super.show();
    }

    @Override
    public void onBackPressed() {
        //不能按返回键关闭
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.confirm:
                String value = name.getText().toString();
                // If the text is empty or no callback is set, the click does nothing and the
                // dialog stays open. Otherwise the callback runs before the dialog is dismissed.
                if (!Utility.isEmpty(value) && !Utility.isEmpty(backDialog)) {
                    backDialog.callBack(value);
                    dismiss();
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }

    }

    /**
     * Implemented by the caller to receive the confirmed, non-empty name.
     */
    public interface CallBackDialog {
        public void callBack(String newName);
    }


}
