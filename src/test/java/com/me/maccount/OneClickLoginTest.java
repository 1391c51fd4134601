package com.me.maccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.login.LoginPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import talvaria.imagetotext.pdfscanner.camera.scanner.R;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

/** One-click login: the carrier check is not supported here, so the account tab's login ends in the phone login. */
@RunWith(RobolectricTestRunner.class)
public class OneClickLoginTest {

    @Test
    public void loginFromTheAccountTabEndsInPhoneLogin() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // the pre-fetch of the number is what would turn one-click on
        my.mobPreVerify("key", "secret");
        shadowOf(Looper.getMainLooper()).idle();
        my.findViewById(R.id.jv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(my).getNextStartedActivity();
        assertEquals(LoginPhone.class.getName(), next.getComponent().getClassName());
    }
}
