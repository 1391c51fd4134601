/*
 * Fills VipConfig's plan list from the server reply and shows it in VipActivity2. All the work
 * runs on the UI thread. An empty reply loads a built-in list of three plans. A non-empty reply is
 * parsed from its "vipTypes2" array. In both cases the activity then shows VipConfig.vipTypes.
 */
package alipay;

import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.me.maccount.VipActivity2;

import app.vip.VipConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipTypesCallback implements HttpUtils.ResponseCallback {

    public final VipActivity2 activity;

    public VipTypesCallback(VipActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, Throwable error) {
        // The callback may arrive off the main thread, and hiddenLoading and showVipTypes touch
        // views, so the work is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hiddenLoading();
                // An empty reply, for example after a failed request, still yields a usable
                // screen: the three entries below, each with a name, price, memo and paycode, are
                // parsed in place of server data.
                if(TextUtils.isEmpty(response)){
                    try {
                        VipConfig.parseVipTypes(new JSONArray("[{\n" +
                                "\t\t\t\"name\": \"终身会员\",\n" +
                                "\t\t\t\"price\": \"168\",\n" +
                                "\t\t\t\"memo\": \"原价668\",\n" +
                                "\t\t\t\"paycode\": \"scanner_common_lifelong3\"\n" +
                                "\t\t},\n" +
                                "\t\t{\n" +
                                "\t\t\t\"name\": \"两年\",\n" +
                                "\t\t\t\"price\": \"98\",\n" +
                                "\t\t\t\"memo\": \"原价268\",\n" +
                                "\t\t\t\"paycode\": \"scanner_common_two_year2\"\n" +
                                "\t\t},\n" +
                                "\t\t{\n" +
                                "\t\t\t\"name\": \"30天\",\n" +
                                "\t\t\t\"price\": \"35\",\n" +
                                "\t\t\t\"memo\": \"限时5折\",\n" +
                                "\t\t\t\"paycode\": \"scanner_common_one_month2\"\n" +
                                "\t\t}\n" +
                                "\t]"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (!TextUtils.isEmpty(response)){
                    try {
                        // If "vipTypes2" is missing, optJSONArray returns null, and what happens
                        // then depends on parseVipTypes; any exception leaves VipConfig.vipTypes
                        // as it was.
                        VipConfig.parseVipTypes(new JSONObject(response).optJSONArray("vipTypes2"));
                    }catch (Throwable t){

                    }
                }
                // Runs after either branch, so the screen shows whatever VipConfig.vipTypes holds,
                // even if parsing failed.
                activity.showVipTypes(VipConfig.vipTypes);
            }
        });
    }
}
