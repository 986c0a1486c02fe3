/*
 * Drives the Wi-Fi remote screen under Robolectric against boxes faked on the loopback address.
 * The fakes are HTTP servers, a UDP socket that answers M-SEARCH, a TCP listener and a UDP socket
 * on fixed ports, and a log file named by ADB_LOG. Every socket or server a test opens adds its
 * closer to open. closeBoxes then releases them all and clears ssdp.port. Results produced on
 * background threads reach the views through the main looper, so checks on them go through
 * waitFor, which idles that looper between polls.
 */
package com.zalsatec.ykds.ctrl.wifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.branovia.live.AppTestRunner;
import com.branovia.live.R;
import com.branovia.live.activity.DevicesActivity;
import com.sun.net.httpserver.HttpServer;
import com.zalsatec.wifi.conn.Control;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.wifi.search.WifiUtil;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.cybergarage.upnp.Device;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The Wi-Fi boxes: the search (a box answering SSDP on 127.0.0.1), the pick, a key reaching a box by each brand's
 * protocol (a listener on 127.0.0.1 in its form, the adb stand-in for the others), the box's content pages.
 */
@RunWith(AppTestRunner.class)
public class WifiSmartMainActivityTest {

    /**
     * The head the TCP box sends in two writes; the key packet the panel sends later must begin
     * with these same 8 bytes.
     */
    private static final byte[] HEAD = {1, 2, 3, 4, 5, 6, 7, 8};

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Closers run in order by closeBoxes after every test; a fixed-port socket left open would
     * make the next bind to that port fail.
     */
    private final List<AutoCloseable> open = new ArrayList<AutoCloseable>();

    @After
    public void closeBoxes() throws Exception {
        for (AutoCloseable c : open) {
            c.close();
        }
        // Cleared so a later test does not inherit the port of a listener that is already closed.
        System.clearProperty("ssdp.port");
    }

