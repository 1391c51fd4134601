/*
 * Click handler for the feedback submit button, working on the FeedbackActivity it was built with.
 * When the content box has text, it shows loading and builds the request parameters: a token, plus
 * one combined text made of the app label, channel, version, selected labels, content and an
 * optional contact suffix. It then collects the paths of the selected photos and starts a
 * FeedbackUploadThread with both. The activity's public view fields and selectedPhotos must
 * already be set up before any click.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.FeedbackUploadThread;
import app.camera.PackageInfoHelper;
import app.vip.VipConfig;

import android.view.View;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;
import java.util.HashMap;

import logging.DebugLog;

public class FeedbackActivity$5 implements View.OnClickListener {

    public final FeedbackActivity activity;

    public FeedbackActivity$5(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty content box makes the click do nothing, and no message is shown.
        if (!activity.contentEdit.getText().toString().isEmpty()) {
            // 加载loading
            activity.showLoading();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", UserResultData.getToken());
            // An empty contact box adds no suffix; contact "abc" appends four spaces followed by
            // 联系方式:abc.
            String content = activity.contactEdit.getText() != null && !activity.contactEdit.getText().toString().isEmpty() ? "    联系方式:" + activity.contactEdit.getText().toString() : "";
            String str = "[" +
                    PackageInfoHelper.getAppLabel(activity)
                    + "]  " +
                    "[渠道：" + VipConfig.channelName + "]  " +
                    "[版本号：" + PackageInfoHelper.getVersionName(activity) + "]  " +
                    activity.labelsView.getSelectLabelDatas() + activity.contentEdit.getText().toString() + content;
            DebugLog.d("msg： " + str);
            params.put("suggestContent", str);
            ArrayList<String> picList = new ArrayList<String>();
            // Only Photo entries contribute a path; any other object in the list is skipped.
            for (Object object : activity.selectedPhotos) {
                if (object instanceof Photo) {
                    picList.add(((Photo) object).path);
                }
            }
            FeedbackUploadThread thread = new FeedbackUploadThread(activity, picList, params);
            thread.start();
        }
    }
}
