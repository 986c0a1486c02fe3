/*
 * Robolectric tests that store remotes through BusinessRemoteControl, start DevicesActivity and
 * check the grid built from them: the activities its cells start, deletion by long press, remotes
 * imported from a deep link, a power key sent through ShadowConsumerIrManager, the sidebar's user
 * row and the wake-up dialog. The helpers store a remote, start the screen with setup() and read a
 * cell's text or icon resource. Each test writes its data, static flags included, before it starts
 * the screen. It then drives the screen by clicking views and reads the started-activity queue of
 * the shadow application.
 */
package com.branovia.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovia.live.AppTestRunner;
import com.branovia.live.R;
import com.branovia.live.entities.UserInfo;
import com.branovia.live.http.impl.UserServiceImpl;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.driver.ShadowConsumerIrManager;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.DriverActivity;
import com.zalsatec.ykds.ctrl.ui.act.IrControlMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import stub.StandInServer;

/** The home screen, started directly as it is behind the licence gate: the stored remotes, their power keys, imports, the sidebar. */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowConsumerIrManager.class)
public class DevicesActivityTest {

    /**
     * Robolectric's application; the business classes given this context write to the same storage
     * the started screen reads.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** a remote stored as the add flow stores it; its local id */
    private String store(String name, String typeName, String type) {
        // The type name goes to setRcNameCH and the type code to setRcSBType; the first test shows
        // code "2" giving the TV icon and "1" the set-top box icon.
        RemoteControl rc = new RemoteControl();
        rc.setRcName(name);
        rc.setRcNameCH(typeName);
        rc.setRcSBType(type);
        // The returned RemoteControl carries the local id, which the panel later receives as its
        // "rcId" extra.
        return new BusinessRemoteControl(ctx).insertRemoteControl(rc, "", true).getRcId();
    }

    /** the screen, which sets the kit up as it starts (the kit's own licence check refuses) */
    private ActivityController<DevicesActivity> start(Intent intent) {
        // setup() runs create, start, resume and makes the activity visible, so the views exist
        // and respond to clicks when it returns.
        return Robolectric.buildActivity(DevicesActivity.class, intent).setup();
    }

