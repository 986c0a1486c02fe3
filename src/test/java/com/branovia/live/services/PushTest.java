/*
 * Robolectric tests that send the push library's notification-opened broadcast, with a JSON extras
 * string, to the app's package and follow the activities that start. push() sends the broadcast
 * and returns the first activity started; awaitStarted polls the shadow application's
 * started-activity queue. StandInServer serves the pages and programme data the screens request.
 * The tests cover push_type "2" (an interactive page), "4" (a web link) and 9 (a programme), each
 * followed into the screen it opens.
 */
package com.branovia.live.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.branovia.live.AppTestRunner;
import com.branovia.live.R;
import com.branovia.live.activity.ChannelProgramDetailsActivity;
import com.branovia.live.activity.GuessingActivity;
import com.branovia.live.activity.LoginActivity;
import com.branovia.live.activity.SplashActivity;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.webview.JSWebViewObject;
import com.zalsatec.ykds.ctrl.ui.act.WebViewActivity;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.StandInServer;

/** Pushes as the push service hands them to MyReceiver (a tapped notification), and the screens they open. */
@RunWith(AppTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** the push service's broadcast of a tapped notification with these extras; the activity it starts */
    private Intent push(String extras) throws InterruptedException {
        // setPackage limits delivery to this app; the extras travel as one JSON string under
        // EXTRA_EXTRA.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        return awaitStarted();
    }

    private Intent awaitStarted() throws InterruptedException {
        // peekNextStartedActivity leaves the intent queued, so the call after it returns and
        // removes that same intent.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 250 tries at 20 ms, about 5 s; the final assertTrue fails the test on a timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void guessingPushOpensTheInteractivePageWhoseBridgeCallsReachTheApp() throws Exception {
        // StandInServer.start() gives the host and port; the uid parameter is left empty.
        String url = "http://" + StandInServer.start() + "/live/guessing.php?appid=0&vid=0&aid=0&prov_id=&uid=";
        Intent opened = push("{\"push_type\":\"2\",\"content_id\":\"" + url + "\",\"content_ex\":\"\"}");
        assertEquals(GuessingActivity.class.getName(), opened.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(GuessingActivity.class, opened).setup().get();
        WebView web = ((CustWebView) page.findViewById(R.id.webview)).getWebView();
        // The interactive page loads exactly the URL from content_id.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // the page's script, as the web view would run it: a user not logged in is asked to log in
        String html;
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the whole stream one token, so next() returns the full page.
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Captures the argument of the first calvirio.login('...') call; passing html as the
        // message prints the page if none is found.
        Matcher call = Pattern.compile("calvirio\\.login\\('([^']*)'\\)").matcher(html);
        assertTrue(html, call.find());
        ((JSWebViewObject) shadowOf(web).getJavascriptInterface("calvirio")).login(call.group(1));
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // after the login the interactive page is opened again, for this user
        assertEquals(url.replace("&uid=", "") + "true", YKanDataUtils.getCallBackUrl(app));
    }

    @Test
    public void webLinkPushOpensTheSplashAtOnceAndThePageTenSecondsLater() throws Exception {
        String url = "http://" + StandInServer.start() + "/live/news.html";
        Intent splash = push("{\"push_type\":\"4\",\"content_id\":\"" + url + "\",\"content_ex\":\"\"}");
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // the receiver has returned without waiting for the page
        assertNull(shadowOf(app).peekNextStartedActivity());
        // idleFor advances the main looper's clock by 10 s, running the delayed start of the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra(WebViewActivity.URL_PARAM));
    }

    /** the details screen that the intent opens, once the programme's channels are listed */
    private ViewGroup details(Intent intent) throws InterruptedException {
        Activity details = Robolectric.buildActivity(ChannelProgramDetailsActivity.class, intent).setup().get();
        // detail_subscribe holds one row per channel offered for the programme; the rows fill in
        // after loading, so they are waited for.
        ViewGroup rows = details.findViewById(R.id.detail_subscribe);
        await(() -> rows.getChildCount() > 0);
        assertEquals("今日说法", ((TextView) details.findViewById(R.id.details_program_name)).getText().toString());
        return rows;
    }

    @Test
    public void programmePushListsItsChannelsAndAReminderSetThereOpensItAgain() throws Exception {
        // Seconds since the epoch: one showing began an hour ago, the other starts in an hour.
        long now = System.currentTimeMillis() / 1000;
        StandInServer.addData("program_details", null, "{\"pId\":302,\"programName\":\"今日说法\",\"channelInfo\":["
                + "{\"cid\":1,\"cname\":\"CCTV-1\",\"imgUrl\":\"\",\"time\":\"" + (now - 3600) + "\"},"
                + "{\"cid\":12,\"cname\":\"CCTV-12\",\"imgUrl\":\"\",\"time\":\"" + (now + 3600) + "\"}]}");
        // push_type is a JSON number here; the programme id 302 from content_id reaches the screen
        // as the int extra channelProgramId.
        Intent opened = push("{\"push_type\":9,\"content_id\":\"302;12\",\"content_ex\":\"\"}");
        assertEquals(ChannelProgramDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(302, opened.getIntExtra("channelProgramId", 0));

        ViewGroup rows = details(opened);
        // the showing that has begun is not offered
        assertEquals(1, rows.getChildCount());
        assertEquals("CCTV-12", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Tapping the status key sets a reminder for the CCTV-12 showing.
        rows.getChildAt(0).findViewById(R.id.status).performClick();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> held = shadowOf(manager).getAllNotifications();
        assertEquals(1, held.size());
        // The reminder is timed 2 minutes before the start, in milliseconds: (now + 3600) × 1000 −
        // 120000.
        assertEquals((now + 3600) * 1000 - 2 * 60 * 1000, held.get(0).when);
        // Sending the notification's content intent opens the details screen again, where the row
        // shows the subscribed icon.
        held.get(0).contentIntent.send();
        Intent again = awaitStarted();
        assertEquals(ChannelProgramDetailsActivity.class.getName(), again.getComponent().getClassName());
        ImageView status = details(again).getChildAt(0).findViewById(R.id.status);
        assertEquals(R.drawable.subscribe_selected, shadowOf(status.getDrawable()).getCreatedFromResId());
    }
}
