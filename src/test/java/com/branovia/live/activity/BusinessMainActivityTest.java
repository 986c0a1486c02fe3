/*
 * Tests the activity's code entry and QR scan paths against StandInServer, which refuses the
 * codes. Each test starts with an empty request list and a freshly set-up activity. The test then
 * checks the toast shown, the request query recorded, and that the progress dialog closed without
 * any activity starting. The helpers poll the main looper, because replies come back from
 * background work.
 */
package com.branovia.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.branovia.live.AppTestRunner;
import com.branovia.live.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StandInServer;

/** The licence gate: what is typed or scanned goes to the licence server's stand-in, which refuses it. */
@RunWith(AppTestRunner.class)
public class BusinessMainActivityTest {

    private BusinessMainActivity activity;

    @Before
    public void setUp() {
        // Clearing the list first makes requests.get(0) this test's first request.
        StandInServer.requests.clear();
        activity = Robolectric.buildActivity(BusinessMainActivity.class).setup().get();
    }

    @Test
    public void codeOfFourIsRefusedByTheServer() throws Exception {
        ((EditText) activity.findViewById(R.id.bussiessId)).setText("1234");
        activity.findViewById(R.id.auth).performClick();

        assertEquals("邀请码输入错误，请重新输入！", awaitToast());
        // The request is the failure message, so a mismatch shows the query that was actually
        // sent. A typed code goes in authcode, with authappid left empty.
        assertTrue(StandInServer.requests.get(0), StandInServer.requests.get(0).contains("authcode=1234&authappid="));
        // A refusal closes the progress dialog, and the next line checks that nothing was started.
        awaitDialogClosed();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void codeOfOtherLengthIsNotSent() throws Exception {
        ((EditText) activity.findViewById(R.id.bussiessId)).setText("123");
        activity.findViewById(R.id.auth).performClick();

        // The toast is read right after the click with no wait, because the length check rejects
        // the code during the click itself.
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        // This gives any stray background request time to arrive before the test checks that none
        // did.
        Thread.sleep(200);
        assertTrue(StandInServer.requests.isEmpty());
    }

    @Test
    public void scannedValueIsSentAsNameAndRefused() throws Exception {
        activity.findViewById(R.id.photograph).performClick();
        // The scan button starts CaptureActivity for a result, which is delivered back by hand
        // below.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // The decoder is fed a frame drawn from a generated QR code instead of a camera frame.
        String text = CaptureActivity.decode(frame("http://shop/dABCD"), 200, 200);
        // The scan result is delivered under the "result" extra, as a finished capture would
        // deliver it.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", text));

        assertEquals("二维码授权失败，请重新扫描或者输入邀请码!", awaitToast());
        assertTrue(StandInServer.requests.get(0), StandInServer.requests.get(0).contains("authcode=&authappid=ABCD"));
    }

    /** a camera frame (its luminance plane) that shows the QR code of text */
    private static byte[] frame(String text) throws Exception {
        // BitMatrix.get takes (x, y), so below j is the column and i is the row.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // This is the size of a 4:2:0 frame: 40000 luminance bytes plus 20000 chroma bytes, which
        // stay zero.
        byte[] y = new byte[200 * 200 * 3 / 2];
        for (int i = 0; i < 200; i++) {
            for (int j = 0; j < 200; j++) {
                // A dark module becomes 0 (black) and a light one 255 (white), which is stored as
                // the byte -1.
                y[i * 200 + j] = (byte) (m.get(j, i) ? 0 : 255);
            }
        }
        return y;
    }

    private static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void awaitDialogClosed() throws InterruptedException {
        // Checking that a dialog exists first keeps the loop below from failing on a null dialog.
        assertTrue("the progress dialog opened", ShadowDialog.getLatestDialog() != null);
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
