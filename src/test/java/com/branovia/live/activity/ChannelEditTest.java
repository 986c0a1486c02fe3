package com.branovia.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.branovia.live.AppTestRunner;
import com.branovia.live.R;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.SettingActivity;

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
import org.robolectric.shadows.ShadowBuild;

/** The provider, area and channel rows of a set-top box's settings, as the app joins them. */
@RunWith(AppTestRunner.class)
public class ChannelEditTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private RemoteControl stb;

    @Before
    public void setUp() {
        ShadowBuild.setModel("Pixel 8");
        YkanSDKManager.init(ctx);
        RemoteControl rc = new YkanCtrlImpl(ctx).getRemoteControl("2001", 1);
        rc.setRcNameCH(rc.getRcName());
        rc.setConnType("osstandard");
        rc.setCodeset(201);
        stb = new BusinessRemoteControl(ctx).insertRemoteControl(rc, "", true);
        RemoteControlUtil.downLoadRemoteControlData(stb, stb.getRcId(), ctx);
        YKanDataUtils.stroedeviceId(stb.getRcId(), ctx);
    }

    @After
    public void tearDown() {
        LocationClient.setLocation(null, null);
    }

    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(ctx, SettingActivity.class)).setup().get();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void providerChosenByLocationDownloadsItsChannels() throws Exception {
        LocationClient.setLocation("广东省", "深圳市");
        SettingActivity settings = settings();
        settings.findViewById(R.id.relieve).performClick();
        AddChannelTabActivity tabs = follow(settings, AddChannelTabActivity.class);
        ProvidereditActivity select = tab(tabs, 0, ProvidereditActivity.class);
        ListView providers = select.findViewById(R.id.provider_listview);
        await(() -> providers.getAdapter() != null);
        assertEquals("所在地：深圳", text(select, R.id.gps_city));
        assertEquals("[天威视讯, 深圳IPTV]", rows(providers, R.id.provider_item_name).toString());

        click(providers, 0);
        tabs.findViewById(R.id.back).performClick();
        await(tabs::isFinishing);
        assertEquals("天威视讯", YKanDataUtils.getProvider(ctx));
        assertTrue(new BusinessRemoteControl(ctx).getRemoteControl(stb.getRcId()).getProvider().contains("天威视讯"));
        EditChannelActivity edit = Robolectric.buildActivity(EditChannelActivity.class).setup().get();
        assertEquals("[CCTV-1 综合, CCTV-2 财经, CCTV-5 体育, 湖南卫视, 深圳卫视]", channels(edit).toString());
    }

    // ---- helpers

    /** the activity of a tab, started as its group's tab host starts it (Robolectric's TabHost starts none) */
    private static <T extends Activity> T tab(ActivityGroup group, int index, Class<T> cls) {
        TabHost host = group.findViewById(android.R.id.tabhost);
        host.setCurrentTab(index);
        Intent content = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(cls.getName(), content.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, content);
        shadowOf(controller.get()).setParent(group);
        return controller.setup().get();
    }

    private static List<String> channels(EditChannelActivity edit) throws InterruptedException {
        ListView list = edit.findViewById(android.R.id.list);
        await(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ChannelInfo) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static List<String> rows(ListView list, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void click(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
