package invokeimpl;

import android.content.Context;

import com.obmeren.publicklib.model.PubApi;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import invoke.StatInvoker;
import oaid.fetch.AlipaySdkUtils;
import tracker.StatTracker;

/**
 * Posts the record to the gateway's path on PubApi.HOST; answers the status code, or null unless
 * it is 200.
 */
public class DefaultInvoker implements StatInvoker {
    @Override
    public Object invoke(StatTracker tracker, Context context, String record) throws Exception {
        URL url = new URL(PubApi.HOST + new URL(AlipaySdkUtils.getGatewayUrl(context)).getFile());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(10000);
        OutputStream out = conn.getOutputStream();
        out.write(record.getBytes("UTF-8"));
        out.close();
        int code = conn.getResponseCode();
        conn.disconnect();
        return code == 200 ? code : null;
    }
}
