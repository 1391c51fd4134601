package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.me.maccount.R;
import com.me.maccount.VipActivity;
import com.obmeren.publicklib.model.UserResultData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.LoginApi;

/** SMS login and phone binding: code from the SMSSDK stand-in, account from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() throws Exception {
        StandInServer.startDefault();
    }

    @Test
    public void smsLoginCachesTheUser() throws Exception {
        LoginPhone login = Robolectric.buildActivity(LoginPhone.class).setup().get();
        String phone = "13912345678";
        sendAndEnterCode(login, phone);
        login.findViewById(R.id.btn_login).performClick();

        waitFor(login::isFinishing);
        assertTrue(UserResultData.isLogin(login));
        assertEquals(phone, UserResultData.getUserPhone(login));
        // not VIP: the VIP page follows the login
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongCodeLogsNobodyIn() throws Exception {
        LoginPhone login = Robolectric.buildActivity(LoginPhone.class).setup().get();
        sendAndEnterCode(login, "13912340000");
        EditText code = login.findViewById(R.id.input_code);
        code.setText(code.getText().toString().equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(login.isFinishing());
        assertFalse(UserResultData.isLogin(login));
    }

    @Test
    public void bindPhoneSendsItToTheAccount() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginApi.loginWithUuid(host, "device-1", (result, t) -> UserResultData.handLoginResult(host, result));
        waitFor(() -> UserResultData.isLogin(host));
        assertEquals("", UserResultData.getUserPhone(host));

        LoginBindPhoneActivity bind = Robolectric.buildActivity(LoginBindPhoneActivity.class).setup().get();
        String phone = "13711112222";
        sendAndEnterCode(bind, phone);
        bind.findViewById(R.id.btn_login).performClick();

        waitFor(bind::isFinishing);
        assertEquals(phone, UserResultData.getUserPhone(bind));
    }

    @Test
    public void aFailedTokenPostAnswersOnTheUiThread() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Thread[] answeredOn = new Thread[1];
        // nothing listens on port 1, so the post fails with a network error
        HttpUtils.postJsonWithToken(host, "http://127.0.0.1:1/", "{}", "74657374", (result, t) -> answeredOn[0] = Thread.currentThread());
        waitFor(() -> answeredOn[0] != null);
        assertEquals(Looper.getMainLooper().getThread(), answeredOn[0]);
    }

    /** Ticks the agreement, asks for a code, reads it where the SMSSDK stand-in logs it and types it in. */
    private static void sendAndEnterCode(Activity screen, String phone) throws InterruptedException {
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        ((EditText) screen.findViewById(R.id.input_num)).setText(phone);
        screen.findViewById(R.id.btn_code).performClick();
        String[] code = new String[1];
        waitFor(() -> {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
            for (ShadowLog.LogItem item : logs) {
                if (item.msg.contains(phone)) {
                    code[0] = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
                }
            }
            return code[0] != null;
        });
        ((EditText) screen.findViewById(R.id.input_code)).setText(code[0]);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
