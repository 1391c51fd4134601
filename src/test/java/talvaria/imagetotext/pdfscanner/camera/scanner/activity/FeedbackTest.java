package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.EditText;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.camera.ApiEndpoints;

/** Feedback: the labels, text, contact and picked photos go to the feedback endpoint in one form. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private final String endpoint = ApiEndpoints.MEMBER_SUGGEST_ADD_URL;
    private HttpServer server;

    @After
    public void restore() {
        ApiEndpoints.MEMBER_SUGGEST_ADD_URL = endpoint;
        server.stop(0);
    }

    @Test
    public void submitUploadsTextAndPhotos() throws Exception {
        // a local endpoint that keeps what it is sent
        String[] sent = new String[1];
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            sent[0] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] ok = "{\"status\":200}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, ok.length);
            ex.getResponseBody().write(ok);
            ex.close();
        });
        server.start();
        ApiEndpoints.MEMBER_SUGGEST_ADD_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/scan/open/memberSuggest/add";

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.labelsView.getChildAt(1).performClick();
        ((EditText) feedback.findViewById(com.jiujin.shijuan.cuoti.R.id.ot)).setText("导出很慢");
        ((EditText) feedback.findViewById(com.jiujin.shijuan.cuoti.R.id.os)).setText("13900001111");
        File jpg = new File(feedback.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        feedback.selectedPhotos.add(new Photo("shot.jpg", null, jpg.getPath(), 0, 8, 8, 0, jpg.length(), 0, "image/jpeg"));
        feedback.findViewById(cn.smssdk.gui.R.id.btn_submit).performClick();

        for (int i = 0; i < 500 && !feedback.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(feedback.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sent[0].contains("name=\"suggestContent\""));
        assertTrue(sent[0].contains("文件处理慢"));
        assertTrue(sent[0].contains("[版本号：1.0]"));
        assertTrue(sent[0].contains("导出很慢    联系方式:13900001111"));
        assertTrue(sent[0].contains("filename=\"shot.jpg\""));
    }
}
