/*
 * Runs once the text has been saved: it hides the loader and opens a DialogShareText with two
 * actions. The primary action shares the raw text through shareImages. The secondary action
 * requires login, reads the saved file back from path and sends its content to
 * LoginApi.exportWord, whose reply is handled by ExportResponseHandler.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.camera.ToastUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareText;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.LoginApi;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.util.ArrayList;

import org.json.JSONException;

public class ShareTextHandler extends Handler {

    public final ImageListTwo activity;
    public final String text;
    public final String path;

    public ShareTextHandler(ImageListTwo activity, String text, String path) {
        this.activity = activity;
        this.text = text;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        try {
            activity.hiddenLoading();
            DialogShareText dialog = new DialogShareText(activity);
            dialog.listener = new DialogShareText.ShareTextListener() {
                @Override
                public void onPrimaryAction() {
                    ArrayList<String> textList = new ArrayList<>();
                    textList.add(text);
                    activity.shareImages(textList);
                }

                @Override
                public void onSecondaryAction() {
                    if (!UserResultData.isLogin()) {
                        // If the user is not logged in, only the login dialog appears and the
                        // loader is never started.
                        activity.showLoginDialog(activity);
                        return;
                    }
                    activity.showLoading();
                    // The export sends the file's contents as saved on disk rather than the text
                    // field.
                    String content = FileUtils2.readFileText(path);
                    // An empty or unreadable file shows a network-error toast and hides the loader
                    // that was just shown.
                    if (TextUtils.isEmpty(content)) {
                        try {
                            ToastUtils.showShortToast(activity, R.string.net_error);
                            activity.hiddenLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // From here on, ExportResponseHandler owns the visible loader and
                            // hides it on its own success and error paths.
                            LoginApi.exportWord(activity, content, new ExportResponseHandler(activity));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
