/*
 * Robolectric tests of the TV guide tabs inside IrControlMainActivity for a stored set-top box.
 * setUp fetches remote "2001" from the kit's api, stores it with its key codes and model
 * parameters, records a location, a provider and the chosen device through YKanDataUtils, and
 * hands bindService the created ChannelPlayUpdateService. It then waits until the area's channels
 * are stored before opening the panel. Helpers click a tab, read and open pager pages, turn rows
 * into "name programme" strings and rebuild the emitter pattern for a key code. The static emitter
 * record, the "speech" property and LocationClient's location are shared, so they are cleared in
 * setUp or tearDown.
 */
package com.branovia.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.branovia.live.AppTestRunner;
import com.branovia.live.R;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.branovia.live.services.android.ChannelPlayUpdateService;
import com.branovia.live.utils.ProvidereditDialog;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.ShadowConsumerIrManager;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.IrControlMainActivity;
import com.zalsatec.ykds.ctrl.ui.act.SettingActivity;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Utility;

import java.lang.reflect.Field;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** The TV guide of a set-top box's panel: its channel and content tabs, changing channel and speech. */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowConsumerIrManager.class)
public class TvGuideTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final YkanCtrlImpl api = new YkanCtrlImpl(ctx);
    /**
     * The stored remote; after setUp it carries the local id and its key codes.
     */
    private RemoteControl box;
    /**
     * Kept so tests can destroy the panel and reopen it under other conditions, and so tearDown
     * can close it.
     */
    private ActivityController<IrControlMainActivity> opened;
    private IrControlMainActivity panel;

    /** the stand-in's set-top box, stored for the phone's emitter and chosen on the home list with its provider; the guide's service bound as Android binds it */
    @Before
    public void setUp() {
        ShadowConsumerIrManager.sent.clear();
        ShadowBuild.setModel("Pixel 8");
        YkanSDKManager.init(ctx);
        box = api.getRemoteControl("2001", 1);
        box.setRcNameCH(box.getRcName());
        box.setConnType("osstandard");
        // Reassigned to the stored copy, so box.getRcId() is the local id used below.
        box = new BusinessRemoteControl(ctx).insertRemoteControl(box, "", true);
        RemoteControlUtil.downLoadRemoteControlData(box, box.getRcId(), ctx);
        // The model parameters for the remote's enterid are fetched with getModelParams, converted
        // by getStandardModel and stored with setModelParams.
        String enterid = ShowModelUtils.getenterid(box);
        ShowModelUtils.setModelParams(ctx, enterid, ShowModelUtils.getStandardModel(ctx,
                ShowModelUtils.getModelParams(enterid, api.getModelParams("0", enterid))));
        // City and province names with their codes; the local page's title asserted later is "深圳".
        YKanDataUtils.locationGPS("深圳", "广东", 440300, 440000, ctx);
        // The provider is parsed from JSON into an Operators object with id "1".
        YKanDataUtils.provider(ctx, JsonUtil.parseObjecta("{\"id\":\"1\",\"name\":\"深圳有线\"}", Operators.class));
        YKanDataUtils.stroedeviceId(box.getRcId(), ctx);
        // Robolectric does not start a service on bindService by itself; this makes binds to
        // ChannelPlayUpdateService receive the created service's binder.
        ChannelPlayUpdateService service = Robolectric.buildService(ChannelPlayUpdateService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(ctx, ChannelPlayUpdateService.class), service.onBind(null));
        // The panel is opened only once the area's channels are stored, so its guide has rows to
        // show.
        await(() -> !new ChannelInfoBusinessManageImpl(ctx).getAreaChaanle().isEmpty());
        opened = Robolectric.buildActivity(IrControlMainActivity.class,
                new Intent(ctx, IrControlMainActivity.class).putExtra("rcId", box.getRcId())).setup();
        panel = opened.get();
    }

    @After
    public void tearDown() {
        // The property and the location are process-wide, so they are cleared here for later tests
        // before the panel is destroyed.
        System.clearProperty("speech");
        LocationClient.setLocation(null, null);
        opened.pause().stop().destroy();
    }

    /** idles the main thread until the condition holds (the guide loads on threads of its own) */
    private static void await(BooleanSupplier condition) {
        // Up to 200 tries at 25 ms, about 5 s; the main looper is idled first so posted results
        // are in place before each check.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // assertRows catches this error to report the lists that differ.
        throw new AssertionError("timed out");
    }

    /** how many channel downloads have ended (each tells the app its channels are new) */
    private static long loads() {
        // getBroadcastIntents keeps every broadcast sent so far, so callers compare a count taken
        // before an action with one taken after.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.branovia.live.channel.init".equals(i.getAction())).count();
    }

    /** a while (over the guide's 20 s between refreshes) after the panel opened, clicks its tab at index, returning its fragment */
    private TabFragment tab(int index) throws ReflectiveOperationException {
        // Utility.lastClickTime is a static field; moving it 21000 ms back makes the last click
        // look older than the 20 s interval. For example, a stored time T becomes T - 21000.
        Field last = Utility.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, last.getLong(null) - 21000);
        RadioGroup tabs = (RadioGroup) panel.findViewById(R.id.radiogroup);
        tabs.getChildAt(index).performClick();
        // Idling lets the fragment transaction from the tab click run before the fragments are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The other tab fragments stay added but hidden, so the visible TabFragment is the one
        // just chosen.
        for (Fragment f : panel.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f instanceof TabFragment) {
                return (TabFragment) f;
            }
        }
        throw new AssertionError("no guide tab shown");
    }

    /** the guide page's titles */
    private static List<String> titles(TabFragment tab) {
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.pager);
        // The pager's adapter is set after the guide's own loading, so it is waited for.
        await(() -> pager.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    /** opens the page at index through its title in the indicator: its list */
    private static AdapterView<?> page(TabFragment tab, int index) {
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.pager);
        await(() -> pager.getAdapter() != null);
        // The indicator's first child holds one view per page title, in page order.
        ViewGroup indicator = (ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.page_indicator)).getChildAt(0);
        indicator.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // instantiateItem hands back the fragment the pager holds for that index; HomeFragment
        // lists in program_gridview, the other pages in pull_refresh_grid.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        return (AdapterView<?>) page.getView().findViewById(page instanceof HomeFragment ? R.id.program_gridview : R.id.pull_refresh_grid);
    }

    /** waits until the list shows these rows */
    private static void assertRows(List<String> expected, AdapterView<?> rows) {
        try {
            await(() -> rows.getAdapter() != null && channels(rows).equals(expected));
        } catch (AssertionError e) {
            // Repeating the check with assertEquals makes a failure print both lists, or null when
            // no adapter was set.
            assertEquals(expected, rows.getAdapter() == null ? null : channels(rows));
        }
    }

    /** each row: the channel's name and what is on now */
    private static List<String> channels(AdapterView<?> rows) {
        List<String> found = new ArrayList<>();
        ListAdapter adapter = (ListAdapter) rows.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only ChannelInfo items count as channel rows.
            if (adapter.getItem(i) instanceof ChannelInfo) {
                // A fresh row is built for each item, without a recycled view.
                View row = adapter.getView(i, null, rows);
                found.add(((TextView) row.findViewById(R.id.channel_name)).getText() + " "
                        + ((TextView) row.findViewById(R.id.channel_program)).getText());
            }
        }
        return found;
    }

    /** the row of the channel named, laid out as on the screen */
    private static View row(AdapterView<?> rows, String name) {
        // The list is measured and laid out at 720 by 1280 so that its rows exist as children that
        // can be clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.channel_name);
            if (text != null && text.getText().toString().equals(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** what the stand-in has on now: its programmes split the day at noon */
    private static String now(String morning, String afternoon) {
        // Uses the test machine's local hour: at 11:59 the morning programme is expected, at 12:00
        // the afternoon one.
        return LocalTime.now().getHour() < 12 ? morning : afternoon;
    }

    /** what the emitter is given for a code: the carrier, then the pattern in microseconds */
    private static String emitted(String code) {
        // Values from index 2 on are counted in periods of a 38000 Hz carrier; each is multiplied
        // by 1000000 / 38000 and truncated, so 21 gives 552. A comma follows every value, the last
        // one included.
        String[] c = code.split(",");
        StringBuilder s = new StringBuilder("38000:");
        for (int i = 2; i < c.length; i++) {
            s.append((int) (Integer.parseInt(c[i]) * (1000 * 1000 / 38000.0))).append(',');
        }
        return s.toString();
    }

    @Test
    public void setTopBoxPanelHasTheChannelAndContentTabsWithTheirSettingsButton() throws Exception {
        RadioGroup tabs = (RadioGroup) panel.findViewById(R.id.radiogroup);
        // Five tabs; index 3 is the channel guide and index 4 the content guide.
        assertEquals(5, tabs.getChildCount());
        assertTrue(tab(3) instanceof TabChannelFragment);
        TabFragment content = tab(4);
        assertTrue(content instanceof TabContentFragment);
        // The content tab's home_right_img opens SettingActivity.
        content.getView().findViewById(R.id.home_right_img).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }

    /** the stand-in's four channels, each with what is on now */
    private static final List<String> LOCAL = Arrays.asList("CCTV-1 综合 " + now("朝闻天下", "新闻联播"),
            "CCTV-5 体育 " + now("足球之夜", "篮球公园"), "CCTV-6 电影 " + now("经典影片", "佳片有约"),
            "CCTV-13 新闻 " + now("新闻直播间", "东方时空"));

    @Test
    public void localPageListsTheChannelsWithWhatIsOnNow() throws Exception {
        TabFragment channels = tab(3);
        // My channels, recent, then the local page named after the recorded city.
        assertEquals(Arrays.asList("我的频道", "最近", "深圳"), titles(channels));
        assertRows(LOCAL, page(channels, 2));
    }

    @Test
    public void tapSendsTheChannelNumberThroughTheBoxAndListsItUnderRecent() throws Exception {
        TabFragment channels = tab(3);
        AdapterView<?> local = page(channels, 2);
        assertRows(LOCAL, local);
        row(local, "CCTV-5 体育").performClick();
        await(() -> !ShadowConsumerIrManager.sent.isEmpty());
        // the digit 5 with the key interval after it, then OK
        String five = box.getKeyValue("5");
        String ok = box.getKeyValue("ok");
        String code = five.substring(0, five.lastIndexOf(',')) + ",21000," + ok.substring(ok.indexOf(',', ok.indexOf(',') + 1) + 1);
        // Only a single transmission is expected, with both keys in one pattern.
        assertEquals(Arrays.asList(emitted(code)), ShadowConsumerIrManager.sent);
        // The recent page then lists only CCTV-5.
        assertRows(LOCAL.subList(1, 2), page(channels, 1));
    }

    @Test
    public void channelAddedToMyChannelsIsListedThereAndTakenOut() throws Exception {
        TabFragment channels = tab(3);
        AdapterView<?> local = page(channels, 2);
        assertRows(LOCAL, local);
        row(local, "CCTV-6 电影").performLongClick();
        // The dialog's item at index 1 adds the channel here; the same item on my channels' page
        // takes it out.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AdapterView<?> mine = page(channels, 0);
        assertRows(LOCAL.subList(2, 3), mine);

        row(mine, "CCTV-6 电影").performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertRows(Arrays.asList(), mine);
    }

    @Test
    public void contentTabShowsTheCategoriesAndWhatIsOnInOne() throws Exception {
        TabFragment content = tab(4);
        // The content tab has the local page followed by three categories; the category at index 1
        // lists CCTV-1 and CCTV-13.
        assertEquals(Arrays.asList("深圳", "新闻", "体育", "影视"), titles(content));
        assertRows(Arrays.asList(LOCAL.get(0), LOCAL.get(3)), page(content, 1));
    }

    @Test
    public void providerChangedBeforeTheServiceIsBoundLeavesTheChannelsAsTheyAre() throws Exception {
        // The panel from setUp is closed and ChannelPlayUpdateService is made unbindable, so the
        // reopened panel has no bound service.
        opened.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(ctx, ChannelPlayUpdateService.class));
        opened = Robolectric.buildActivity(IrControlMainActivity.class,
                new Intent(ctx, IrControlMainActivity.class).putExtra("rcId", box.getRcId())).setup();
        ctx.sendBroadcast(new Intent(TabFragment.UPDATE_CHANNEL_BY_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : opened.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof TabChannelFragment) {
                // load_ll staying hidden shows that no channel reload began after the broadcast.
                assertEquals(View.GONE, f.getView().findViewById(R.id.load_ll).getVisibility());
            }
        }
    }

    @Test
    public void firstProviderChosenFromTheGuideByLocationNamesTheLocalPage() throws Exception {
        opened.pause().stop().destroy();
        // The location and provider are cleared so the guide must ask for a provider, and
        // LocationClient reports the province and city names used to find one.
        YKanDataUtils.locationGPS("", "", 0, 0, ctx);
        YKanDataUtils.provider(ctx, null);
        LocationClient.setLocation("广东省", "深圳市");
        opened = Robolectric.buildActivity(IrControlMainActivity.class,
                new Intent(ctx, IrControlMainActivity.class).putExtra("rcId", box.getRcId())).setup();
        panel = opened.get();
        TabFragment channels = tab(3);
        await(() -> ShadowDialog.getLatestDialog() instanceof ProvidereditDialog);
        ListView providers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.provider_listview);
        await(() -> providers.getAdapter() != null);
        // The channel-init count before the choice, so the wait below sees the download the choice
        // starts.
        long loads = loads();
        providers.performItemClick(providers.getAdapter().getView(0, null, providers), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("深圳", titles(channels).get(2));
        // the new provider's channels are downloaded before the next test opens the database
        await(() -> loads() > loads);
    }

    @Test
    public void speechPopupShowsTheWordsHeard() throws Exception {
        // The property supplies the words recognised; tearDown clears it.
        System.setProperty("speech", "中央五台");
        tab(3).getView().findViewById(R.id.speech).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("中央五台", ((TextView) popup.getContentView().findViewById(R.id.speech_result)).getText().toString());
    }
}
