package alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserModel;
import com.obmeren.publicklib.model.UserResultData;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The OAID the SDK hands over goes to the server with the user's token and id. */
@RunWith(RobolectricTestRunner.class)
public class OaidReportTest {

    @Test
    public void oaidIsReportedWithTheUser() throws Exception {
        // a logged-in user as the login code keeps it
        UserResultData login = new UserResultData();
        login.token = "tok-7";
        login.data = new UserModel();
        login.data.id = 7;
        login.saveUserToCache(RuntimeEnvironment.getApplication());

        // the request is caught on its way out by a local proxy
        BlockingQueue<String[]> sent = new ArrayBlockingQueue<>(4);
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            sent.add(new String[]{ex.getRequestURI().toString(), ex.getRequestHeaders().getFirst("token"), new String(ex.getRequestBody().readAllBytes(), "UTF-8")});
            byte[] ok = "{\"status\":200}".getBytes();
            ex.sendResponseHeaders(200, ok.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(ok);
            }
        });
        proxy.start();
        ProxySelector old = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, proxy.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            new OaidReportListener(activity).onGetOaid("oaid-1234");
            String[] req = sent.poll(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PubApi.API_BIND_OAID, req[0]);
            assertEquals("tok-7", req[1]);
            JSONObject body = new JSONObject(req[2]);
            assertEquals("oaid-1234", body.getString("oaid"));
            assertEquals(7, body.getInt("memberId"));
            assertTrue(sent.isEmpty());
        } finally {
            ProxySelector.setDefault(old);
            proxy.stop(0);
        }
    }
}
