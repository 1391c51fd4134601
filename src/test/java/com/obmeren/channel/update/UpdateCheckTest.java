package com.obmeren.channel.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

/** The start-up update check: the server's version JSON, a prompt only for a newer version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @After
    public void noNewVersion() {
        System.clearProperty("standin.latestVersion");
    }

    @Test
    public void newerVersionOnTheServerIsPrompted() throws Exception {
        StandInServer.startDefault();
        int current = CustomUpdateParser.getVersionCode(RuntimeEnvironment.getApplication());
        System.setProperty("standin.latestVersion", String.valueOf(current + 1));
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 500 && prompt() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        AlertDialog prompt = prompt();
        assertTrue(prompt != null && prompt.isShowing());
    }

    @Test
    public void onlyAHigherVersionCodeIsAnUpdate() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int current = CustomUpdateParser.getVersionCode(app);
        CustomUpdateParser parser = new CustomUpdateParser(app);
        String json = "{\"version_code\":%d,\"version_name\":\"v\",\"msg\":\"\",\"url\":\"\",\"type\":\"\",\"force\":false,\"force_upload_version\":\"\"}";
        assertTrue(parser.parseJson(String.format(json, current + 1)).isHasUpdate());
        assertFalse(parser.parseJson(String.format(json, current)).isHasUpdate());
        assertFalse(parser.parseJson(String.format(json, current - 1)).isHasUpdate());
    }

    private static AlertDialog prompt() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && "发现新版本".contentEquals(org.robolectric.Shadows.shadowOf(d).getTitle()) ? d : null;
    }
}
