/*
 * Receives the device OAID from the Umeng SDK, stores it in DeviceUuid.oaid, and, when it is
 * non-empty, sends it to the server with PayApi.bindOaid together with the current user token and
 * id. The server reply is ignored.
 */
package alipay;

import android.app.Activity;
import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.me.maccount.PayApi;
import com.obmeren.publicklib.model.UserResultData;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import logging.Logs;

public class OaidReportListener implements OnGetOaidListener {

    public final Activity activity;

    public OaidReportListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetOaid(String oaid) {
        // The shared field is set before the empty check, so an empty OAID also replaces any
        // earlier value.
        DeviceUuid.oaid = oaid;
        if(TextUtils.isEmpty(DeviceUuid.oaid)){
            return;
        }
        try {
            PayApi.bindOaid(activity, UserResultData.getToken(), UserResultData.getUserId(),
                    DeviceUuid.oaid, new HttpUtils.ResponseCallback() {
                @Override
                public void onResponse(String result, Throwable error) {

                }
            });
        }catch (Throwable t){
            // Only errors thrown while making the call are logged here; the result of the request
            // never reaches this block.
            Logs.error("上报oaid出错："+t);
            t.printStackTrace();
        }
    }
}
