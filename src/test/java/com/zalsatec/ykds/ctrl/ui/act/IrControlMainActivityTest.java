package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.branovia.live.AppTestRunner;
import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.ShadowConsumerIrManager;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.nav.RichTextFragment;
import com.zalsatec.ykds.ctrl.ui.nav.WebViewFragment;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** The panel of a stored remote, opened from its rcId as the home list and the add flow open it. */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowConsumerIrManager.class)
public class IrControlMainActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final YkanCtrlImpl api = new YkanCtrlImpl(ctx);
    private RemoteControl tv;

    @Before
    public void setUp() {
        ShadowConsumerIrManager.sent.clear();
        ShadowBuild.setModel("Pixel 8");
        YkanSDKManager.init(ctx);
        tv = api.getRemoteControl("1001", 1);
        tv.setRcNameCH(tv.getRcName());
        tv.setConnType("osstandard");
        tv = new BusinessRemoteControl(ctx).insertRemoteControl(tv, "", true);
        RemoteControlUtil.downLoadRemoteControlData(tv, tv.getRcId(), ctx);
    }

    private IrControlMainActivity open() {
        Intent intent = new Intent(ctx, IrControlMainActivity.class).putExtra("rcId", tv.getRcId());
        return Robolectric.buildActivity(IrControlMainActivity.class, intent).setup().get();
    }

    @Test
    public void tvPanelSendsAKey() {
        IrControlMainActivity panel = open();
        panel.findViewById(R.id.power).performClick();
        assertEquals(1, ShadowConsumerIrManager.sent.size());
        assertTrue(ShadowConsumerIrManager.sent.get(0).startsWith("38000:9000,4500,552,"));
    }

    @Test
    public void serverModulesAppearAsTabs() {
        String enterid = ShowModelUtils.getenterid(tv);
        ShowModelUtils.setModelParams(ctx, enterid, ShowModelUtils.getStandardModel(ctx,
                ShowModelUtils.getModelParams(enterid, api.getModelParams("0", enterid))));
        IrControlMainActivity panel = open();

        RadioGroup tabs = (RadioGroup) panel.findViewById(R.id.radiogroup);
        assertEquals(3, tabs.getChildCount());
        assertEquals("帮助", ((RadioButton) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertTrue(shown(panel) instanceof WebViewFragment);
        tabs.getChildAt(2).performClick();
        assertTrue(shown(panel) instanceof RichTextFragment);
    }

    /** the tab's fragment that is shown */
    private static Fragment shown(IrControlMainActivity panel) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : panel.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }
}
