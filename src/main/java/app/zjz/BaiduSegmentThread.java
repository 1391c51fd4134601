/*
 * Runs off the main thread to get an access token and post an image for foreground segmentation.
 * The token and its expiry in epoch seconds are kept in preferences under zjz_baidu_token and
 * zjz_baidu_token_expire. A new token is fetched synchronously only when none is stored or the
 * stored one has expired. The segmentation request is sent asynchronously. Its callback switches
 * to the UI thread and hides the loader. On success it stores the foreground in
 * ZjzItemDetailActivity.sharedImagePath and opens ZjzSelectColorActivity with the activity's item;
 * otherwise it toasts load_error.
 */
package app.zjz;

import android.content.Intent;
import android.text.TextUtils;

import app.camera.PreferenceUtils;
import app.camera.ToastUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.module.zjz.R;
import com.module.zjz.ZjzItemDetailActivity;
import com.module.zjz.ZjzSelectColorActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduSegmentThread extends Thread {
    public final ZjzItemDetailActivity activity;
    public final String imagePath;

    public BaiduSegmentThread(ZjzItemDetailActivity activity,String imagePath) {
        super();
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        super.run();
        ZjzItemDetailActivity activity = this.activity;
        // Time is in seconds so it can be compared with the stored expiry and added to expires_in.
        // For example, now 1000 plus expires_in 500 stores an expiry of 1500.
        long curTimestamp = System.currentTimeMillis()/1000;
        String token = "";
        String localToken = PreferenceUtils.getString2(activity,"zjz_baidu_token");
        // The stored expiry is parsed only when the stored token is non-empty, because || stops at
        // the first true test.
        if (localToken.equals("") || curTimestamp >= Long.parseLong(PreferenceUtils.getString2(activity,"zjz_baidu_token_expire"))){
            HashMap<String, String> headList = new HashMap<>();
            headList.put("grant_type", "client_credentials");
            headList.put("client_id", "YOUR_BAIDU_CLIENT_ID");
            headList.put("client_secret", "YOUR_BAIDU_CLIENT_SECRET");
            // postFormSync blocks this thread until the reply arrives. An empty reply, a reply
            // missing either field, or an unparsable reply leaves token as "", and the
            // segmentation request still goes out with an empty access_token.
            String result = HttpUtils.postFormSync(com.obmeren.publicklib.model.PubApi.HOST + "/oauth/2.0/token",headList);
            if (!TextUtils.isEmpty(result)){
                try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("access_token") && jsonObject.has("expires_in")){
                    // The expiry is stored as absolute seconds, so later runs can compare it
                    // directly with the current time.
                    long expire = jsonObject.getLong("expires_in") + curTimestamp;
                    PreferenceUtils.putString2(activity,"zjz_baidu_token",jsonObject.getString("access_token"));
                    PreferenceUtils.putString2(activity,"zjz_baidu_token_expire",expire+"");
                    token = jsonObject.getString("access_token");
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else {
            token = PreferenceUtils.getString2(activity,"zjz_baidu_token");
        }

        String url = com.obmeren.publicklib.model.PubApi.HOST + "/rest/2.0/image-classify/v1/body_seg?access_token=" + token;


        HttpUtils.ResponseCallback callback = new HttpUtils.ResponseCallback() {
            @Override
            public void onResponse(String response, Throwable error) {
                // All view work is posted through runOnUiThread, so it runs on the main thread
                // whichever thread delivers the reply.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.hiddenLoading();
                            if (!TextUtils.isEmpty(response)){
                                JSONObject jsonObject = new JSONObject(response);
                                String foreground = jsonObject.optString("foreground");
                                if (!TextUtils.isEmpty(foreground)){
                                    Intent intent = new Intent(activity, ZjzSelectColorActivity.class);
                                    // The foreground is handed over through this static field, not
                                    // the intent, so a later reply overwrites it.
                                    ZjzItemDetailActivity.sharedImagePath = foreground;
                                    intent.putExtra("itembean",activity.item);
                                    activity.startActivity(intent);
                                }else {
                                    ToastUtils.showShortToast(activity, R.string.load_error);
                                }
                            }else {
                                ToastUtils.showShortToast(activity, R.string.load_error);
                            }
                        }catch (Throwable throwable){
                            ToastUtils.showShortToast(activity, R.string.load_error);
                        }
                    }
                });
            }
        };

        try {
            JSONObject jsonObject = new JSONObject();
            HashMap<String, String> headList = new HashMap<>();
            // The form sends imagePath under "image" and asks for type=foreground, the field read
            // back in the callback.
            headList.put("image", imagePath);
            headList.put("type","foreground");
            HttpUtils.postFormAsync(activity,url,headList, callback);
        }catch (Throwable t){

        }

    }
}
