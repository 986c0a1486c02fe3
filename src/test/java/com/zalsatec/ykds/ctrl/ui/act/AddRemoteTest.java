/*
 * Walks the add-remote flow through the app's own activities, each one built from the Intent that
 * the previous screen started: connection choice, device type grid, brand list, one-step matching
 * and the auto-match screen. The helper start holds StandInServer while a screen is set up and
 * releases it afterwards, so the server's answers arrive only once the screen is showing. The
 * helper await then idles the main looper until the expected state appears. Sent IR frames are
 * read from ShadowConsumerIrManager.sent and server requests from StandInServer.posted. setUp
 * empties both records and sets the device model before each test.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.branovia.live.AppTestRunner;
import com.branovia.live.R;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.ShadowConsumerIrManager;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StandInServer;

/** Adding a remote from the add tile: connection, type and brand, matched with test keys, stored and opened. */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowConsumerIrManager.class)
public class AddRemoteTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowConsumerIrManager.sent.clear();
        StandInServer.posted.clear();
        // With this model the connect step describes the phone's own emitter; the dongle test
        // switches to another model to get the audio dongle choices instead.
        ShadowBuild.setModel("Pixel 8");
    }

    @Test
    public void tvMatchedByYesIsStoredAndItsPanelOpens() throws Exception {
        Activity driver = Robolectric.buildActivity(DriverActivity.class).setup().get();
        assertEquals("用手机自带的红外发射", text(driver, R.id.desc_connect));
        driver.findViewById(R.id.step_next).performClick();
        Activity types = next(driver);
        AdapterView<?> grid = types.findViewById(R.id.gv_device_type);
        // The grid's adapter is set only after the server's answer is handled, so the test waits
        // for it before clicking.
        await(() -> grid.getAdapter() != null);
        click(grid, 1);
        Activity brands = next(types);
        AdapterView<?> list = brands.findViewById(R.id.fname_list);
        await(() -> list.getAdapter() != null);
        click(list, 0);
        Activity osm = next(brands);
        // The counter shows the current candidate out of the total: "1/2" means the two candidate
        // remotes have loaded and the first is showing.
        await(() -> text(osm, R.id.tv_number).equals("1/2"));

        assertEquals("海信电视-HX-1", text(osm, R.id.top_center));
        // Pressing a test key sends exactly one frame and brings up the yes/no prompt.
        osm.findViewById(R.id.power).performClick();
        assertEquals("设备应开机或关机,请点击“是”", text(osm, R.id.prompt_tv));
        assertEquals(1, ShadowConsumerIrManager.sent.size());
        osm.findViewById(R.id.btn_yes).performClick();
        // A yes stores the shown candidate and opens its panel. The Intent is awaited because the
        // start comes after work off the main thread.
        Intent panel = awaitStarted(osm);

        assertEquals(IrControlMainActivity.class.getName(), panel.getComponent().getClassName());
        List<RemoteControl> home = new BusinessRemoteControl(ctx).getRemoteControlList(null);
        assertEquals(1, home.size());
        assertEquals(home.get(0).getRcId(), panel.getStringExtra("rcId"));
        assertEquals("1001", home.get(0).getServerId());
        assertEquals("海信电视-HX-1", home.get(0).getRcName());
        assertEquals("osstandard", home.get(0).getConnType());
        // The last request posted to the server carries c=app_page_mod, so the check reads the
        // final entry of posted.
        assertEquals("app_page_mod", StandInServer.posted.get(StandInServer.posted.size() - 1).get("c"));
    }

    @Test
    public void noMovesOnToTheNextCandidateUntilNoneIsLeft() throws Exception {
        Activity osm = osm();
        osm.findViewById(R.id.power).performClick();
        osm.findViewById(R.id.btn_no).performClick();
        assertEquals("海信电视 2-HX-2", text(osm, R.id.top_center));
        assertEquals("2/2", text(osm, R.id.tv_number));
        // The yes button stays hidden on a new candidate until its test key has been sent.
        assertEquals(View.INVISIBLE, osm.findViewById(R.id.btn_yes).getVisibility());

        osm.findViewById(R.id.power).performClick();
        osm.findViewById(R.id.btn_no).performClick();
        // After a no on the last candidate the feedback panel shows, and matched_again restarts at
        // candidate 1 of 2.
        assertEquals(View.VISIBLE, osm.findViewById(R.id.matched_feedback).getVisibility());
        osm.findViewById(R.id.matched_again).performClick();
        assertEquals("海信电视-HX-1", text(osm, R.id.top_center));

        osm.findViewById(R.id.power).performClick();
        osm.findViewById(R.id.btn_no).performClick();
        osm.findViewById(R.id.power).performClick();
        osm.findViewById(R.id.btn_yes).performClick();
        awaitStarted(osm);
        // The second round rejects candidate 1 and accepts candidate 2, so the stored remote is
        // server id 1002.
        assertEquals("1002", new BusinessRemoteControl(ctx).getRemoteControlList(null).get(0).getServerId());
    }

    @Test
    public void noAfterAYesNamesTheCandidateLeftWhenItHasNoMoreKeys() throws Exception {
        // Both added remotes share this power code, so a yes to power fits either of them; only
        // 9901 has a second test key, vol+, with its own code.
        String power = "\"power\":{\"src\":\"1,38000,342,171,21,1500\",\"kn\":\"电源\",\"order\":1}";
        StandInServer.addData("remotes", null, "{\"rid\":\"9901\",\"codeset\":9901,\"bid\":99,\"be_rc_type\":\"2\","
                + "\"name\":\"测试电视\",\"rmodel\":\"T-1\",\"v\":1,\"zip\":0,\"osm\":[\"power\",\"vol+\"],\"rc_command\":{"
                + power + ",\"vol+\":{\"src\":\"1,38000,342,171,64,1500\",\"kn\":\"音量+\",\"order\":2}}}");
        StandInServer.addData("remotes", null, "{\"rid\":\"9902\",\"codeset\":9902,\"bid\":99,\"be_rc_type\":\"2\","
                + "\"name\":\"测试电视\",\"rmodel\":\"T-2\",\"v\":1,\"zip\":0,\"osm\":[\"power\"],\"rc_command\":{" + power + "}}");
        // Brand bid 99 matches the bid of the two remotes added above, so they are its candidates.
        Activity osm = osm(new Gson().fromJson("{\"bid\":99,\"name\":\"测试\"}", Results.class));

        osm.findViewById(R.id.power).performClick();
        // The yes to the shared power code keeps both candidates, and the next press sends 9901's
        // remaining key.
        osm.findViewById(R.id.btn_yes).performClick();
        osm.findViewById(R.id.power).performClick();
        // The no rules out 9901 and leaves 9902, which has no keys left to test, so it is stored
        // without further questions.
        osm.findViewById(R.id.btn_no).performClick();
        awaitStarted(osm);
        assertEquals("9902", new BusinessRemoteControl(ctx).getRemoteControlList(null).get(0).getServerId());
    }

    @Test
    public void candidatesAnsweredBeforeTheScreenIsShownStartTheMatchingWhenItIs() throws Exception {
        YKanDataUtils.setKeyValue(ctx, "device_connect_type", "osstandard");
        YKanDataUtils.setKeyValue(ctx, "device_type", "2");
        Results brand = new YkanCtrlImpl(ctx).getBrandname("2").getResults().get(0);
        // Only create() runs at first, so the server's answer arrives before the screen is started
        // or shown.
        org.robolectric.android.controller.ActivityController<OSMDeviceActivity> controller = Robolectric.buildActivity(
                OSMDeviceActivity.class, new Intent(ctx, OSMDeviceActivity.class).putExtra("brandResult", brand)).create();
        // The showcontrol view becomes visible once the candidates have arrived, which proves they
        // came in while the screen was still hidden.
        await(() -> controller.get().findViewById(R.id.showcontrol).getVisibility() == View.VISIBLE);

        // The later lifecycle steps must still start the matching: the counter reaches "1/2" and a
        // key press prompts as usual.
        Activity osm = controller.start().resume().visible().get();
        await(() -> text(osm, R.id.tv_number).equals("1/2"));
        osm.findViewById(R.id.power).performClick();
        assertEquals("设备应开机或关机,请点击“是”", text(osm, R.id.prompt_tv));
    }

    @Test
    public void autoMatchStepsThroughTheCandidatesWithTheirTestKeys() throws Exception {
        CtrlDataUtils.setFirstMatch(ctx, false);
        Activity osm = osm();
        osm.findViewById(R.id.top_right).performClick();
        Activity auto = next(osm);
        await(() -> text(auto, R.id.tv_match_prompt).startsWith("请将手机对准电视"));

        auto.findViewById(R.id.next_btn).performClick();
        // The auto-match counter ends in a space, unlike the one-step screen's "1/2".
        await(() -> text(auto, R.id.tv_number).equals("1/2 "));
        auto.findViewById(R.id.next_btn).performClick();
        await(() -> text(auto, R.id.tv_number).equals("2/2 "));
        assertEquals("海信电视 2-HX-2", text(auto, R.id.tv_fname));
        // Each next_btn press sends the current candidate's test key once, and the two candidates'
        // codes differ.
        assertEquals(2, ShadowConsumerIrManager.sent.size());
        assertTrue(!ShadowConsumerIrManager.sent.get(0).equals(ShadowConsumerIrManager.sent.get(1)));

        // finish stores the candidate on screen, which is the second one, server id 1002.
        auto.findViewById(R.id.finish_btn).performClick();
        Intent panel = awaitStarted(auto);
        RemoteControl stored = new BusinessRemoteControl(ctx).getRemoteControl(panel.getStringExtra("rcId"));
        assertEquals("1002", stored.getServerId());
    }

    @Test
    public void brandsSortAToZWithChineseNamesByTheirPinyin() throws Exception {
        YKanDataUtils.setKeyValue(ctx, "device_type", "1");
        Activity brands = Robolectric.buildActivity(SelectFnameActivity.class).setup().get();
        AdapterView<?> list = brands.findViewById(R.id.fname_list);
        await(() -> list.getAdapter() != null);

        List<String> shown = new ArrayList<>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // Each row is built fresh from the adapter. The catalog header is visible only on the
        // first row of a group, so a row gets a "header:" prefix only when the header is shown.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView catalog = row.findViewById(R.id.catalog);
            shown.add((catalog.getVisibility() == View.VISIBLE ? catalog.getText() + ":" : "") + text(row, R.id.fname));
        }
        // The group of popular brands comes first, then the letter groups A to Z: a Chinese name
        // files under the first letter of its pinyin, and a Latin name under its own first letter.
        assertEquals(Arrays.asList("热门品牌:华为", "C:创维", "J:九联", "R:Roku"), shown);
        assertEquals("选择机顶盒品牌", text(brands, R.id.top_center));
    }

    @Test
    public void emptyBrandListOffersToLoadAgain() throws Exception {
        // Device type 6 gets an empty brand list from the server, which leads to the reload
        // dialog.
        YKanDataUtils.setKeyValue(ctx, "device_type", "6");
        Robolectric.buildActivity(SelectFnameActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);

        assertEquals("数据加载失败,是否重新加载?", text(ShadowDialog.getLatestDialog().findViewById(R.id.title)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The first request is the initial load and the second comes from pressing ok, so the
        // reload is the entry at index 1.
        await(() -> StandInServer.posted.size() == 2);
        assertEquals("6", StandInServer.posted.get(1).get("rc_type"));
    }

    @Test
    public void brandsAskedForWithoutANetworkSaySoAndCloseTheLoadingDialog() throws Exception {
        // Clearing the active network makes the brand request fail at once. The toast must appear
        // and the loading dialog must already be dismissed.
        shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        YKanDataUtils.setKeyValue(ctx, "device_type", "2");
        Robolectric.buildActivity(SelectFnameActivity.class).setup();
        await(() -> "没有网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void phoneWithoutEmitterConnectsThroughAnAudioDongle() throws Exception {
        // With this model no built-in emitter is offered: the grid lists the two dongle options
        // and the buy link is shown.
        ShadowBuild.setModel("robolectric");
        Activity driver = Robolectric.buildActivity(DriverActivity.class).setup().get();
        AdapterView<?> grid = driver.findViewById(R.id.listdriver);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, driver.findViewById(R.id.buy).getVisibility());

        // A plug broadcast with status 1 starts the device type screen and records the audio
        // connection. The looper idle delivers the broadcast before the assertions run.
        Intent plugged = new Intent("com.zalsatec.ykds.headset_plug").putExtra("headset_plug_status", 1);
        driver.sendBroadcast(plugged);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SelectDeviceTypeActivity.class.getName(), shadowOf(driver).getNextStartedActivity().getComponent().getClassName());
        assertEquals("audio", YKanDataUtils.getKeyStrValue(ctx, "device_connect_type"));

        click(grid, 1);
        // Choosing the second grid entry switches the description, and step_next then stores
        // audiotwo as the connection.
        assertEquals("插在耳机孔上的第二代红外发射器，用前先唤醒", text(driver, R.id.desc_connect));
        driver.findViewById(R.id.step_next).performClick();
        assertEquals("audiotwo", YKanDataUtils.getKeyStrValue(ctx, "device_connect_type"));
    }

    /** the matching screen for the stand-in server's brand 海信 and TVs, its candidates loaded */
    private Activity osm() throws Exception {
        // The loop keeps the last brand whose bid is 1, and brand stays null if none has that bid.
        Results brand = null;
        for (Results r : new YkanCtrlImpl(ctx).getBrandname("2").getResults()) {
            brand = r.getBid() == 1 ? r : brand;
        }
        return osm(brand);
    }

    /** the one-step match of a TV brand, shown with its first candidate */
    private Activity osm(Results brand) throws Exception {
        // The matching screen reads the connection and device type from these stored settings; the
        // Intent carries only the brand.
        YKanDataUtils.setKeyValue(ctx, "device_connect_type", "osstandard");
        YKanDataUtils.setKeyValue(ctx, "device_type", "2");
        Activity osm = start(new Intent(ctx, OSMDeviceActivity.class).putExtra("brandResult", brand));
        await(() -> text(osm, R.id.tv_number).equals("1/2"));
        return osm;
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return start(intent);
    }

    /** starts the screen as Android would, shown before the server's answers come (as over a network) */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the Intent's component name, so next can open whichever screen the
        // previous one started.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // release is in a finally block, so the server is released even when setup throws and
        // later tests are not left holding it.
        StandInServer.hold();
        try {
            return Robolectric.buildActivity(cls, intent).setup().get();
        } finally {
            StandInServer.release();
        }
    }

    private static Intent awaitStarted(Activity from) throws InterruptedException {
        // Peeking leaves the Intent in place while polling, and the following get then takes it
        // off the queue.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static void click(AdapterView<?> view, int position) {
        // The row view passed in is built fresh from the adapter, and the position doubles as the
        // item id.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of idling plus a 20 ms sleep give about 5 seconds for background
        // answers to reach the main thread. The assertion after the loop turns a timeout into a
        // test failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
