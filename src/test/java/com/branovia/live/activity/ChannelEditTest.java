/*
 * Tests how the app sets a set-top box's provider, area and channel list in the remote-control
 * library's screens. setUp creates a remote control of that library, stores it with its key data,
 * and records its id as the current device. Tests then go from SettingActivity into the app's
 * tabbed screens. tab() starts each tab's activity by hand with the group as its parent, because
 * Robolectric's TabHost starts none. Background loading is awaited with await(), rowAt() and
 * rows(), which idle the main looper. Location comes from LocationClient.setLocation and is
 * cleared after each test, infrared output is collected in ShadowConsumerIrManager.sent, and the
 * server data comes from StandInServer.
 */
package com.branovia.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.location.LocationClient;
import com.branovia.live.AppTestRunner;
import com.branovia.live.R;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.utils.LocationDialog;
import com.branovia.live.utils.ProviderDialog;
import com.branovia.live.utils.YKanDataUtils;
import com.google.gson.Gson;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.ShadowConsumerIrManager;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.ui.act.SettingActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StandInServer;

/** The provider, area and channel rows of a set-top box's settings, as the app joins them. */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowConsumerIrManager.class)
public class ChannelEditTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private RemoteControl stb;

    @Before
    public void setUp() {
        ShadowBuild.setModel("Pixel 8");
        // The SDK is initialised before the library's remote-control classes are used below.
        YkanSDKManager.init(ctx);
        // This fetches remote "2001", which is then configured and stored as the test's set-top
        // box.
        RemoteControl rc = new YkanCtrlImpl(ctx).getRemoteControl("2001", 1);
        rc.setRcNameCH(rc.getRcName());
        rc.setConnType("osstandard");
        rc.setCodeset(201);
        // The stored record that is returned supplies the rcId used for its key data and as the
        // current device.
        stb = new BusinessRemoteControl(ctx).insertRemoteControl(rc, "", true);
        // The box's key data is downloaded so that sending a key (see numberIsTriedOnTheBox) finds
        // its codes.
        RemoteControlUtil.downLoadRemoteControlData(stb, stb.getRcId(), ctx);
        YKanDataUtils.stroedeviceId(stb.getRcId(), ctx);
    }

    @After
    public void tearDown() {
        // Clearing the location means a test that sets none gets a failed fix, which
        // failedFixLeadsToPickingTheCityByHand relies on.
        LocationClient.setLocation(null, null);
    }

    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(ctx, SettingActivity.class)).setup().get();
    }

    /**
     * This consumes the activity started by from, asserts its class, and sets it up from that same
     * intent. It throws if nothing was started.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void providerChosenByLocationDownloadsItsChannels() throws Exception {
        // The location is set before the settings screen opens, so the provider search finds this
        // city.
        LocationClient.setLocation("广东省", "深圳市");
        SettingActivity settings = settings();
        settings.findViewById(R.id.relieve).performClick();
        AddChannelTabActivity tabs = follow(settings, AddChannelTabActivity.class);
        ProvidereditActivity select = tab(tabs, 0, ProvidereditActivity.class);
        ListView providers = select.findViewById(R.id.provider_listview);
        // The adapter is set only once the providers have loaded.
        await(() -> providers.getAdapter() != null);
        // the loading dialog was up while the providers came
        assertEquals("正在加载...", ((TextView) ShadowDialog.getShownDialogs().get(0).findViewById(R.id.tipTextView)).getText().toString());
        assertEquals("所在地：深圳", text(select, R.id.gps_city));
        assertEquals("[天威视讯, 深圳IPTV]", rows(providers, R.id.provider_item_name).toString());

        // Row 0 is the first provider listed above.
        click(providers, 0);
        // Going back finishes the tab group, and the choice is then found saved in the preferences
        // and in the box's record.
        tabs.findViewById(R.id.back).performClick();
        await(tabs::isFinishing);
        assertEquals("天威视讯", YKanDataUtils.getProvider(ctx));
        // The assertion uses contains because the box's provider field may hold more than the
        // name.
        assertTrue(new BusinessRemoteControl(ctx).getRemoteControl(stb.getRcId()).getProvider().contains("天威视讯"));
        // Building a new EditChannelActivity shows what was stored, not leftover screen state.
        EditChannelActivity edit = Robolectric.buildActivity(EditChannelActivity.class).setup().get();
        assertEquals("[CCTV-1 综合, CCTV-2 财经, CCTV-5 体育, 湖南卫视, 深圳卫视]", channels(edit).toString());
    }


    @Test
    public void providerChosenByProvinceAndCityFromTheList() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.relieve).performClick();
        AddChannelTabActivity tabs = follow(settings, AddChannelTabActivity.class);
        VerticalTabAreaActivity provinces = tab(tabs, 1, VerticalTabAreaActivity.class);
        // The loading view is hidden once the provinces have arrived.
        await(() -> provinces.findViewById(R.id.vertical_tab_loading).getVisibility() == View.GONE);
        AddClassChannelActivity cities = tab(provinces, 1, AddClassChannelActivity.class);
        // The cities tab is started with id 2 for the chosen province.
        assertEquals(2, cities.getIntent().getIntExtra("id", 0));
        ListView list = cities.findViewById(R.id.category_listview);
        await(() -> list.getAdapter() != null);
        assertEquals("[广州, 深圳]", rows(list, R.id.area_item_name).toString());

        // Clicking the second city opens a ProviderDialog with that city's providers.
        list.getChildAt(1).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ProviderDialog);
        ListView providers = ShadowDialog.getLatestDialog().findViewById(R.id.provider_listview);
        assertEquals("[天威视讯, 深圳IPTV]", rows(providers, R.id.provider_item_name).toString());
        click(providers, 1);
        // This runs the work posted by the dialog click before the group is closed.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.back).performClick();
        await(tabs::isFinishing);
        assertEquals("深圳IPTV", YKanDataUtils.getProvider(ctx));
        assertEquals("深圳", YKanDataUtils.findArea(ctx).getAreaName());
        EditChannelActivity edit = Robolectric.buildActivity(EditChannelActivity.class).setup().get();
        // The second provider gets a shorter channel list than the first provider in
        // providerChosenByLocationDownloadsItsChannels.
        assertEquals("[CCTV-1 综合, CCTV-5 体育, 深圳卫视]", channels(edit).toString());
    }

    @Test
    public void failedFixLeadsToPickingTheCityByHand() throws Exception {
        SettingActivity settings = settings();
        // With no fix (tearDown cleared the location), this click shows a LocationDialog instead
        // of opening the editor.
        settings.findViewById(R.id.channel_edit).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof LocationDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        AddChannelTabActivity tabs = follow(settings, AddChannelTabActivity.class);
        // Confirming that dialog opens the group on tab 1, the city picker.
        assertEquals(1, ((TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTab());
        VerticalTabAreaActivity provinces = tab(tabs, 1, VerticalTabAreaActivity.class);
        await(() -> provinces.findViewById(R.id.vertical_tab_loading).getVisibility() == View.GONE);
        assertEquals("[北京, 广东, 四川]", labels(provinces).toString());
        // the location tab, opened again, tells the user so as well
        ProvidereditActivity select = tab(tabs, 0, ProvidereditActivity.class);
        await(() -> select.findViewById(R.id.provider_title).getVisibility() == View.VISIBLE);
        assertEquals("未能定位，请在“全部城市”中选择所在城市", text(select, R.id.provider_title));
        // No provider is stored, because none was chosen.
        assertEquals("", YKanDataUtils.getProvider(ctx));
    }

    /** the channels of 天威视讯 in 深圳 downloaded from the list's own button */
    private EditChannelActivity downloaded() throws Exception {
        // The area and provider are stored directly, so the channel_edit button below leads
        // straight to EditChannelActivity.
        YKanDataUtils.locationGPS("深圳", "广东", 202, 2, ctx);
        YKanDataUtils.provider(ctx, new Gson().fromJson("{\"id\":\"22\",\"name\":\"天威视讯\"}", Operators.class));
        SettingActivity settings = settings();
        settings.findViewById(R.id.channel_edit).performClick();
        EditChannelActivity edit = follow(settings, EditChannelActivity.class);
        edit.findViewById(R.id.dowload_btn).performClick();
        // This confirms the download in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.download_provider_ok).performClick();
        await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // The download is complete when all five channels are in the list.
        await(() -> edit.<ListView>findViewById(android.R.id.list).getCount() == 5);
        return edit;
    }

    @Test
    public void channelsReorderedHiddenAndDeletedKeepTheirOrder() throws Exception {
        EditChannelActivity edit = downloaded();
        ListView list = edit.findViewById(android.R.id.list);
        // Row 0 (CCTV-1) is dragged onto row 2, so it ends up third.
        drag(list, 0, 2);
        assertEquals("[CCTV-2 财经, CCTV-5 体育, CCTV-1 综合, 湖南卫视, 深圳卫视]", channels(edit).toString());
        // This toggles row 3, which after the drag is 湖南卫视. It reappears checked at row 2 once
        // CCTV-2 is deleted.
        rowAt(list, 3).findViewById(R.id.control_option_item).performClick();

        // deleted in the add screen's category list, where it shows as added
        edit.findViewById(R.id.add_btn).performClick();
        AddChannelTabActivity tabs = follow(edit, AddChannelTabActivity.class);
        VerticalTabEditAllActivity categories = tab(tabs, 0, VerticalTabEditAllActivity.class);
        await(() -> categories.findViewById(R.id.vertical_tab_loading).getVisibility() == View.GONE);
        assertEquals("[央视, 卫视]", labels(categories).toString());
        AddClassChannelActivity cctv = tab(categories, 0, AddClassChannelActivity.class);
        ListView cctvList = cctv.findViewById(R.id.category_listview);
        await(() -> cctvList.getAdapter() != null);
        // Clicking row 1 of the CCTV category (CCTV-2, which is shown as added) deletes it.
        rowAt(cctvList, 1).performClick();
        tabs.findViewById(R.id.back).performClick();
        await(tabs::isFinishing);

        // The reopened screen shows that the order, the deletion and the toggle were all stored.
        EditChannelActivity reopened = Robolectric.buildActivity(EditChannelActivity.class).setup().get();
        assertEquals("[CCTV-5 体育, CCTV-1 综合, 湖南卫视, 深圳卫视]", channels(reopened).toString());
        ListView again = reopened.findViewById(android.R.id.list);
        assertTrue(((ToggleButton) rowAt(again, 2).findViewById(R.id.control_option_item)).isChecked());
        assertFalse(((ToggleButton) rowAt(again, 1).findViewById(R.id.control_option_item)).isChecked());
    }

    @Test
    public void channelFoundBySearchIsAddedAsACustomChannel() throws Exception {
        EditChannelActivity edit = downloaded();
        edit.findViewById(R.id.add_btn).performClick();
        AddChannelTabActivity tabs = follow(edit, AddChannelTabActivity.class);
        AddSearchChannelActivity search = tab(tabs, 1, AddSearchChannelActivity.class);
        EditText word = search.findViewById(R.id.search_edit);
        shadowOf(search).setCurrentFocus(word);
        word.setText("四川");
        // The search is run by clicking delete_icon while the field holds a word.
        search.findViewById(R.id.delete_icon).performClick();
        ListView found = search.findViewById(R.id.search_listView);
        await(() -> found.getAdapter() != null);
        assertEquals("[四川卫视]", rows(found, R.id.add_channel_name).toString());
        // Clicking the found channel adds it, and it then appears in the custom tab (tab 2).
        rowAt(found, 0).performClick();

        CustomChannelActivity custom = tab(tabs, 2, CustomChannelActivity.class);
        ListView customs = custom.findViewById(R.id.category_listview);
        await(() -> customs.getAdapter() != null);
        assertEquals("[四川卫视]", rows(customs, R.id.add_channel_name).toString());
        tabs.findViewById(R.id.back).performClick();
        // the list, gone back to, shows it
        await(() -> edit.<ListView>findViewById(android.R.id.list).getCount() == 6);
        assertEquals("[CCTV-1 综合, CCTV-2 财经, CCTV-5 体育, 湖南卫视, 深圳卫视, 四川卫视]", channels(edit).toString());
    }

    @Test
    public void settingsChannelUpdateBringsTheProvidersNewChannel() throws Exception {
        YKanDataUtils.locationGPS("广州", "广东", 201, 2, ctx);
        YKanDataUtils.provider(ctx, new Gson().fromJson("{\"id\":\"21\",\"name\":\"广州有线\"}", Operators.class));
        // The server is given a new channel for this provider before the update, so the test can
        // check that the update fetched it.
        StandInServer.addData("channels", null, "{\"id\":21,\"name\":\"广州综合\",\"category\":2,\"hd\":false,\"controls\":{\"21\":9}}");
        SettingActivity settings = settings();
        // The update is run from the settings screen itself rather than from the channel list.
        settings.findViewById(R.id.channel_update).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download_provider_ok).performClick();
        await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        EditChannelActivity edit = Robolectric.buildActivity(EditChannelActivity.class).setup().get();
        assertTrue(channels(edit).contains("广州综合"));
    }

    @Test
    public void numberIsTriedOnTheBox() throws Exception {
        EditChannelActivity edit = downloaded();
        ShadowConsumerIrManager.sent.clear();
        // Only the test button of row 2 is pressed, so exactly one key sequence should be sent.
        rowAt(edit.findViewById(android.R.id.list), 2).findViewById(R.id.remote_control_test_item).performClick();
        // the box's key "3" (in microseconds, its last gap lengthened to the pause between keys), then its OK key
        String[] three = new BusinessRemoteControlData(ctx).getRemoteControlDataByDeviceIdAndKey(stb.getRcId(), "3")
                .getRcdValue().split(",");
        // The emitted pattern starts with the 38000 Hz carrier frequency.
        StringBuilder emitted = new StringBuilder("38000:");
        // The first two fields are skipped, and so is the last one, whose gap is lengthened on
        // sending. Each count of carrier cycles becomes microseconds at about 26.3 µs per cycle,
        // truncated. For example, 342 becomes 9000.
        for (int i = 2; i < three.length - 1; i++) {
            emitted.append((int) (Integer.parseInt(three[i]) * (1000 * 1000 / 38000.0))).append(',');
        }
        // Both keys go out in one transmit call. Only key 3's prefix is compared, so the OK key's
        // part is not checked.
        assertEquals(1, ShadowConsumerIrManager.sent.size());
        assertTrue(ShadowConsumerIrManager.sent.get(0).startsWith(emitted.toString()));
    }

    @Test
    public void emptySearchWordAsksForOneAndSendsNothing() throws Exception {
        // The tab group is opened directly with the TOPTAB extra "channel".
        Intent intent = new Intent(ctx, AddChannelTabActivity.class).putExtra("TOPTAB", "channel");
        AddChannelTabActivity tabs = Robolectric.buildActivity(AddChannelTabActivity.class, intent).setup().get();
        AddSearchChannelActivity search = tab(tabs, 1, AddSearchChannelActivity.class);
        EditText word = search.findViewById(R.id.search_edit);
        shadowOf(search).setCurrentFocus(word);
        // A word of spaces only counts as empty.
        word.setText("  ");
        // Clearing the list after setup means only the click's requests are counted.
        StandInServer.requests.clear();
        search.findViewById(R.id.delete_icon).performClick();
        assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertTrue(StandInServer.requests.isEmpty());
    }

    // ---- helpers

    /** the activity of a tab, started as its group's tab host starts it (Robolectric's TabHost starts none) */
    private static <T extends Activity> T tab(ActivityGroup group, int index, Class<T> cls) {
        TabHost host = group.findViewById(android.R.id.tabhost);
        // The tab is switched first, so the current tab spec is the one whose content intent is
        // read.
        host.setCurrentTab(index);
        Intent content = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(cls.getName(), content.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, content);
        // The parent is set before setup, so the activity sees its group from onCreate on.
        shadowOf(controller.get()).setParent(group);
        return controller.setup().get();
    }

    private static List<String> channels(EditChannelActivity edit) throws InterruptedException {
        ListView list = edit.findViewById(android.R.id.list);
        await(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        // Names are read from the adapter's ChannelInfo items in adapter order, not from the
        // laid-out rows.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ChannelInfo) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** the row at a position of a laid-out list */
    private static View rowAt(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible row. For example, position 3 with first
        // visible position 1 is child 2. A row that is not laid out gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** the labels of a tab group's tabs (Robolectric's TabHost holds their indicators itself) */
    private static List<String> labels(ActivityGroup group) {
        ViewGroup host = group.findViewById(android.R.id.tabhost);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < host.getChildCount(); i++) {
            // Only the RelativeLayout children are tab indicators, and the label is each one's
            // second child.
            if (host.getChildAt(i) instanceof RelativeLayout) {
                labels.add(((TextView) ((ViewGroup) host.getChildAt(i)).getChildAt(1)).getText().toString());
            }
        }
        return labels;
    }

    /** a finger held on the drag handle of one row, moved over another row and lifted there */
    private static void drag(ListView list, int from, int to) {
        View handle = rowAt(list, from).findViewById(R.id.drag_handle);
        int[] at = new int[2];
        handle.getLocationOnScreen(at);
        // All events of the gesture share one down time, so the list treats them as a single
        // touch.
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, at[0] + handle.getWidth() / 2, at[1] + handle.getHeight() / 2);
        // Looper time is advanced one second while the finger stays down, which holds the handle
        // before the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View target = rowAt(list, to);
        target.getLocationOnScreen(at);
        // The finger moves to the middle of the target row, 10 px in from its left edge.
        touch(list, down, MotionEvent.ACTION_MOVE, at[0] + 10, at[1] + target.getHeight() / 2);
        touch(list, down, MotionEvent.ACTION_UP, at[0] + 10, at[1] + target.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(ListView list, long down, int action, int screenX, int screenY) {
        int[] origin = new int[2];
        list.getLocationOnScreen(origin);
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, screenX, screenY, 0);
        // dispatchTouchEvent expects coordinates relative to the list. For example, a point at
        // screen (50, 350) on a list at (0, 200) becomes (50, 150).
        event.offsetLocation(-origin[0], -origin[1]);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    private static List<String> rows(ListView list, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView builds a new row for each item, so rows that are not
            // laid out are read too, unlike with rowAt.
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void click(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Both the position and the id passed to the click are the row position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // This polls at most 250 rounds of 20 ms (about five seconds), then asserts, so a
        // condition that is never met fails the test.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
