/*
 * Fills the DataStore's log bean with the result code, login method, source and network details,
 * turns any stored Throwables into JSON message and stack entries, and sends the bean through
 * OooO0o_2; exceptions inside are printed and swallowed.
 */
package auth;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.common.AsyncTaskRunner;
import app.common.DeviceInfo;
import app.common.DialogHelper;
import app.config2.DataStore;

import com.cmic.gen.sdk.d.OooO00o_2;
import com.cmic.gen.sdk.d.OooO0o_2;

import org.json.JSONArray;
import org.json.JSONObject;

// runnable to send login log
public class SendLogTask extends AsyncTaskRunner.ExceptionSafeTask{
    public final String resultCode;
    public final Context context;
    public final DataStore params;

    public SendLogTask(BaseAuthHelper helper, String resultCode, Context context, DataStore params) {
        this.resultCode = resultCode;
        this.context = context;
        this.params = params;
    }

    @Override
    public void runTask() {
        // wait 8 seconds before sending the log for result code 200023
        if ("200023".equals(resultCode)) {
            // Only this exact code delays; every other code, including null, goes straight on.
            SystemClock.sleep(8000);
        }

        OooO0o_2 sdkLog = new OooO0o_2();
        try {
            OooO00o_2 logBean = params.getLogBean();
            String networkType = DeviceInfo.getNetworkType(context);
            logBean.OooOo0O = resultCode;
            logBean.OooO = params.getString("loginMethod", "");
            // The source is "scrip" when isCacheScrip is true, otherwise "pgw", which also covers
            // a missing key.
            logBean.OooOOO0 = params.getBoolean("isCacheScrip", false) ? "scrip" : "pgw";
            logBean.OooO0OO = DeviceInfo.getNetworkClass(context);
            // A null or empty network type is stored as an empty string.
            logBean.OooO0Oo = TextUtils.isEmpty(networkType) ? "" : networkType;
            OooO0o_2.OooO00o(logBean, params);

            JSONArray crashArr = null;
            if (logBean.OooOoOO.size() > 0) {
                crashArr = new JSONArray();
                for (Throwable throwable1 : logBean.OooOoOO) {
                    StringBuffer stringBuffer = new StringBuffer();
                    JSONObject object = new JSONObject();
                    StackTraceElement[] stackArray = throwable1.getStackTrace();
                    //遍历异常堆栈信息数组
                    for (StackTraceElement element : stackArray) {
                        // Each frame goes on its own line, so a three-frame trace gives a string
                        // that starts with a newline followed by three frame lines.
                        stringBuffer.append("\n").append(element.toString());
                    }
                    object.put("message", throwable1.toString());
                    object.put("stack", stringBuffer.toString());
                    crashArr.put(object);
                }
                // Clearing after conversion means a later run on the same bean does not convert
                // these throwables again.
                logBean.OooOoOO.clear();
            }
            // crashArr stays null when the bean held no throwables, so OooO0oo is only called with
            // a non-empty array.
            if (crashArr != null && crashArr.length() > 0) {
                logBean.OooO0oo(crashArr);
            }

            DialogHelper.log("SendLog", "登录日志");
            sdkLog.OooO0O0(logBean.OooO0OO(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
