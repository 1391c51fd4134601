/*
 * Handles the server's reply to an Alipay order request made from VipActivity. It hides the
 * loading view and checks the JSON "code". A value other than 200 shows the server's "message" as
 * a toast and stops there. On 200, the "data" string goes to PayTask.payV2 on a new thread, and
 * the result map is posted to the activity's payHandler as a Message with what=1.
 */
package alipay;

import app.camera.ToastUtils;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.alipay.sdk.app.PayTask;
import com.me.maccount.VipActivity;

import java.util.Map;

import org.json.JSONObject;

public class AlipayVipCallback implements HttpUtils.ResponseCallback {

    public final VipActivity activity;

    public AlipayVipCallback(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result, Throwable error) {
        // Runs before any check, so every return path below leaves the loading view hidden.
        activity.hiddenLoading();
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                // optInt returns 0 when "code" is missing or not numeric, so such replies take the
                // error branch.
                int code = json.optInt("code");
                if(code!=200){
                    // The toast is shown through activity.mActivity, while the exception toast
                    // below uses the activity itself.
                    ToastUtils.showShortToast(activity.mActivity, json.optString("message"));
                    return;
                }
                final String data = json.optString("data");

                // payV2 is blocking, so it runs off the calling thread and its result comes back
                // only through payHandler.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(activity);
                        // 调用支付接口，获取支付结果
                        Map<String, String> resultMap = alipay.payV2(data, true);
                        Log.i("msp", resultMap.toString());

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = resultMap;
                        // The receiver reads what=1 as an Alipay payment result whose obj is the
                        // SDK's result map.
                        activity.payHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        }catch (Throwable t){
            // Catches JSON parse errors from the reply; in that case no payment thread is started.
            ToastUtils.showShortToast(activity, "发生异常，请稍后重试");
        }
    }
}
