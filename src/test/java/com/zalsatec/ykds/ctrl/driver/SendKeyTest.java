/*
 * Stores the server's TV remote (id 1001) for a chosen phone model and connection type and sends a
 * key with SendCommand. It then checks what ShadowConsumerIrManager recorded or the lengths of
 * audio that ShadowAudioTrack reports. setUp parses the power code into ints, and the expected
 * patterns and sample counts are computed from them. The audio listener is registered in setUp and
 * removed in tearDown, since ShadowAudioTrack keeps listeners across tests. The last two tests ask
 * DeviceDriverManager which driver it picks for a model and a connection type.
 */
package com.zalsatec.ykds.ctrl.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.branovia.live.AppTestRunner;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.embed.XIAOMI;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.SendCommand;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowBuild;

/** A stored remote's key, sent through SendCommand to the driver of the remote's connection. */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowConsumerIrManager.class)
public class SendKeyTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listener; the list itself is the lock that awaitAudio waits on.
     */
    private final List<byte[]> written = new ArrayList<>();
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, audio, format) -> {
        synchronized (written) {
            written.add(audio);
            // Wakes awaitAudio as each buffer arrives.
            written.notifyAll();
        }
    };
    /**
     * The power code as ints: index 1 is the 38000 carrier, and the pulse counts start at index 2.
     */
    private int[] power;

    @Before
    public void setUp() {
        // The recorded list is static, so each test starts it empty.
        ShadowConsumerIrManager.sent.clear();
        ShadowAudioTrack.addAudioDataListener(listener);
        RemoteControl tv = new YkanCtrlImpl(ctx).getRemoteControl("1001", 1);
        String[] code = tv.getKeyValue("power").split(",");
        power = new int[code.length];
        for (int i = 0; i < code.length; i++) {
            power[i] = Integer.parseInt(code[i]);
        }
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    /** the TV remote of the stand-in server, stored for this connection on a phone of this model; its local id */
    private String store(String model, String connType) {
        ShadowBuild.setModel(model);
        YkanSDKManager.init(ctx);
        RemoteControl tv = new YkanCtrlImpl(ctx).getRemoteControl("1001", 1);
        tv.setRcNameCH(tv.getRcName());
        tv.setConnType(connType);
        // The returned object carries the local id, which the key rows are stored under.
        String id = new BusinessRemoteControl(ctx).insertRemoteControl(tv, "", true).getRcId();
        RemoteControlUtil.downLoadRemoteControlData(tv, id, ctx);
        return id;
    }

    private SendCommand storedRemote(String model, String connType) {
        return new SendCommand(new ControlUtil(ctx, store(model, connType)));
    }

    /** the pattern in microseconds that the phone's emitter is given for the power key */
    private String emitted() {
        StringBuilder s = new StringBuilder("38000:");
        for (int i = 2; i < power.length; i++) {
            // Each count becomes count × 1e6 / 38000 µs, truncated, and is followed by a comma,
            // including the last.
            s.append((int) (power[i] * (1000 * 1000 / 38000.0))).append(',');
        }
        return s.toString();
    }

    /** the lengths of the audio written, once there are n */
    private List<Integer> awaitAudio(int n) throws InterruptedException {
        synchronized (written) {
            // Up to 100 waits of 50 ms; wait releases the lock so the listener can add, and the
            // lengths are returned even if fewer than n arrived.
            for (int i = 0; i < 100 && written.size() < n; i++) {
                written.wait(50);
            }
            List<Integer> lengths = new ArrayList<>();
            for (byte[] audio : written) {
                lengths.add(audio.length);
            }
            return lengths;
        }
    }

    @Test
    public void keyReachesTheStandardEmitter() {
        storedRemote("Pixel 8", "osstandard").sendNormalCommand("power");
        // Exactly one pattern, equal to the converted power code.
        assertEquals(Arrays.asList(emitted()), ShadowConsumerIrManager.sent);
    }

    @Test
    public void keyReachesTheXiaomiEmitter() {
        storedRemote("MI 4LTE", "mifour").sendNormalCommand("power");
        assertEquals(Arrays.asList(emitted()), ShadowConsumerIrManager.sent);
    }

    @Test
    public void keyReachesTheSamsungEmitter() {
        storedRemote("SM-G900F", "samsung").sendNormalCommand("power");
        assertEquals(Arrays.asList(emitted()), ShadowConsumerIrManager.sent);
    }

    @Test
    public void keyAndItsTwinAlternate() {
        String id = store("Pixel 8", "osstandard");
        RemoteControlData twin = new RemoteControlData();
        twin.setRcDeviceId(id);
        twin.setRcdKey("power_r");
        twin.setRcdValue("1,38000,100,100,200,200");
        // The "power_r" row gives power a twin that later presses alternate with.
        new BusinessRemoteControlData(ctx).insertRemoteControlData(twin);
        SendCommand send = new SendCommand(new ControlUtil(ctx, id));

        send.sendNormalCommand("power");
        send.sendNormalCommand("power");
        send.sendNormalCommand("power");
        send.sendNormalCommand("vol+");
        send.sendNormalCommand("vol+");

        List<String> sent = ShadowConsumerIrManager.sent;
        assertEquals(emitted(), sent.get(0));
        // The twin's counts converted: 100 × 26.32 gives 2631 and 200 gives 5263, each truncated.
        assertEquals("38000:2631,2631,5263,5263,", sent.get(1));
        assertEquals(emitted(), sent.get(2));
        assertEquals("a key without a twin sends its own code both times", sent.get(3), sent.get(4));
    }

    @Test
    public void keyReachesTheAudioDongleAsCarrierAudio() throws Exception {
        storedRemote("robolectric", "audio").sendNormalCommand("power");
        int samples = 0;
        for (int i = 2; i < power.length; i++) {
            // Each count is rounded to microseconds and then to samples at 44100 Hz; 342 gives
            // 9000 µs, i.e. 396.9, rounded to 397 samples. Each sample then takes 2 bytes after a
            // 44-byte header.
            samples += (int) Math.round(Math.round(power[i] * 1E6 / 38000) * 44100 / 1E6);
        }
        // the dongle's wake-up code "1,38000,1,1" goes first: a header and two samples
        assertEquals(Arrays.asList(44 + 2 * 2, 44 + 2 * samples), awaitAudio(2));
        // its carrier starts at phase 0 and its space is silent: the 8-bit midpoint in both channels
        assertArrayEquals(new byte[] {(byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80},
                Arrays.copyOfRange(written.get(0), 44, 48));
    }

    @Test
    public void pulseTrainEndingWithAMarkIsPlayedToItsEnd() throws Exception {
        String id = store("robolectric", "audio");
        RemoteControlData mute = new RemoteControlData();
        mute.setRcDeviceId(id);
        mute.setRcdKey("mute");
        // An odd number of pulses: mark, space, mark, so the train ends on a mark.
        mute.setRcdValue("1,38000,21,21,21");
        // Tagged with the audio driver's code, as the audio connection's rows are.
        mute.setRcdType(DeviceDriverManager.instanceDriverManager(ctx).getDriverCodeByDriverType("audio"));
        new BusinessRemoteControlData(ctx).insertRemoteControlData(mute);
        new SendCommand(new ControlUtil(ctx, id)).sendNormalCommand("mute");
        // The first buffer is the wake-up code, so the mute code is the second.
        awaitAudio(2);
        // carrier samples run from 1 to 255 and a space is 0x80, so a 0 is a sample never written
        byte[] audio = written.get(1);
        // Checks every byte after the 44-byte header.
        for (int i = 44; i < audio.length; i++) {
            assertNotEquals("sample " + i, 0, audio[i]);
        }
    }

    @Test
    public void keyReachesTheFskDongle() throws Exception {
        storedRemote("robolectric", "audiotwo").sendNormalCommand("power");
        // 260 samples on top of the pulses, each count scaled to 44100 Hz and rounded (342 gives
        // 397). The length is 2 bytes per sample, in a single buffer with no wake-up code.
        int samples = 260;
        for (int i = 2; i < power.length; i++) {
            samples += Math.round(power[i] * 44100.0f / 38000);
        }
        assertEquals(Arrays.asList(2 * samples), awaitAudio(1));
    }

    @Test
    public void phoneWithItsOwnEmitterSendsThroughIt() {
        ShadowBuild.setModel("MI 4LTE");
        DeviceDriverManager manager = DeviceDriverManager.instanceDriverManager(ctx);
        RemoteControl rc = new RemoteControl();
        rc.setConnType("bttwo");
        // The model alone maps to "mifour", and that driver is chosen over the "bttwo" connection.
        assertEquals("mifour", manager.getDeviceModel());
        assertTrue(manager.getCurrDeviceDriver(rc) instanceof XIAOMI);
    }

    @Test
    public void phoneWithoutEmitterSendsThroughTheConnectionOrThePluggedDongle() {
        DeviceDriverManager manager = DeviceDriverManager.instanceDriverManager(ctx);
        RemoteControl rc = new RemoteControl();
        rc.setConnType("bttwo");
        // With no model set, "bttwo" goes to the Bluetooth driver.
        assertTrue(manager.getCurrDeviceDriver(rc) instanceof DriverBlueTooth);
        rc.setConnType("usb");
        // A static flag: with it set, a "usb" remote is sent through DriverAudio; the finally
        // clears it so later tests do not see it set.
        DriverAudio.CONN_STATUS = true;
        try {
            assertTrue(manager.getCurrDeviceDriver(rc) instanceof DriverAudio);
        } finally {
            DriverAudio.CONN_STATUS = false;
        }
    }
}
