/*
 * Opens IrControlMainActivity with the rcId extra, as the rest of the app does, for remotes
 * fetched from the server and stored with their key data. Frames sent are read in order from
 * ShadowConsumerIrManager.sent and compared against emitted(), which converts a key's stored code
 * into the text the emitter records. setUp empties that record, initialises the SDK and stores TV
 * remote 1001 before each test.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.branovia.live.AppTestRunner;
import com.branovia.live.R;
import com.branovia.live.services.android.ChannelPlayUpdateService;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.ShadowConsumerIrManager;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.nav.RichTextFragment;
import com.zalsatec.ykds.ctrl.ui.nav.WebViewFragment;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        tv = store("1001");
    }

    /** a remote of the stand-in server, stored for the phone's own emitter */
    private RemoteControl store(String rid) {
        return store(rid, "osstandard");
    }

    private RemoteControl store(String rid, String connType) {
        // The fetched remote gets the connection type before insertion, and its key data are
        // downloaded under the rcId that insertion returns. The panel reads its keys from this
        // store.
        RemoteControl rc = api.getRemoteControl(rid, 1);
        rc.setRcNameCH(rc.getRcName());
        rc.setConnType(connType);
        rc = new BusinessRemoteControl(ctx).insertRemoteControl(rc, "", true);
        RemoteControlUtil.downLoadRemoteControlData(rc, rc.getRcId(), ctx);
        return rc;
    }

    /** what the emitter is given for a key's code: the carrier, then the pattern in microseconds */
    private static String emitted(String code) {
        String[] c = code.split(",");
        StringBuilder s = new StringBuilder("38000:");
        // The first two fields are skipped, and each remaining value counts carrier cycles that
        // are turned into truncated microseconds: for example 21 becomes (int) 552.6 = 552 and 64
        // becomes (int) 1684.2 = 1684. The carrier is always written as 38000, and the trailing
        // comma matches the record's format.
        for (int i = 2; i < c.length; i++) {
            s.append((int) (Integer.parseInt(c[i]) * (1000 * 1000 / 38000.0))).append(',');
        }
        return s.toString();
    }

    private IrControlMainActivity open(RemoteControl rc) {
        Intent intent = new Intent(ctx, IrControlMainActivity.class).putExtra("rcId", rc.getRcId());
        return Robolectric.buildActivity(IrControlMainActivity.class, intent).setup().get();
    }

    @Test
    public void tvPanelSendsAKey() {
        IrControlMainActivity panel = open(tv);
        panel.findViewById(R.id.power).performClick();
        // One click must send exactly one frame, the power key's code.
        assertEquals(Arrays.asList(emitted(tv.getKeyValue("power"))), ShadowConsumerIrManager.sent);
    }

    @Test
    public void volumeHeldRepeatsUntilItsTouchEndsEvenWhenCancelled() throws Exception {
        IrControlMainActivity panel = open(tv);
        View volume = panel.findViewById(R.id.volume_add_btn);
        // The ACTION_DOWN comes before the long click, so the repeat starts inside an ongoing
        // touch.
        volume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        volume.performLongClick();
        // The test waits up to about one second for a second frame, which shows the key is
        // repeating.
        for (int i = 0; i < 100 && ShadowConsumerIrManager.sent.size() < 2; i++) {
            Thread.sleep(10);
        }
        assertTrue(ShadowConsumerIrManager.sent.size() >= 2);
        // a parent that takes the touch over cancels it: no finger-up comes
        volume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // The first sleep lets a send already under way finish. The count taken afterwards must
        // then stay the same for the next 200 ms.
        Thread.sleep(100);
        int sent = ShadowConsumerIrManager.sent.size();
        Thread.sleep(200);
        assertEquals(sent, ShadowConsumerIrManager.sent.size());
    }

    @Test
    public void airConditionerStepsThroughPowerTemperatureAndMode() {
        RemoteControl air = store("3001");
        IrControlMainActivity panel = open(air);
        // The four presses must send the on, ar27, ah26 and ah25 codes in that order, and the
        // panel's temperature then reads 25.
        for (int id : new int[] {R.id.power_btn, R.id.temperature_add_btn, R.id.mode_btn, R.id.temperature_reduce_btn}) {
            panel.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList(emitted(air.getKeyValue("on")), emitted(air.getKeyValue("ar27")),
                emitted(air.getKeyValue("ah26")), emitted(air.getKeyValue("ah25"))), ShadowConsumerIrManager.sent);
        assertEquals("25", ((TextView) panel.findViewById(R.id.temperature_tv)).getText().toString());
    }

    @Test
    public void airConditionerShowsTheStateItWasLeftIn() {
        RemoteControl air = store("3001");
        Intent intent = new Intent(ctx, IrControlMainActivity.class).putExtra("rcId", air.getRcId());
        ActivityController<IrControlMainActivity> first = Robolectric.buildActivity(IrControlMainActivity.class, intent).setup();
        first.get().findViewById(R.id.power_btn).performClick();
        first.get().findViewById(R.id.temperature_add_btn).performClick();
        // The first panel is destroyed after power and temperature-up. A new panel for the same
        // remote must show 27, which it can only get from saved state.
        first.pause().stop().destroy();

        IrControlMainActivity again = open(air);
        assertEquals("27", ((TextView) again.findViewById(R.id.temperature_tv)).getText().toString());
    }

    @Test
    public void keyWithTheConnectionDownOpensTheConnectionChooser() {
        // a remote made for the stopped Bluetooth option: its connection never comes up
        open(store("1001", "bttwo")).findViewById(R.id.power).performClick();

        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        assertEquals("选择方案", ((TextView) chooser.getContentView().findViewById(R.id.top_center)).getText().toString());
        assertTrue(((GridView) chooser.getContentView().findViewById(R.id.listdriver)).getAdapter().getCount() > 0);
        assertTrue(ShadowConsumerIrManager.sent.isEmpty());
    }

    @Test
    public void serverModulesAppearAsTabs() {
        String enterid = ShowModelUtils.getenterid(tv);
        // The module parameters fetched for the remote's enterid are stored first, so the panel
        // finds its tabs when it opens.
        ShowModelUtils.setModelParams(ctx, enterid, ShowModelUtils.getStandardModel(ctx,
                ShowModelUtils.getModelParams(enterid, api.getModelParams("0", enterid))));
        // the TV guide's tabs bind its service, as Android binds it
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(ctx, ChannelPlayUpdateService.class),
                Robolectric.buildService(ChannelPlayUpdateService.class).create().get().onBind(null));
        IrControlMainActivity panel = open(tv);

        RadioGroup tabs = (RadioGroup) panel.findViewById(R.id.radiogroup);
        // The panel must show five tabs. The one at index 1 is the help tab, which shows a
        // WebViewFragment; the one at index 2 shows a RichTextFragment.
        assertEquals(5, tabs.getChildCount());
        assertEquals("帮助", ((RadioButton) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertTrue(shown(panel) instanceof WebViewFragment);
        tabs.getChildAt(2).performClick();
        assertTrue(shown(panel) instanceof RichTextFragment);
    }

    /** the tab's fragment that is shown */
    private static Fragment shown(IrControlMainActivity panel) {
        // Idling commits the pending fragment transaction of a tab click. The first fragment that
        // is not hidden is returned, or null if every fragment is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : panel.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }
}
