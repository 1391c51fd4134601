package alipay;

import app.camera.ToastUtils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.me.maccount.VipActivity;

import java.net.URLEncoder;

import logging.Logs;

import org.json.JSONObject;

public class AlipaySignCallback implements HttpUtils.ResponseCallback{
    public final VipActivity activity;

    public AlipaySignCallback(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result, Throwable error) {
        // Hiding the loader first clears it on every path, including empty results and exceptions.
        activity.hiddenLoading();
        try {
            Logs.debugObject("sign result == "+result);
            if (!TextUtils.isEmpty(result)){
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.optInt("code");
                // optInt gives 0 when "code" is missing, so such a reply counts as a failure and
                // its message, empty if absent, is toasted.
                if (code != 200){
                    ToastUtils.showShortToast(activity.mActivity,jsonObject.optString("message"));
                    return;
                }
                String data = jsonObject.optString("data");
                if (!TextUtils.isEmpty(data)){
                    String appId = "60000157";
                    String orderInfo = data;

                    String u = "alipays://platformapi/startapp?appId="+appId+"&appClearTop=false&startMultApp=YES&sign_params=";
                    // UTF-8 encoding stops characters such as & and = in the data from splitting
                    // the sign_params query value.
                    u += URLEncoder.encode(orderInfo, "UTF-8");
                    Logs.debugObject("orderInfo == "+orderInfo);
                    Logs.debugObject("signUrl == "+u);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(u)));
                }
            }
        } catch (Throwable e) {
            ToastUtils.showShortToast(activity,"发生异常，请稍后重试:"+e.getMessage());
        }
    }
}
