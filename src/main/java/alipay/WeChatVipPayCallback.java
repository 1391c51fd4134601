/*
 * Builds a WeChat Pay PayReq from the order reply for VipActivity and sends it through the WeChat
 * SDK. The loading view is hidden and an empty reply is ignored. The fields are taken from the
 * reply's "data" object, and any exception shows a retry toast.
 */
package alipay;

import app.camera.ToastUtils;

import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.me.maccount.VipActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import logging.Logs;

import app.vip.VipConfig;

import org.json.JSONObject;

public class WeChatVipPayCallback implements HttpUtils.ResponseCallback {

    public final VipActivity activity;

    public WeChatVipPayCallback(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result, Throwable error) {
        activity.hiddenLoading();
        Logs.debugObject("result:"+result);
        if(TextUtils.isEmpty(result)){
            return;
        }
        try {
            // A reply without "data" gives a null object, so the field reads below throw and end
            // in the catch block.
            JSONObject resultJson = new JSONObject(result).optJSONObject("data");
            IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, VipConfig.appTag);
            // Registering VipConfig.appTag before sendReq lets the WeChat client link the request
            // to this app.
            msgApi.registerApp(VipConfig.appTag);
            PayReq request = new PayReq();
            request.appId = resultJson.optString("appid");
            request.partnerId = resultJson.optString("mch_id");
            request.prepayId= resultJson.optString("prepay_id");
            request.packageValue = "Sign=WXPay";
            request.nonceStr= resultJson.optString("nonce_str");
            request.timeStamp= System.currentTimeMillis()+"";
            request.sign= resultJson.optString("sign");
            request.sign = "Sign=WXPay";
            // The result of this request is not returned here; it arrives later through the WeChat
            // SDK's callback.
            msgApi.sendReq(request);
        }catch (Throwable t){
            Logs.error(""+t);
            ToastUtils.showShortToast(activity, "创建订单异常，请重试");
        }
    }
}