    private GridView startList(Intent intent) {
        return start(intent).get().findViewById(R.id.gv);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private static int icon(View cell) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons are
        // compared as R.drawable constants.
        return shadowOf(((ImageView) cell.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void storedRemotesAreListedWithTheAddTileLast() {
        // Two remotes give three cells: the stored ones in the order they were stored, then the
        // add tile.
        String tv = store("客厅电视", "电视", "2");
        store("卧室机顶盒", "机顶盒", "1");
        GridView gv = startList(new Intent());

        assertEquals(3, gv.getChildCount());
        assertEquals("客厅电视", text(gv.getChildAt(0), R.id.tv_device_name));
        assertEquals(R.drawable.yk_ctrl_d_tv, icon(gv.getChildAt(0)));
        assertEquals(R.drawable.yk_ctrl_d_stb, icon(gv.getChildAt(1)));
        assertEquals("添加遥控器", text(gv.getChildAt(2), R.id.tv_device_type));
        assertEquals(R.drawable.yk_ctrl_d_add_ir, icon(gv.getChildAt(2)));
        // Only stored remotes have a power key; the add tile hides its power key.
        assertEquals(View.GONE, gv.getChildAt(2).findViewById(R.id.power_btn).getVisibility());

        gv.getChildAt(0).findViewById(R.id.remoteDetails).performClick();
        // getNextStartedActivity removes the intent from the queue, so the next call sees only the
        // add tile's launch.
        Intent panel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IrControlMainActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals(tv, panel.getStringExtra("rcId"));
        gv.getChildAt(2).findViewById(R.id.remoteDetails).performClick();
        assertEquals(DriverActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressDeletesAfterTheDialog() {
        String tv = store("客厅电视", "电视", "2");
        GridView gv = startList(new Intent());

        // the long press is used up, so no click opens the remote over the dialog
        assertTrue(gv.getChildAt(0).findViewById(R.id.remoteDetails).performLongClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        // getRemoteControl still finds the row, with its delete flag set to 1, rather than
        // returning nothing.
        assertEquals(1, new BusinessRemoteControl(ctx).getRemoteControl(tv).getDelete());
        View home = (View) gv.getParent();
        // Once no remote is left, the grid is hidden and the add_fl frame is shown in its place.
        assertEquals(View.GONE, gv.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.add_fl).getVisibility());
    }

    @Test
    public void linkImportsTheRemotesTheServerHasForIt() throws Exception {
        // StandInServer answers the "remotes" request with one remote whose cid 5123 matches the
        // link below, including a power key code.
        StandInServer.addData("remotes", null, "{\"rid\":\"2001\",\"cid\":\"5123\",\"codeset\":5123,\"bid\":3,"
                + "\"be_rc_type\":\"1\",\"name\":\"华为机顶盒\",\"rmodel\":\"EC2108\",\"v\":1,\"zip\":0,"
                + "\"rc_command\":{\"power\":{\"src\":\"1,38000,342,171,21,1500\",\"kn\":\"电源\",\"order\":1}}}");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("remotemaster://yaokantv.com/irs/5123/卧室机顶盒"));
        // resolveActivity checks that the manifest routes this link to DevicesActivity.
        assertEquals(DevicesActivity.class.getName(),
                ctx.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        GridView gv = startList(link);
        // The import finishes off the main thread, so this polls up to 500 times at 20 ms (about
        // 10 s), idling the main looper, until the imported cell and the add tile are both shown.
        for (int i = 0; i < 500 && gv.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("卧室机顶盒", text(gv.getChildAt(0), R.id.tv_device_name));
        // The imported remote is the only one stored, so it is the list's first entry; its power
        // key must hold the server's src string.
        RemoteControl rc = new BusinessRemoteControl(ctx).getRemoteControlList(null).get(0);
        assertEquals("1,38000,342,171,21,1500",
                new BusinessRemoteControlData(ctx).getRemoteControlDataByDeviceIdAndKey(rc.getRcId(), "power").getRcdValue());
    }

    @Test
    public void powerKeySendsThroughTheRemotesDriver() {
        ShadowBuild.setModel("Pixel 8");
        YkanSDKManager.init(ctx);
        // The kit's api fetches remote "1001"; copying its name into the type-name field matches
        // what store() sets.
        RemoteControl tv = new YkanCtrlImpl(ctx).getRemoteControl("1001", 1);
        tv.setRcNameCH(tv.getRcName());
        // With this connection type the header's conntype label shows the text checked below, and
        // keys go to the phone's emitter.
        tv.setConnType("osstandard");
        String id = new BusinessRemoteControl(ctx).insertRemoteControl(tv, "", true).getRcId();
        // Stores the key codes under the local id, so the power key has a code to send.
        RemoteControlUtil.downLoadRemoteControlData(tv, id, ctx);
        // sent is static and outlives each test; clearing it leaves only this click's
        // transmission.
        ShadowConsumerIrManager.sent.clear();
        GridView gv = startList(new Intent());

        assertEquals("内置红外", ((TextView) ((View) gv.getParent()).findViewById(R.id.conntype)).getText().toString());
        gv.getChildAt(0).findViewById(R.id.power_btn).performClick();
        assertEquals(1, ShadowConsumerIrManager.sent.size());
        // Each transmission is recorded as the frequency, a colon, then the pattern.
        assertTrue(ShadowConsumerIrManager.sent.get(0).startsWith("38000:"));
    }

    @Test
    public void sidebarUserRowOpensLoginThenTheProfile() throws Exception {
        // The controller is kept so the screen can be paused and resumed after the login.
        ActivityController<DevicesActivity> home = start(new Intent());
        DevicesActivity activity = home.get();
        activity.findViewById(R.id.user_status).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // pelvilixOauth records the registered user; the pause and resume that follow let the
        // screen show that user's name.
        UserInfo user = new UserServiceImpl(ctx).register("sidebar", "secret1");
        YKanDataUtils.pelvilixOauth(user, ctx);
        home.pause().resume();
        assertEquals("sidebar", ((TextView) activity.findViewById(R.id.home_username)).getText().toString());
        activity.findViewById(R.id.user_status).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the user's cookie id under UserInfo.COOKIE_AUTH.
        assertEquals(user.getCookId(), profile.getStringExtra(UserInfo.COOKIE_AUTH));
    }

    @Test
    public void wakeUpSendsTheDonglesCodeAndReportsDone() throws Exception {
        // The listener records the length of each write; a synchronized list is used because
        // writes are waited for below without idling the main looper, so they land from another
        // thread.
        List<Integer> written = Collections.synchronizedList(new ArrayList<Integer>());
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, audio, format) -> written.add(audio.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        // CONN_STATUS is static; true makes the wake-up key visible, and the finally block resets
        // it so later tests start with it false.
        DriverAudioTwo.CONN_STATUS = true;
        try {
            DevicesActivity activity = start(new Intent()).get();
            View wakeUp = activity.findViewById(R.id.wake_up);
            assertEquals(View.VISIBLE, wakeUp.getVisibility());
            wakeUp.performClick();
            TextView prompt = ShadowDialog.getLatestDialog().findViewById(R.id.wake_up_text);
            // Polls up to 10 s, idling the main looper, until the dialog reports the wake-up
            // finished.
            for (int i = 0; i < 500 && !prompt.getText().toString().equals("唤醒完成"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("唤醒完成", prompt.getText().toString());
            // The last writes may land after the prompt changes, so this waits up to 2 s more for
            // exactly three.
            for (int i = 0; i < 100 && written.size() < 3; i++) {
                Thread.sleep(20);
            }
            assertEquals(3, written.size());
        } finally {
            DriverAudioTwo.CONN_STATUS = false;
            // The listener is registered on a static list and would keep recording in later tests
            // if it were not removed.
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }
}
