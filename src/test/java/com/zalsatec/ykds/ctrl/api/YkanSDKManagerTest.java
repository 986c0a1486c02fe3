/*
 * Checks YkanSDKManager in two ways. Once its init check returns false, getListDevices gives null
 * with a toast, openDevicePannel starts no activity, and deleteDevice returns false, leaving the
 * stored row untouched. The other test toggles the shake-send and screen-reverse settings and
 * applies the orientation to a plain activity.
 */
package com.zalsatec.ykds.ctrl.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.branovia.live.AppTestRunner;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The kit's API: its licence check refuses here, and what it gates does nothing; its settings work. */
@RunWith(AppTestRunner.class)
public class YkanSDKManagerTest {

    @Test
    public void refusedCheckGatesTheDeviceCalls() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertFalse(YkanSDKManager.init(ctx));
        RemoteControl rc = new RemoteControl();
        rc.setRcName("tv");
        rc.setRcNameCH("电视");
        rc.setRcSBType("2");
        // The remote is stored straight through BusinessRemoteControl, which does not pass the
        // check, so the gated calls get a real row; the returned object carries its local id.
        rc = new BusinessRemoteControl(ctx).insertRemoteControl(rc, "", true);

        assertNull(YkanSDKManager.getListDevices());
        assertEquals("授权失败，请检查授权码是否正确", ShadowToast.getTextOfLatestToast());
        YkanSDKManager.openDevicePannel(rc);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(YkanSDKManager.deleteDevice(rc));
        // Read back from the store: a delete flag of 0 shows the refused delete changed nothing.
        assertEquals(0, new BusinessRemoteControl(ctx).getRemoteControl(rc.getRcId()).getDelete());
    }

    @Test
    public void shakeAndScreenSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This first call runs before screen reverse is turned on, and nothing is asserted about
        // its result.
        YkanSDKManager.setRequestedOrientationByScreenReverse(activity);
        // Shake-send is on before anything sets it.
        assertTrue(YkanSDKManager.isShakeSendCode());
        YkanSDKManager.setShakeSendCode(false);
        assertFalse(YkanSDKManager.isShakeSendCode());

        YkanSDKManager.setScreenReverse(true);
        assertTrue(YkanSDKManager.isScreenReverse());
        YkanSDKManager.setRequestedOrientationByScreenReverse(activity);
        // With reverse on, the activity is asked for reverse portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.getRequestedOrientation());
    }
}