    /** the phone's Wi-Fi: switched on or off, joined to a network or not */
    private void wifi(boolean on, boolean joined) {
        // Replaces the Wi-Fi NetworkInfo the shadowed ConnectivityManager returns: on sets its
        // available flag, and joined picks CONNECTED or DISCONNECTED for both the detailed and the
        // coarse state.
        shadowOf(ctx.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(joined ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, on, joined ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** a box on this machine that answers an SSDP search with its description's place, and serves the description */
    private void boxAnswersSearch(String friendlyName, String manufacturer) throws Exception {
        // Port 0 lets the system choose a free port; it is read back below to build the LOCATION
        // header.
        HttpServer description = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] xml = ("<root><device><friendlyName>" + friendlyName + "</friendlyName><manufacturer>" + manufacturer
                + "</manufacturer></device></root>").getBytes(StandardCharsets.UTF_8);
        description.createContext("/description.xml", ex -> {
            // The length is the UTF-8 byte count, which differs from the character count for
            // multibyte names.
            ex.sendResponseHeaders(200, xml.length);
            ex.getResponseBody().write(xml);
            ex.close();
        });
        description.start();
        open.add(() -> description.stop(0));
        DatagramSocket ssdp = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        open.add(ssdp);
        // The loop ends only when closeBoxes closes the socket and receive throws.
        new Thread(() -> {
            byte[] buf = new byte[2048];
            try {
                while (true) {
                    DatagramPacket search = new DatagramPacket(buf, buf.length);
                    ssdp.receive(search);
                    // Only datagrams starting with M-SEARCH get a reply; anything else is read and
                    // dropped.
                    if (new String(buf, 0, search.getLength(), StandardCharsets.UTF_8).startsWith("M-SEARCH")) {
                        byte[] answer = ("HTTP/1.1 200 OK\r\nST: upnp:rootdevice\r\nLOCATION: http://127.0.0.1:"
                                + description.getAddress().getPort() + "/description.xml\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                        // The reply goes back to the sender's own address and port.
                        ssdp.send(new DatagramPacket(answer, answer.length, search.getSocketAddress()));
                    }
                }
            } catch (Exception closed) {
                // the test is over
            }
        }).start();
        // Set last, after both servers are running, so a search using this port finds a listener
        // ready.
        System.setProperty("ssdp.port", String.valueOf(ssdp.getLocalPort()));
    }

    /** the Wi-Fi screen with a box kept as picked: its name and maker as the search reads them, on this machine */
    private WifiSmartMainActivity panel(String friendlyName, String manufacturer) {
        // Stores the box as already picked before the activity is built; no description server is
        // started for this Device, only its strings are used.
        CtrlDataUtils.setWifiDevice(ctx, WifiUtil.getWifiDevice(
                new Device("http://127.0.0.1:49152/description.xml", friendlyName, manufacturer)));
        return Robolectric.buildActivity(WifiSmartMainActivity.class).setup().get();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 20 ms, about ten seconds; each round first runs pending
        // main-looper tasks so results posted from other threads are applied.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked again after the loop so a timeout fails the test instead of passing silently.
        assertTrue(done.call());
    }

    /** the panel's connection to the box, once it reports connected (ADB and Tmall connect in the background) */
    private static void awaitConnected(WifiSmartMainActivity wifi) throws Exception {
        Fragment panel = wifi.getSupportFragmentManager().findFragmentById(R.id.wifi_content);
        // The connection is a private field of WifiSmartTVFrament read by reflection; the fragment
        // in R.id.wifi_content must be that class or get throws.
        Field control = WifiSmartTVFrament.class.getDeclaredField("control");
        control.setAccessible(true);
        waitFor(() -> ((Control) control.get(panel)).isConnStatus());
    }

    private static String text(WifiSmartMainActivity wifi, int id) {
        return ((TextView) wifi.findViewById(id)).getText().toString();
    }

    @Test
    public void boxFoundFromTheHomeScreenIsPickedGetsKeysOverHttpAndIsNamedThere() throws Exception {
        // Synchronized because the handler adds from the server's thread while the test thread
        // reads.
        List<String> keys = Collections.synchronizedList(new ArrayList<String>());
        // A fixed port, unlike the ephemeral ones elsewhere, so it must be free on the test
        // machine.
        HttpServer miBox = HttpServer.create(new InetSocketAddress("127.0.0.1", 6095), 0);
        miBox.createContext("/controller", ex -> {
            keys.add(ex.getRequestURI().getQuery());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        miBox.start();
        open.add(() -> miBox.stop(0));
        boxAnswersSearch("客厅的盒子", "Xiaomi");
        wifi(true, true);

        ActivityController<DevicesActivity> opened = Robolectric.buildActivity(DevicesActivity.class).setup();
        DevicesActivity home = opened.get();
        home.findViewById(R.id.wifi_rl).performClick();
        // Paused and stopped before the Wi-Fi screen starts, as when the user leaves; restarted at
        // the end, it shows the picked box.
        opened.pause().stop();
        Intent next = shadowOf(home).getNextStartedActivity();
        WifiSmartMainActivity wifi = Robolectric.buildActivity(WifiSmartMainActivity.class, next).setup().get();
        ListView found = wifi.findViewById(R.id.wifi_device_lv);
        waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals("小米盒子 客厅的盒子", found.getAdapter().getItem(0));
        assertEquals("请选择智能电视", text(wifi, R.id.wifi_find_tip));
        // Picking the row stores the box and replaces the list with the remote panel.
        found.performItemClick(null, 0, 0);

        WifiDevice box = CtrlDataUtils.getWifiDevice(ctx);
        assertEquals("127.0.0.1", box.getIp());
        assertEquals("小米盒子", box.getName());
        assertNull(wifi.findViewById(R.id.wifi_device_lv));
        assertEquals("智能电视-小米盒子", text(wifi, R.id.top_center));
        wifi.findViewById(R.id.up_btn).performClick();
        wifi.findViewById(R.id.channel_reduce_btn).performClick();
        wifi.findViewById(R.id.menu_btn).performClick();
        // The three requests may arrive in any order, so only membership is checked.
        waitFor(() -> keys.size() == 3);
        assertTrue(keys.contains("action=keyevent&keycode=up"));
        assertTrue(keys.contains("action=keyevent&keycode=channel_down"));
        assertTrue(keys.contains("action=keyevent&keycode=menu"));

        // back on the home screen, its Wi-Fi row names the box picked
        opened.restart().resume();
        assertEquals("小米盒子", ((TextView) home.findViewById(R.id.wifi_device_name)).getText().toString());
    }

    @Test
    public void tmallBoxGetsTheKeyOverTcpAfterTheHandshake() throws Exception {
        // Backlog of one; building the panel makes it connect here, and accept blocks until it
        // does.
        ServerSocket listener = new ServerSocket(13510, 1, InetAddress.getByName("127.0.0.1"));
        open.add(listener);
        WifiSmartMainActivity wifi = panel("MagicBox_yunos", "Alibaba");
        Socket box = listener.accept();
        box.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(box.getInputStream());
        OutputStream out = box.getOutputStream();
        byte[] hello = new byte[67];
        in.readFully(hello);
        // Of the 67-byte hello, bytes 19 through 66 are read as ASCII and must hold the
        // client_type field.
        assertTrue(new String(hello, 19, 48, StandardCharsets.US_ASCII).contains("\"client_type\":\"android\""));
        // the reply comes in two pieces; the head is its first 8 bytes all the same
        out.write(HEAD, 0, 3);
        out.flush();
        // The pause keeps the two writes apart, so the panel has to join the head from separate
        // reads.
        Thread.sleep(100);
        out.write(HEAD, 3, HEAD.length - 3);
        byte[] second = new byte[20];
        // The panel sends 20 bytes, then the single zero byte completes the exchange.
        in.readFully(second);
        out.write(new byte[] {0});
        awaitConnected(wifi);

        wifi.findViewById(R.id.ok_btn).performClick();
        byte[] key = new byte[24];
        in.readFully(key);
        // The 24-byte key packet starts with the head and carries the key code at index 19.
        assertArrayEquals(HEAD, java.util.Arrays.copyOf(key, 8));
        assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, key[19]);
        box.close();
    }

    @Test
    public void letvTvGetsTheKeyOverUdp() throws Exception {
        // Fixed port; the five-second timeout makes receive fail instead of hanging.
        DatagramSocket tv = new DatagramSocket(9900, InetAddress.getByName("127.0.0.1"));
        tv.setSoTimeout(5000);
        open.add(tv);
        WifiSmartMainActivity wifi = panel("乐视超级电视S40", "Letv");

        // Pressed at once with no wait for a connection; the datagram must still arrive.
        wifi.findViewById(R.id.volume_add_btn).performClick();
        DatagramPacket packet = new DatagramPacket(new byte[256], 256);
        tv.receive(packet);
        assertEquals("{\"CONTROL_ACTION\":\"volume_up\"\n}", new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
    }

    @Test
    public void otherBoxIsConnectedByAdbWhenPickedAndGetsTheKey() throws Exception {
        // ADB_LOG must name the log file; deleting it keeps lines from an earlier run from
        // matching.
        java.nio.file.Path log = Paths.get(System.getenv("ADB_LOG"));
        Files.deleteIfExists(log);
        WifiSmartMainActivity wifi = panel("客厅电视", "Hisense");
        awaitConnected(wifi);

        wifi.findViewById(R.id.power_btn).performClick();
        waitFor(() -> Files.readAllLines(log).contains("-s 127.0.0.1:5555 shell input keyevent " + KeyEvent.KEYCODE_POWER));
        // The connect to port 5555 must be the log's second line.
        assertEquals("connect 127.0.0.1:5555", Files.readAllLines(log).get(1));
    }

    @Test
    public void keyWithoutAConnectionSaysSoAndSearchesAgain() throws Exception {
        wifi(true, true);
        // Nothing listens on 13510 in this test, so this box's connection never comes up.
        WifiSmartMainActivity wifi = panel("MagicBox_yunos", "Alibaba");

        wifi.findViewById(R.id.menu_btn).performClick();
        assertEquals("尚未连接智能电视设备", ShadowToast.getTextOfLatestToast());
        assertEquals("正在搜索智能电视…", text(wifi, R.id.wifi_find_tip));
    }

    @Test
    public void searchSaysWhenWifiIsOffOrNotJoined() throws Exception {
        wifi(false, false);
        WifiSmartMainActivity wifi = Robolectric.buildActivity(WifiSmartMainActivity.class).setup().get();
        assertEquals("WiFi 没有打开", text(wifi, R.id.wifi_find_tip));

        wifi(true, false);
        // This click removes the search tip; clicking the title searches again, now with Wi-Fi on
        // but not joined.
        wifi.findViewById(R.id.main3_layout).performClick();
        assertNull(wifi.findViewById(R.id.wifi_find_tip));
        wifi.findViewById(R.id.top_center).performClick();
        assertEquals("WiFi没有连接", text(wifi, R.id.wifi_find_tip));
    }

    @Test
    public void contentPagesListWhatTheServerHoldsForTheBox() throws Exception {
        WifiSmartMainActivity wifi = panel("客厅的盒子", "Xiaomi");
        ((android.widget.RadioButton) wifi.findViewById(R.id.wifi_rb_content)).setChecked(true);
        // Idled so the tab change is handled before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("智能电视-小米盒子", text(wifi, R.id.top_center));

        ViewPager pager = wifi.findViewById(R.id.pager);
        // The adapter is set only after the content arrives, so it is awaited.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("综艺", pager.getAdapter().getPageTitle(2));
        // The first page's grid, reached through its fragment; its items load later.
        GridView first = ((WifiTabFragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.wifi_content_gv);
        waitFor(() -> first.getAdapter().getCount() == 3);
        assertEquals("城南旧事", ((WifiContent) first.getAdapter().getItem(1)).getName());
    }
}
