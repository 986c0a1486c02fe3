/*
 * Opens the settings screens and checks what their rows do with the current remote.
 * SettingActivity is started without extras and reads the current remote, which store() sets, so
 * the last remote stored decides which one is shown. setUp stores server remote 1001 as a TV.
 * Tests check the rows against the data stored through BusinessRemoteControl and
 * BusinessRemoteControlData, and follow the Intents the rows start. follow() asserts the target
 * class of such an Intent before building that screen.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branovia.live.AppTestRunner;
import com.branovia.live.HelpActivity;
import com.branovia.live.HelpRequestUrl;
import com.branovia.live.R;
import com.branovia.live.activity.AddChannelTabActivity;
import com.branovia.live.activity.DevicesActivity;
import com.branovia.live.activity.EditChannelActivity;
import com.branovia.live.utils.YKanDataUtils;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.sys.service.manager.SysConfigManager;
import com.zalsatec.ykds.sys.utils.UiUtility;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings of a stored remote, opened as the panel's setting button opens them: the remote is the one the home
 * list stored as the current one.
 */
@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private RemoteControl tv;

    @Before
    public void setUp() {
        ShadowBuild.setModel("Pixel 8");
        YkanSDKManager.init(ctx);
        tv = store("2");
    }

    /** the stand-in server's TV remote stored as a remote of this type, and made the current one */
    private RemoteControl store(String type) {
        RemoteControl rc = new YkanCtrlImpl(ctx).getRemoteControl("1001", 1);
        rc.setRcNameCH(rc.getRcName());
        // The type passed in decides which rows appear: "2" gives the TV layout, and "1" gives the
        // set-top box layout with the channel rows.
        rc.setRcSBType(type);
        rc.setConnType("osstandard");
        rc = new BusinessRemoteControl(ctx).insertRemoteControl(rc, "", true);
        RemoteControlUtil.downLoadRemoteControlData(rc, rc.getRcId(), ctx);
        // This makes the remote the current one, so every later store() call replaces which remote
        // the settings screen opens.
        YKanDataUtils.stroedeviceId(rc.getRcId(), ctx);
        return rc;
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(ctx, SettingActivity.class)).setup().get();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void settingsOfATvShowItsConnectionAndHideTheChannelRows() {
        SettingActivity settings = open();
        // A remote using the phone's own emitter shows this connection label, and a TV hides both
        // the channel rows and the binding row.
        assertEquals("内置", ((TextView) settings.findViewById(R.id.conntype)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.ll).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.binding).getVisibility());
    }

    @Test
    public void studyOpensTheLearningScreenForTheRemote() {
        SettingActivity settings = open();
        settings.findViewById(R.id.study).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(StudyActivity.class.getName(), next.getComponent().getClassName());
        // The learning screen receives the whole remote as a Serializable extra, so the check
        // compares rcIds.
        assertEquals(tv.getRcId(), ((RemoteControl) next.getSerializableExtra("mRemoteControl")).getRcId());
    }

    @Test
    public void sharedQrDecodesBackToTheRemote() throws Exception {
        SettingActivity settings = open();
        settings.findViewById(R.id.share_qr).performClick();
        ShareQRActivity share = follow(settings, ShareQRActivity.class);

        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.ivqr)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which is the input
        // RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("海信电视", ((TextView) share.findViewById(R.id.tv_device_name)).getText().toString());

        // scanned on the home screen, the link brings the same remote in again
        DevicesActivity home = Robolectric.buildActivity(DevicesActivity.class).setup().get();
        home.findViewById(R.id.top_right).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        // The decoded QR text is handed back as if a scanner had returned it. Importing runs in
        // the background, so the loop below idles for up to about 5 seconds until a second remote
        // appears.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", text));
        BusinessRemoteControl remotes = new BusinessRemoteControl(ctx);
        for (int i = 0; i < 250 && remotes.getRemoteControlList(null).size() < 2; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, remotes.getRemoteControlList(null).size());
        assertEquals("1001", remotes.getRemoteControlList(null).get(0).getServerId());
        // Both the original remote and the imported copy carry server id 1001.
        assertEquals("1001", remotes.getRemoteControlList(null).get(1).getServerId());
    }

    @Test
    public void desktopShortcutReopensThePanelWithTheRcId() {
        open().findViewById(R.id.add_to_desktop).performClick();
        // The shortcut is sent as the launcher's INSTALL_SHORTCUT broadcast, whose extras carry
        // the label, the panel Intent with rcId and the icon resource.
        Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
        assertEquals("海信电视", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent panel = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(IrControlMainActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals(tv.getRcId(), panel.getStringExtra("rcId"));
        Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals("com.branovia.live:drawable/yk_ctrl_shortcut_tv", icon.resourceName);
        assertEquals("成功添加此遥控器的快捷方式到桌面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unbindClearsTheTvPowerAndSignalBoundToATv() {
        // Storing the set-top box makes it the current remote, so the settings screen below opens
        // the box and not the TV.
        RemoteControl stb = store("1");
        BusinessRemoteControlData data = new BusinessRemoteControlData(ctx);
        for (String key : new String[] {"tvpower", "signal"}) {
            RemoteControlData bound = new RemoteControlData();
            bound.setRcDeviceId(stb.getRcId());
            bound.setRcdKey(key);
            // A bound value has the form "bind;<rcId of the TV>;<TV key>", linking the box's
            // tvpower and signal keys to the TV's power and signal keys.
            bound.setRcdValue("bind;" + tv.getRcId() + ";" + (key.equals("tvpower") ? "power" : "signal"));
            data.insertRemoteControlData(bound);
        }
        SettingActivity settings = open();
        View binding = settings.findViewById(R.id.binding);
        assertEquals(View.VISIBLE, binding.getVisibility());

        binding.performClick();
        // Confirming the dialog empties both bound values and hides the binding row. It also
        // broadcasts update_bind on the headset_plug action, which is checked next.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
        assertEquals("", data.getRemoteControlDataByDeviceIdAndKey(stb.getRcId(), "tvpower").getRcdValue());
        assertEquals("", data.getRemoteControlDataByDeviceIdAndKey(stb.getRcId(), "signal").getRcdValue());
        assertEquals(View.GONE, binding.getVisibility());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.zalsatec.ykds.headset_plug".equals(i.getAction())).findFirst().get();
        assertEquals("update_bind", sent.getStringExtra("headset_plug_status"));
    }

    @Test
    public void channelRowsOfASetTopBoxOpenProviderAndChannelEditing() {
        store("1");
        // The chosen provider is saved before the screen opens, so the channel rows of the set-top
        // box appear.
        YKanDataUtils.provider(ctx, new Gson().fromJson("{\"name\":\"歌华有线\"}", Operators.class));
        SettingActivity settings = open();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll).getVisibility());

        settings.findViewById(R.id.relieve).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AddChannelTabActivity.class.getName(), next.getComponent().getClassName());
        // The provider row opens channel tab adding with the gps tab first, and the edit row opens
        // channel editing.
        assertEquals("gps", next.getStringExtra("TOPTAB"));
        settings.findViewById(R.id.channel_edit).performClick();
        assertEquals(EditChannelActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpPagesLoadTheirPages() {
        // A plain Activity is enough here, because forwardWebViewAct only needs a context from
        // which to start WebViewActivity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UiUtility.forwardWebViewAct(from, "帮助", HelpRequestUrl.HELP_ZERO);
        WebViewActivity help = follow(from, WebViewActivity.class);
        assertEquals("帮助", ((TextView) help.findViewById(R.id.top_center)).getText().toString());
        // The WebView is the child at index 1 of the webview container.
        WebView page = (WebView) ((ViewGroup) help.findViewById(R.id.webview)).getChildAt(1);
        assertEquals(HelpRequestUrl.HELP_ZERO, shadowOf(page).getLastLoadedUrl());

        // the feedback row the app's user hooks wire
        SysConfigManager.instanceSysConfig(ctx).getUser().feedBackOnClick();
        // The feedback hook starts its screen from the application context, so the started Intent
        // is read from the application's shadow rather than from an activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HelpActivity feedback = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        assertEquals(HelpRequestUrl.FEEDBACK,
                shadowOf((WebView) feedback.findViewById(R.id.help_webview)).getLastLoadedUrl());
    }

    @Test
    public void updateParamSavesTheRemote() {
        // Like the settings screen, this screen takes no extras and edits the current remote, the
        // TV stored in setUp.
        UpdateParamActivity param = Robolectric.buildActivity(UpdateParamActivity.class).setup().get();
        assertEquals("海信电视", ((EditText) param.findViewById(R.id.show_name)).getText().toString());
        ((EditText) param.findViewById(R.id.show_name)).setText("卧室电视");
        ((EditText) param.findViewById(R.id.device_model)).setText("HX-2");
        // Saving writes the new name and model, reopens the panel with the same rcId and finishes
        // this screen.
        param.findViewById(R.id.okbtn).performClick();

        RemoteControl saved = new BusinessRemoteControl(ctx).getRemoteControl(tv.getRcId());
        assertEquals("卧室电视", saved.getRcName());
        assertEquals("HX-2", saved.getRcModel());
        Intent next = shadowOf(param).getNextStartedActivity();
        assertEquals(IrControlMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tv.getRcId(), next.getStringExtra("rcId"));
        assertTrue(param.isFinishing());
    }

    /** the remote's panel, opened from its rcId */
    private IrControlMainActivity panel() {
        return Robolectric.buildActivity(IrControlMainActivity.class,
                new Intent(ctx, IrControlMainActivity.class).putExtra("rcId", tv.getRcId())).setup().get();
    }

    @Test
    public void renameIsStored() {
        // Clicking the name opens a rename dialog, and confirming it writes the new name to the
        // stored remote.
        panel().findViewById(R.id.device_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.device_nname)).setText("客厅电视");
        rename.findViewById(R.id.confirm).performClick();
        assertEquals("客厅电视", new BusinessRemoteControl(ctx).getRemoteControl(tv.getRcId()).getRcName());
    }

    @Test
    public void keyNameIsStored() {
        TextView power = (TextView) panel().findViewById(R.id.power);
        // A long click on a key opens a popup for its label. Confirming it updates both the button
        // text and the stored name of the power key's data row.
        power.performLongClick();
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) dialog.getContentView().findViewById(R.id.key_name)).setText("开关");
        dialog.getContentView().findViewById(R.id.ok).performClick();
        assertEquals("开关", power.getText().toString());
        assertEquals("开关", new BusinessRemoteControlData(ctx).getRemoteControlDataByDeviceIdAndKey(tv.getRcId(), "power")
                .getRcdKeyName());
    }
}
