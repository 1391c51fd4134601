/*
 * Main-thread receiver for MediaScanThread's messages. Codes 0, 1 and 2 append the file's
 * JSONObject to the system, WeChat or QQ list. When that list's source is the one currently shown,
 * the object also goes to currentItems, so the visible list grows during the scan. Code 100 ends
 * the scan by hiding loading and switching the source.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

import org.json.JSONObject;

public class PdfSelectHandler extends Handler {
    private final PdfSelectInterfaceActivity activity;

    public PdfSelectHandler(PdfSelectInterfaceActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what == 100) {
            this.activity.hiddenLoading();
            this.activity.switchSource();
        } else {
            // Codes other than 0, 1, 2 or 100 are cast here but otherwise ignored.
            JSONObject object = (JSONObject)msg.obj;
            if (msg.what == 0) {
                this.activity.systemItems.add(object);
                if (this.activity.currentSource.equals("system")) {
                    this.activity.currentItems.add(object);
                }
            } else if (msg.what == 1) {
                this.activity.wechatItems.add(object);
                if (this.activity.currentSource.equals("wechat")) {
                    this.activity.currentItems.add(object);
                }
            } else if (msg.what == 2) {
                this.activity.qqItems.add(object);
                if (this.activity.currentSource.equals("qq")) {
                    this.activity.currentItems.add(object);
                }
            }
        }

    }

}
