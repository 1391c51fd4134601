package com.obmeren.channel.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;

import com.obmeren.publicklib.model.PubApi;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;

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

    @Test
    public void aDownloadAnsweredNotFoundIsAnErrorNotAnApk() throws Exception {
        StandInServer.startDefault();
        final Object[] outcome = new Object[1];
        String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        new OKHttpUpdateHttpService().download(PubApi.HOST + "/files/missing.apk", dir, "update.apk", new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public void onSuccess(File file) {
                outcome[0] = file;
            }

            @Override
            public void onError(Throwable throwable) {
                outcome[0] = throwable;
            }
        });
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof IOException);
    }

    private static AlertDialog prompt() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && "发现新版本".contentEquals(org.robolectric.Shadows.shadowOf(d).getTitle()) ? d : null;
    }
}
