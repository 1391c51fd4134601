/*
 * Sets the group paper detail screen's title from the first value returned by a confirmed input
 * dialog; the list must hold at least one entry, and an empty string blanks the title.
 */
package app.doclist;

import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.yalantis.ucrop.R;

import java.util.List;

public class GroupPaperTitleListener implements DialogInputMore.OnInputConfirmListener {
    public final GroupPaperDetailActivity activity;

    public GroupPaperTitleListener(GroupPaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(List<String> list) {
        String name = list.get(0);
        TextView title = activity.findViewById(R.id.text_title);
        title.setText(name);
    }
}
