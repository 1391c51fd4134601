/*
 * Main-thread receiver for batch image processing. A message whose what is -1 marks the end:
 * loading is hidden, and the activity hands off to the next screen and finishes. Any other value
 * of what is treated as a progress count and shown as text.
 */
package app.doclist;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageOnlyOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;

import org.json.JSONException;

public class ImageListProcessHandler extends Handler {

    public final ImageListActivity activity;

    public ImageListProcessHandler(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what == -1) {
            activity.hiddenLoading();
            ImageListActivity activity = this.activity;
            // Destination order: special documents go to ImagePintuActivity, and a to_pdf extra
            // goes to PDFPreviewRecycleActivity. Otherwise the image count in docJson picks the
            // screen.
            if (activity.isSpecialDoc()) {
                activity.startActivity(new Intent(activity, ImagePintuActivity.class));
                activity.finish();
            } else if (activity.getIntent().getBooleanExtra("to_pdf", false)) {
                activity.startActivity(new Intent(activity, PDFPreviewRecycleActivity.class));
                activity.finish();
            } else {
                try {
                    int imgCount = activity.docJson.getJSONArray("img").length();
                    // A single image opens ImageOnlyOneActivity as a new document, with
                    // from_camera set to 1 in the shared param map. Two or more images open
                    // ImageListOne and return RESULT_OK.
                    if (imgCount == 1) {
                        MainActivity.getParamMap(activity).put("from_camera", 1);
                        Intent intent = new Intent(activity, ImageOnlyOneActivity.class);
                        intent.putExtra("isNewDoc", true);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        activity.startActivity(new Intent(activity, ImageListOne.class));
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.startActivity(new Intent(activity, ImageListOne.class));
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
            return;
        }
        // Example: what 3 with 8 items displays progress 3/8.
        activity.showLoadingText(String.format("正在处理 %d/%d", msg.what, activity.imageItems.size()));
    }
}
