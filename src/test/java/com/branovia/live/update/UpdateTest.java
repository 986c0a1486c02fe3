/*
 * Runs the home screen's update check under Robolectric with the installed version code set to a
 * chosen value. startHome waits until StandInServer has recorded an "app_update" request, then
 * looks through the activities the home screen started for UpdateDialogActivity and starts that
 * dialog itself. The OK test queues the download service and runs UpdateService by hand on the
 * queued intent. It then checks the install intent and the file on disk. The other tests check
 * that cancel starts nothing and that an equal version opens no dialog.
 */
package com.branovia.live.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.TextView;

import com.branovia.live.AppTestRunner;
import com.branovia.live.R;
import com.branovia.live.activity.DevicesActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.StandInServer;

/** The update check as the home screen starts it, against the stand-in's update for this app (version 1.0, code 1). */
@RunWith(AppTestRunner.class)
public class UpdateTest {

    /**
     * The application whose shadows hold the package info and the queued service and activity
     * intents that the tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles the main looper so posted callbacks run, and sleeps so background threads can
     * progress. It stops early once done holds, after at most 250 rounds of 20 ms (about 5 s),
     * then fails through assertTrue if done still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** the home screen started with the app installed at this version code; the update dialog it opens, if any */
    private Activity startHome(int versionCode) throws InterruptedException {
        // Set before the activity is built so the check sees it: 0 is below the served code 1,
        // while 1 equals it and is not newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
        // Posts already in the list; skip(asked) below makes only requests from this start match.
        int asked = StandInServer.posted.size();
        Activity home = Robolectric.buildActivity(DevicesActivity.class).setup().get();
        await(() -> StandInServer.posted.stream().skip(asked).anyMatch(p -> "app_update".equals(p.get("c"))));
        // After the request is seen, about 25 more rounds of 20 ms let the reply be handled and
        // the dialog be started.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Drains the started-activity queue in order, skipping intents for other components, and
        // takes the first intent aimed at the dialog.
        while (shadowOf(home).peekNextStartedActivity() != null) {
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next.getComponent() != null && next.getComponent().getClassName().equals(UpdateDialogActivity.class.getName())) {
                // The dialog is built from the very intent the home screen started, so its extras
                // reach it.
                return Robolectric.buildActivity(UpdateDialogActivity.class, next).setup().get();
            }
        }
        // No dialog was started, which is what versionNotNewerShowsNothing expects.
        return null;
    }

    @Test
    public void newerVersionIsDownloadedAndInstalledOnOk() throws Exception {
        Activity dialog = startHome(0);
        assertEquals("遥控电视 1.0", ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString());
        dialog.findViewById(R.id.umeng_update_id_ok).performClick();
        // OK only queues the service intent; the test runs the service itself below.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals("calvirio_1.0.apk", download.getStringExtra("Key_App_Name"));
        // handleIntent runs the service's work on this thread, so the download and the install
        // start are finished when it returns.
        Robolectric.buildIntentService(UpdateService.class, download).create().handleIntent();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The package is handed over as a content address, so the installer needs the read grant
        // to open it.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the address names the downloaded package, which holds what the stand-in served
        try (Cursor found = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(found.moveToFirst());
            assertEquals("calvirio_1.0.apk", found.getString(found.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        assertEquals("stand-in package 1.0", new String(Files.readAllBytes(
                new File(app.getExternalFilesDir(null), "calvirio_1.0.apk").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void cancelClosesTheDialog() throws Exception {
        Activity dialog = startHome(0);
        dialog.findViewById(R.id.umeng_update_id_cancel).performClick();
        assertTrue(dialog.isFinishing());
        // Cancel queues no download service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void versionNotNewerShowsNothing() throws Exception {
        assertNull(startHome(1));
    }
}
