package com.obmeren.channel.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.camera.FileOpenUtils;
import standin.server.StandInServer;

/** No ad is served here: each ad screen goes on at once instead of waiting for its timeout. */
@RunWith(RobolectricTestRunner.class)
public class AdFailTest {

    /** The launcher's base with its next step recorded. */
    public static class Splash extends LibSplashActivity {
        boolean wentOn;

        @Override
        public void gotoMain() {
            wentOn = true;
        }
    }

    @Test
    public void splashGoesOnWhenTheAdFails() throws Exception {
        StandInServer.startDefault();
        FileOpenUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("policy_agree", true).apply();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // config from the server, then the ad SDK, then the failed load: well before the 6 s fallback
        for (int i = 0; i < 500 && !splash.wentOn; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(splash.wentOn);
    }

    @Test
    public void resumeAdScreenClosesWhenTheAdFails() {
        LibAppOpenManager.adShowing = true;
        TouTiaoSplashActivity2 ad = Robolectric.buildActivity(TouTiaoSplashActivity2.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(ad.isFinishing());
        assertFalse(LibAppOpenManager.adShowing);
    }
}
