/*
 * Decodes the selected image file into the activity's bitmap field. On success it shows the bitmap
 * in the image layout and refreshes the layout. A null decode, from a missing or unreadable file,
 * logs an error and shows a load-error toast.
 */
package app.doclist;

import android.graphics.BitmapFactory;

import app.camera.ToastUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;

import com.yalantis.ucrop.R;

import logging.DebugLog;

public class WrongQuestionBitmapLoader implements Runnable {
    public final SelectWrongQuestionActivity activity;

    public WrongQuestionBitmapLoader(SelectWrongQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bitmap = BitmapFactory.decodeFile(activity.wrongQuestionImage);
        if (activity.bitmap != null) {
            activity.imageLayout.setImage(activity.bitmap);
            activity.imageLayout.refreshLayout();
        } else {
            DebugLog.error("error --- bitmapOriginal is null");
            ToastUtils.showShortToast(activity.mActivity, R.string.load_error);
        }
    }
}
