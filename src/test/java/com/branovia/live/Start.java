/*
 * Starts the app under Robolectric's test runner and picks the activity to open: the -Dactivity
 * property, or else the first launcher activity of this package. Through open() it then follows
 * any activity that finishes itself after starting another. The optional type and click properties
 * fill one view and then click another, and an explicit activity started by the click is opened in
 * turn. The visible screen's texts and hints are printed depth-first, followed by the latest
 * toast, and the decor view is drawn into target/start.png. settle() moves the main looper's clock
 * in 50 ms steps so that delayed posts and callbacks from worker threads run before each look at
 * the screen.
 */
package com.branovia.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app in its host, Robolectric, as Android would: the manifest's application, then its launcher activity
 * (or -Dactivity=class name, as am start would), following the activities it opens. Prints the texts on the screen and
 * writes target/start.png. -Dtype=viewId=text types into a field, -Dclick=viewId then clicks a view.
 * Run: mvn -q test -Dtest=Start [-Dactivity=...] [-Dtype=bussiessId=1234 -Dclick=auth]
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // the phone is on this machine's Wi-Fi, where the Wi-Fi boxes' search looks
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // An empty default means no activity was named, so the launcher activity is resolved
        // below.
        String name = System.getProperty("activity", "");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (name.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The query only matches this package's launcher activities. get(0) takes the first
            // match, and it throws if the package declares none.
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            name = found.get(0).activityInfo.name;
        }
        Activity activity = open(name, intent);
        String type = System.getProperty("type", "");
        if (!type.isEmpty()) {
            // The limit of 2 keeps any further '=' in the text. For example, "bussiessId=12=34"
            // gives the id "bussiessId" and the text "12=34". A value with no '=' leaves no
            // field[1], and the next line throws.
            String[] field = type.split("=", 2);
            ((TextView) find(activity, field[0])).setText(field[1]);
        }
        String click = System.getProperty("click", "");
        if (!click.isEmpty()) {
            find(activity, click).performClick();
            // Three seconds of looper time gives the click's work, including replies posted from
            // other threads, the chance to finish.
            settle(3000);
            // Peeking leaves the intent queued, and only an explicit intent (one with a component)
            // is followed. An implicit intent keeps the current screen.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = open(next.getComponent().getClassName(), next);
            }
        }
        System.out.println("== screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        // This is null when no toast has been shown, so nothing is printed in that case.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Native graphics mode, set on the class,
        // makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/start.png");
    }

    /** starts the activity, then follows each activity it opens (a splash page opening the next one) */
    private static Activity open(String name, Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the name is not an Activity. Class.forName
        // throws if the class is unknown.
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        // This makes the intent explicit, so the activity's getIntent() carries its own component,
        // as after a real start.
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        // setup() drives the activity through create, start, resume and making it visible before
        // the looper is settled.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle(2000);
        // getNextStartedActivity consumes the intent. The code recurses only when the activity is
        // finishing, so a screen that stays open after starting another is the one returned.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null && activity.isFinishing()) {
            return open(next.getComponent().getClassName(), next);
        }
        return activity;
    }

    private static void settle(long millis) throws InterruptedException {
        // Each round advances looper time by 50 ms and sleeps 10 ms of real time, so background
        // threads can post. For example, settle(2000) runs 40 rounds.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static View find(Activity activity, String id) {
        // The id is resolved by name from the app package's "id" resources at run time.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Text comes first, then the hint in parentheses, otherwise nothing. For example, an
            // empty field with hint "Code" prints "EditText: (Code)".
            String text = tv.getText().length() > 0 ? tv.getText().toString() : tv.getHint() != null ? "(" + tv.getHint() + ")" : "";
            if (!text.isEmpty()) {
                System.out.println(view.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
