/*
 * Tests registration, login and profile editing by driving the activities against StandInServer.
 * Results are read from toasts, started activities or view text, each polled while the main looper
 * is idled. awaitToast resets the toast record after each read, so consecutive waits in one test
 * each see a newly shown toast.
 */
package com.branovia.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branovia.live.AppTestRunner;
import com.branovia.live.R;
import com.branovia.live.entities.UserInfo;
import com.branovia.live.http.impl.UserInfoManageImpl;
import com.branovia.live.http.impl.UserServiceImpl;
import com.branovia.live.utils.ScmUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StandInServer;

/** Accounts against the stand-in server, which keeps the users registered and checks their passwords. */
@RunWith(AppTestRunner.class)
public class AccountTest {

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String awaitToast() throws InterruptedException {
        // This waits at most 500 rounds of 20 ms (about ten seconds), running queued main-thread
        // work so toasts posted from background callbacks appear. It returns null if no toast
        // came.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String text = ShadowToast.getTextOfLatestToast();
        // Without this reset, the login test's second wait would return the first attempt's toast
        // at once.
        ShadowToast.reset();
        return text;
    }

    @Test
    public void registeredUserLogsInWithItsPasswordOnly() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // This registration is the first step of the test.
        type(register, R.id.register_nickname, "tester");
        // a sign that a URL would cut at goes to the server whole
        type(register, R.id.register_password, "secret#1");
        type(register, R.id.register_confirm_password, "secret#1");
        ((CheckBox) register.findViewById(R.id.use_protocol)).setChecked(true);
        register.findViewById(R.id.register).performClick();
        Intent home = null;
        // This polls for the started activity for up to about ten seconds. If none arrives, home
        // stays null and the next assertion throws.
        for (int i = 0; i < 500 && home == null; i++) {
            Thread.sleep(20);
            home = shadowOf(register).getNextStartedActivity();
        }
        assertEquals(DevicesActivity.class.getName(), home.getComponent().getClassName());
        // Registering also leaves the app in the logged-in state.
        assertTrue(ScmUtility.isLogin(register));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, "tester");
        // This is the wrong password, used to check that the login is refused.
        type(login, R.id.login_password, "secret2");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("用户名或密码错误", awaitToast());
        // A refused login keeps the login screen open, while a successful one finishes it.
        assertFalse(login.isFinishing());

        type(login, R.id.login_password, "secret#1");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("登录成功", awaitToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyUserNameIsNotSent() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The list is cleared after setup, so only requests caused by the click are counted.
        StandInServer.requests.clear();
        type(register, R.id.register_password, "secret1");
        type(register, R.id.register_confirm_password, "secret1");
        ((CheckBox) register.findViewById(R.id.use_protocol)).setChecked(true);
        register.findViewById(R.id.register).performClick();

        assertEquals("用户名不能为空", awaitToast());
        // An empty name is rejected before any request is sent.
        assertTrue(StandInServer.requests.isEmpty());
    }

    @Test
    public void profileIsReadAndUpdated() throws Exception {
        // The user is registered directly through the service, and the returned cookie id is
        // passed as the activity's auth extra.
        String uid = new UserServiceImpl(RuntimeEnvironment.getApplication()).register("viewer", "secret1").getCookId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra(UserInfo.COOKIE_AUTH, uid);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        TextView nickname = activity.findViewById(R.id.user_info_nickname);
        // The nickname is filled in asynchronously, so the test polls until the field is no longer
        // empty.
        for (int i = 0; i < 500 && nickname.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("viewer", nickname.getText().toString());

        type(activity, R.id.user_info_phone, "13800000000");
        activity.findViewById(R.id.user_info_save).performClick();
        assertEquals("更新成功", awaitToast());
        // The phone number is read back from the server, which proves the save reached it and did
        // not only change the screen.
        assertEquals("13800000000",
                new UserInfoManageImpl(RuntimeEnvironment.getApplication()).requestUserInfo(uid).getPhone());
    }
}
