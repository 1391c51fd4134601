/*
 * Handles a message that delivers one finished image path to the group paper detail screen. It
 * closes the loading indicator, refreshes the list so index display follows the select-all box,
 * then acts on the action code given at construction.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.PdfBuildThread;
import talvaria.imagetotext.pdfscanner.camera.scanner.PrintHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;

import java.util.ArrayList;

public class GroupPaperHandler extends Handler {
    public final GroupPaperDetailActivity activity;
    public final int action;

    public GroupPaperHandler(GroupPaperDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        ArrayList<String> selectedPaths5 = new ArrayList<String>();
        selectedPaths5.add((String) msg.obj);
        activity.adapter.showIndex = activity.selectAllBox.isChecked();
        activity.adapter.notifyDataSetChanged();
        activity.adapter.showIndex = activity.selectAllBox.isChecked();
        activity.adapter.notifyDataSetChanged();
        // Action 2 shares the single path. Action 4 reopens the loading indicator and builds a PDF
        // from the path on a new thread, with the print handler receiving the result. Any other
        // code only refreshes the list.
        if (action == 2) {
            activity.shareImages(new ArrayList<String>(selectedPaths5));
        } else if (action == 4) {
            activity.showLoading();
            PrintHandler successHandler = new PrintHandler(activity);
            Thread printThread = new PdfBuildThread(activity, (ArrayList<String>) selectedPaths5, successHandler);
            printThread.start();
        }
    }
}
