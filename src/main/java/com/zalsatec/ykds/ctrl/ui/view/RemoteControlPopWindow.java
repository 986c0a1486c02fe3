/*
 * Shows a drop-down popup listing RemoteControl entries through a RemoteControlAdapter. The
 * constructor builds the list, adapter and window once through init. setRemoteControl later pushes
 * a new list into the adapter and scrolls back to the top when the contents change. show anchors
 * the window below a view, and setWidth and setHeight resize it after it has been built. Because
 * those methods reach the window directly, they rely on init having run, which the constructor
 * guarantees.
 */
package com.zalsatec.ykds.ctrl.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalsatec.ykds.ctrl.adapter.RemoteControlAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

public class RemoteControlPopWindow {

    private Activity mActivity;
    private LayoutInflater inflater;
    private ListView fnamesLv;
    private PopupWindow abortWindow;

    private RemoteControlAdapter mRemoteControlAdapter;
    private List<RemoteControl> remoteControl;

    private int width, height;

    public RemoteControlPopWindow(Activity activity,
                                  List<RemoteControl> remoteControl) {
        super();
        this.mActivity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.remoteControl = remoteControl;
        init();
    }

    @SuppressLint("InflateParams")
    public void init() {

        // init is public, so this guard makes repeat calls reuse the existing window and adapter
        // instead of inflating a second copy.
        if (abortWindow == null) {

            View popWinView = inflater.inflate(ResourceManager.getIdByName(mActivity.getApplicationContext(),
                    ResourceManager.layout, "yk_ctrl_new_rcdmodel_list"), null);

            fnamesLv = (ListView) popWinView.findViewById(ResourceManager.getIdByName(mActivity.getApplicationContext(),
                    ResourceManager.id, "rcdmodel_list"));
            mRemoteControlAdapter = new RemoteControlAdapter(mActivity,remoteControl);
            fnamesLv.setAdapter(mRemoteControlAdapter);

            // 弹出窗体
            abortWindow = new PopupWindow(popWinView,
                    Utility.dip2px(mActivity, 300), Utility.dip2px(mActivity, 440));
            // A focusable window lets the list take touch and key input while it is showing.
            // Outside touches are not passed on.
            abortWindow.setFocusable(true);
            abortWindow.setOutsideTouchable(false);
            // The background drawable is resolved by name like the layout and ids, so no generated
            // R constants are needed here.
            abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(
                    ResourceManager.getIdByName(mActivity.getApplicationContext(),
                            ResourceManager.drawable, "yk_ctrl_color_drawable")));

        }
    }

    public void setRemoteControl(List<RemoteControl> mRemoteControl) {
        if (!Utility.isEmpty(mRemoteControlAdapter)) {
            mRemoteControlAdapter.setFnames(mRemoteControl);

        }
        // List.equals compares element by element. A list with the same contents keeps the scroll
        // position, while different contents jump to the first item. The comparison runs before
        // the field is replaced.
        if (!mRemoteControl.equals(this.remoteControl)) {
            fnamesLv.setSelection(0);
        }
        this.remoteControl = mRemoteControl;
    }

    public void show(View view) {
        // The window opens at zero offset, directly below the anchor view's bottom-left corner.
        abortWindow.showAsDropDown(view, 0, 0);
    }

    public void setWidth(int width) {
        this.width = width;
        abortWindow.setWidth(this.width);
    }

    public void setHeight(int height) {
        // The stored height is the requested height minus the pixel value Utility.dip2px returns
        // for 131. For example, if that value were 200, a request of 1000 would give a window
        // height of 800.
        this.height = height- Utility.dip2px(mActivity, 131);
        abortWindow.setHeight(this.height);
    }

    public ListView getFnamesLv() {
        return fnamesLv;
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

    public List<RemoteControl> getRemoteControl() {
        return remoteControl;
    }

}
