/*
 * Stores the server's TV remote (id 1001) for a chosen phone model and connection type, then
 * drives its power key through StudyActivity or straight through SendCommand. What each driver
 * sent is read from the static SENT lists of the maker classes, from ShadowUsbDongle.sent, or from
 * the Bluetooth socket's output sink. store sets the model before YkanSDKManager.init, saves the
 * connection's driver code under "device_code" and marks the new remote as current.
 * pressLearnPress waits for the driver to connect, presses, learns, presses again and returns the
 * code stored on the key.
 */
package com.zalsatec.ykds.ctrl.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.IrSelflearning;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.branovia.live.AppTestRunner;
import com.branovia.live.R;
import com.branovia.live.utils.YKanDataUtils;
import com.htc.circontrol.CIRControl;
import com.kong.KongSendUart;
import com.raon.aremotelib.IrControl;
import com.uei.control.IControl;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.SendCommand;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.ui.act.StudyActivity;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/**
 * Keys of a stored remote sent through the phone makers' IR and the dongles, and learned on the learn screen
 * (StudyActivity): the learned code is stored on its key and the next press sends it.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowUsbDongle.class)
public class LearnKeyTest {

    /** what the makers' stand-ins learn, as their drivers format it */
    private static final String LEARNED = "1,38000,342,171,21,21,21,64,21,21,21,64,21,1520";
    /** a code in the dongles' own format: bytes in hex */
    private static final String FRAME = "3001020304050606";
    /**
     * Set as the device address of every stored remote; the Bluetooth test opens its socket shadow
     * at this same address.
     */
    private static final String DONGLE = "00:11:22:33:44:55";
    /** what the dongles learn: 110 bytes */
    private static final byte[] LEARNED_BYTES = new byte[110];

    static {
        // Every byte is 0x01, so their sum is 110, which the Bluetooth checksum below depends on.
        Arrays.fill(LEARNED_BYTES, (byte) 1);
    }

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The server's power code, captured by store and used to build the expected transmissions.
     */
    private String power;

    @Before
    public void setUp() {
        // The SENT lists are static and outlive a test, so each test starts them empty.
        for (List<String> sent : Arrays.asList(CIRControl.SENT, KongSendUart.SENT, IrSelflearning.SENT, IrControl.SENT,
                IControl.SENT)) {
            sent.clear();
        }
    }

    /** the TV remote of the stand-in server, stored for this connection on a phone of this model as the current one */
    private RemoteControl store(String model, String connType) {
        // The model is set before init so that init, and the driver lookup after it, see this
        // phone.
        ShadowBuild.setModel(model);
        YkanSDKManager.init(ctx);
        // Runs whatever init posted to the main looper before the remote is stored.
        shadowOf(Looper.getMainLooper()).idle();
        // the codes are kept under the connection's code, as a remote added for it keeps them
        YKanDataUtils.setKeyValue(ctx, "device_code",
                DeviceDriverManager.instanceDriverManager().getDriverCodeByDriverType(connType));
        // Fetched fresh from the server so the power field holds the unlearned code.
        RemoteControl tv = new YkanCtrlImpl(ctx).getRemoteControl("1001", 1);
        power = tv.getKeyValue("power");
        tv.setRcNameCH(tv.getRcName());
        tv.setConnType(connType);
        tv.setDeviceAddr(DONGLE);
        tv = new BusinessRemoteControl(ctx).insertRemoteControl(tv, "", true);
        // Copies the remote's key codes into local data rows under the new local id; setKey and
        // storedKey work on those rows.
        RemoteControlUtil.downLoadRemoteControlData(tv, tv.getRcId(), ctx);
        YKanDataUtils.stroedeviceId(tv.getRcId(), ctx);
        return tv;
    }

    /**
     * Precondition: the key's row must already exist from store, since the row is read and then
     * updated in place.
     */
    private void setKey(RemoteControl rc, String key, String value) {
        BusinessRemoteControlData data = new BusinessRemoteControlData(ctx);
        RemoteControlData row = data.getRemoteControlDataByDeviceIdAndKey(rc.getRcId(), key);
        row.setRcdValue(value);
        data.updateRemoteControlDataByID(row);
    }

    private String storedKey(RemoteControl rc, String key) {
        return new BusinessRemoteControlData(ctx).getRemoteControlDataByDeviceIdAndKey(rc.getRcId(), key).getRcdValue();
    }

    /** runs the main looper and the drivers' threads until done holds, for at most 3 s */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 10 ms of looper time plus 10 ms of real sleep. Unlike UpdateTest's
        // await it asserts nothing, so a timeout shows up in the caller's next assertion.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private StudyActivity study(RemoteControl rc) {
        // The remote goes in under "mRemoteControl"; setup runs the activity through create, start
        // and resume.
        return Robolectric.buildActivity(StudyActivity.class,
                new Intent(ctx, StudyActivity.class).putExtra("mRemoteControl", rc)).setup().get();
    }

    /**
     * on the learn screen: the power key pressed, learned (a long press, after which the dongle, if any, answers) and
     * pressed again; the code then stored on it
     */
    private String pressLearnPress(RemoteControl rc, Runnable dongleAnswers) throws InterruptedException {
        StudyActivity study = study(rc);
        // Presses only once the driver picked for this remote reports a connection status above 0.
        settle(() -> DeviceDriverManager.instanceDriverManager().getCurrDeviceDriver(rc).getConnStatus() > 0);
        View key = study.findViewById(R.id.power);
        TextView prompt = study.findViewById(R.id.prompt_tv);
        // The first click sends the stored code, the long click starts learning, and the second
        // click sends the learned code.
        key.performClick();
        key.performLongClick();
        // Runs after the long click, so any bytes the dongle answers with arrive while the screen
        // is learning.
        dongleAnswers.run();
        settle(() -> ctx.getString(R.string.successful_learn).equals(prompt.getText().toString()));
        key.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return storedKey(rc, "power");
    }

    private String pressLearnPress(RemoteControl rc) throws InterruptedException {
        return pressLearnPress(rc, () -> { });
    }

    /**
     * Keeps only the entries with this prefix, in order, dropping other calls the maker classes
     * record.
     */
    private static List<String> starting(String prefix, List<String> sent) {
        List<String> found = new ArrayList<>();
        for (String s : sent) {
            if (s.startsWith(prefix)) {
                found.add(s);
            }
        }
        return found;
    }

    @Test
    public void htcSendsAStoredKeyAndLearnsOne() throws Exception {
        assertEquals(LEARNED, pressLearnPress(store("HTC ONE M8", "htc")));
        // The HTC driver transmits codes in the stored format, the stored one first and then the
        // learned one.
        assertEquals(Arrays.asList("transmit " + power, "transmit " + LEARNED), starting("transmit", CIRControl.SENT));
    }

    @Test
    public void huaweiSendsAStoredKeyAndLearnsOne() throws Exception {
        // The Huawei driver drops the first two characters, e.g. "1,38000,342,..." becomes
        // "38000,342,...", both when storing and when sending.
        String learned = LEARNED.substring(2);
        assertEquals(learned, pressLearnPress(store("HUAWEI MT7-TL10", "hwhn3")));
        assertEquals(Arrays.asList("send " + power, "send " + learned), starting("send", KongSendUart.SENT));
    }

    @Test
    public void gioneeSendsAStoredKeyAndLearnsOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService("LatticeIrService", new IrSelflearning());
        assertEquals(LEARNED, pressLearnPress(store("F303", "gioneef303")));
        // The Gionee service gets "38000:" and the code after its first 8 characters; substring(8)
        // of LEARNED drops "1,38000," and leaves "342,171,...".
        assertEquals(Arrays.asList("transmit 38000:" + power.substring(8), "transmit 38000:" + LEARNED.substring(8)),
                starting("transmit", IrSelflearning.SENT));
    }

    @Test
    public void aboveSendsAStoredKeyAndLearnsOne() throws Exception {
        assertEquals(LEARNED, pressLearnPress(store("ABOVE A1", "above")));
        // Above keeps the full learned code but sends it without the leading "1,".
        assertEquals(Arrays.asList("send " + power.substring(2), "send " + LEARNED.substring(2)),
                starting("send", IrControl.SENT));
    }

    @Test
    public void ueiServiceSendsAStoredKeyAndLearnsOne() throws Exception {
        RemoteControl rc = store("UEI-1", "uei");
        // The source is persisted, so the key press reads the remote as a UEI one.
        rc.setSource(RemoteControl.SOURCE_UEI);
        new BusinessRemoteControl(ctx).updateRemoteControlByID(rc);
        setKey(rc, "power", "9");
        // the service learns the IR itself; the key keeps the service's id of the key (uei.txt)
        assertEquals("1", pressLearnPress(rc));
        // The service's calls can land after pressLearnPress returns, so the test waits for all
        // four.
        settle(() -> IControl.SENT.size() >= 4);
        assertEquals(Arrays.asList("sendIR 1001,9", "stopIR", "sendIR 1001,1", "stopIR"), IControl.SENT);
    }

    @Test
    public void ykanDriverSendsAStoredKeyThroughTheQuickSetService() throws Exception {
        // Sent straight through SendCommand on a "ykan" remote, with no learn screen.
        SendCommand send = new SendCommand(new ControlUtil(ctx, store("UEI-1", "ykan").getRcId()));
        send.sendNormalCommand("power");
        StringBuilder us = new StringBuilder("transmit 38000:");
        String[] code = power.split(",");
        for (int i = 2; i < code.length; i++) {
            // Each pulse count after the first two fields becomes microseconds at 38 kHz,
            // truncated by the cast; 342 counts give about 9000 µs. Values are comma-joined with
            // no comma before the first.
            us.append(i == 2 ? "" : ",").append((int) (1E06 / 38000 * Integer.parseInt(code[i])));
        }
        assertEquals(Arrays.asList(us.toString(), "stopIR"), IControl.SENT);
    }

    private static UsbDevice usbDongle() {
        // Class 255 with three endpoints by USB convention: 0x81 interrupt IN, 0x02 bulk OUT and
        // 0x83 bulk IN.
        UsbInterface ir = new UsbInterface(0, 0, "ir", 255, 0, 0);
        ir.setEndpoints(new Parcelable[] {new UsbEndpoint(0x81, 3, 8, 1), new UsbEndpoint(0x02, 2, 64, 0),
                new UsbEndpoint(0x83, 2, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "ir", 0, 0);
        config.setInterfaces(new Parcelable[] {ir});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 6531, 0x1216, 0, 0, 0, null, null, "1.0",
                new UsbConfiguration[] {config}, null, false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "";
                    }
                });
    }

    /** the system's answer to DriverUSB's request for the dongle */
    private void permission(UsbDevice dongle, boolean granted) {
        // Delivered to registered receivers when the main looper runs, which the idle below does.
        ctx.sendBroadcast(new Intent("com.android.hardware.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, dongle)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void usbDongleOpensSendsAStoredKeyAndLearnsOne() throws Exception {
        UsbDevice dongle = usbDongle();
        // Attached and already allowed in the shadow UsbManager.
        shadowOf((UsbManager) ctx.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(dongle, true);
        // Clears what the shadow recorded and gives it LEARNED_BYTES to answer the learn command
        // with.
        ShadowUsbDongle.reset(LEARNED_BYTES);
        RemoteControl rc = store("robolectric", "usb");
        setKey(rc, "power", FRAME);
        // The grant is broadcast after the remote is stored, so a receiver for the dongle is
        // already in place.
        permission(dongle, true);

        // The learned code is kept as the bytes in hex.
        String learned = Utility.byte2Str(LEARNED_BYTES);
        assertEquals(learned, pressLearnPress(rc));
        // each code with the dongle's end mark, the learn command between them
        assertEquals(FRAME + "5678" + "12355679" + learned + "5678",
                Utility.byte2Str(ShadowUsbDongle.sent.toByteArray()));
    }

    @Test
    public void bluetoothDongleConnectsSendsAStoredKeyAndLearnsOne() throws Exception {
        // a remote without a connection type of its own goes through the Bluetooth dongle at its address
        RemoteControl rc = store("robolectric", "other");
        setKey(rc, "power", FRAME);
        // Enables the adapter and takes the shadow of a socket to the remote's address, which
        // gives the test the socket's input feeder and output sink.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowBluetoothSocket dongle = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(DONGLE)
                .createRfcommSocketToServiceRecord(UUID.randomUUID()));

        // The stored value is the send command 0x30, the 110 learned bytes and a checksum: 0x30 +
        // 110 × 0x01 = 48 + 110 = 158 = 0x9E.
        String learned = pressLearnPress(rc, () -> {
            try {
                dongle.getInputStreamFeeder().write(LEARNED_BYTES);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // the send command, the learned bytes and their checksum
        assertEquals("30" + Utility.byte2Str(LEARNED_BYTES) + "9E", learned);
        InputStream sink = dongle.getOutputStreamSink();
        // Everything written to the socket so far is read in one go.
        byte[] out = new byte[sink.available()];
        sink.read(out);
        // the stored key, the learn command, the learned key
        assertEquals(FRAME + "301040" + learned, Utility.byte2Str(out));
    }

    @Test
    public void donglesNotConnectedAreReportedAsTheCodeReportsThem() throws Exception {
        RemoteControl rc = store("robolectric", "other");
        setKey(rc, "power", FRAME);
        // With no socket set up, the send ends in the not-connected toast.
        new SendCommand(new ControlUtil(ctx, rc.getRcId())).sendNormalCommand("power");
        assertEquals(ctx.getString(R.string.bluetooth_no_connectioned), ShadowToast.getTextOfLatestToast());

        // A refused permission leads to a "headset_plug" broadcast; the last one sent is the
        // report.
        permission(usbDongle(), false);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent report = sent.get(sent.size() - 1);
        assertEquals("com.zalsatec.ykds.headset_plug", report.getAction());
        assertEquals("usb", report.getStringExtra("headset_plug_type"));
        assertEquals(0, report.getIntExtra("headset_plug_status", -1));
    }
}
