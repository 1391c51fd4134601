/*
 * Checks the file name entered in a DialogInputMore and applies it to ImageLongActivity2's title
 * text. The dialog stays open on an empty value so the user can enter the name again.
 */
package app.doclist;

import android.text.TextUtils;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageLongActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.yalantis.ucrop.R;

import java.util.List;

/**
 * 文件名输入确认回调，输入非空时关闭对话框并更新标题。
 */
public class FileNameInputCallback implements DialogInputMore.OnInputConfirmListener {

    private final ImageLongActivity2 activity;
    private final DialogInputMore dialog;

    public FileNameInputCallback(ImageLongActivity2 activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> inputs) {
        // Only the first field is read; inputs must have at least one element or get(0) throws.
        String newTitle = inputs.get(0);
        // TextUtils.isEmpty treats both null and "" as empty, but a name made only of spaces, such
        // as " ", passes.
        if (TextUtils.isEmpty(newTitle)) {
            Toast.makeText(activity, R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            activity.titleText.setText(newTitle);
        }
    }
}
