package com.obmeren.publicklib.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.camera.PreferenceUtils;
import app.vip.VipConfig;

/** VIP as the cached login answer says: membership flag, expiry, lifetime, and the Google Play rule. */
@RunWith(RobolectricTestRunner.class)
public class VipRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final String channel = VipConfig.channelName;

    @After
    public void restoreChannel() {
        VipConfig.channelName = channel;
    }

    private void login(int isVip, long endMillis) {
        UserResultData.handLoginResult(app, "{\"status\":200,\"code\":200,\"token\":\"t1\",\"data\":{\"id\":7,\"phone\":\"13900000000\",\"isVip\":"
                + isVip + ",\"expirationDateMillis\":\"" + endMillis + "\"}}");
    }

    @Test
    public void vipUntilExpiryAndLifetimeBeyondTheThreshold() {
        long now = System.currentTimeMillis();
        login(1, now + 86_400_000L);
        assertTrue(UserResultData.isVip(app));
        assertFalse(UserResultData.isAllTimeVip(app));
        login(1, now - 1000);
        assertFalse(UserResultData.isVip(app));
        login(0, now + 86_400_000L);
        assertFalse(UserResultData.isVip(app));
        login(1, 3187267200001L);
        assertTrue(UserResultData.isVip(app));
        assertTrue(UserResultData.isAllTimeVip(app));
        // an answer that is not status 200 changes nothing; logging out ends it
        UserResultData.handLoginResult(app, "{\"status\":500,\"data\":{\"isVip\":0}}");
        assertTrue(UserResultData.isVip(app));
        UserResultData.clearCache(app);
        assertFalse(UserResultData.isVip(app));
    }

    @Test
    public void googlePlayGoesByPurchasedVipType() {
        VipConfig.channelName = "google";
        login(1, System.currentTimeMillis() + 86_400_000L);
        assertFalse(UserResultData.isVip(app));
        PreferenceUtils.putInt2(app, "vip_type", 1);
        assertTrue(UserResultData.isVip(app));
    }
}
