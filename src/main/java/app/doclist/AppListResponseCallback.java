/*
 * Turns a downloaded tool-list JSON into the flat list of header and tool rows that the apps
 * screen shows. It falls back to a cached asset when the reply is empty or cannot be parsed. The
 * HTTP layer calls onResponse, and the work is posted to the activity's UI thread. There the text
 * is parsed with Gson into ToolJsonBean groups, activity.tools is rebuilt with one header per
 * group followed by that group's items, and activity.loadTools refreshes the screen.
 */
package app.doclist;

import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolJsonBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public class AppListResponseCallback implements HttpUtils.ResponseCallback {

    public final AppsV2Activity activity;

    public AppListResponseCallback(AppsV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result, Throwable error) {
        // This runs on the UI thread because it rebuilds activity.tools and reloads the views. The
        // error argument is unused; only an empty or unparseable result triggers the fallback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String text = result;
                // Fall back to the cached list when the response is empty
                if (TextUtils.isEmpty(text)) {
                    text = FileUtils.readAssetText(activity, "text_cache/applist");
                }
                if (TextUtils.isEmpty(text)) {
                    // With neither a response nor a cached asset, the current tool list is left as
                    // it was.
                    return;
                }
                List<ToolJsonBean> data;
                try {
                    data = new Gson().fromJson(text, new TypeToken<List<ToolJsonBean>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    // Fall back to the cached list when the response cannot be parsed
                    text = FileUtils.readAssetText(activity, "text_cache/applist");
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    data = new Gson().fromJson(text, new TypeToken<List<ToolJsonBean>>() {
                    }.getType());
                }
                // Clearing happens only after a parse has succeeded, so the old rows stay in place
                // until there is data to replace them.
                activity.tools.clear();
                // Group and item order is kept: groups A (tools a1, a2) and B (tool b1) give five
                // rows, A, a1, a2, B, b1.
                for (ToolJsonBean toolJsonBean : data) {
                    // A header row carries only a title; its other fields keep the defaults of the
                    // no-argument ToolBean.
                    ToolBean header = new ToolBean();
                    header.title = toolJsonBean.typeName;
                    activity.tools.add(header);
                    for (ToolJsonBean.ToolItemBean toolItemBean : toolJsonBean.toolList) {
                        ToolBean tools = new ToolBean(
                                toolItemBean.title,
                                toolItemBean.id,
                                toolItemBean.iconRes,
                                toolItemBean.iconColor,
                                toolItemBean.iconRadius
                        );
                        activity.tools.add(tools);
                    }
                }
                // loadTools runs once, after the whole list is rebuilt, so the views never see a
                // partly filled list.
                activity.loadTools();
            }
        });
    }
}
