/*
 * Handles the option chosen from an export item's popup, with one of two menus depending on
 * whether convertKey names an image file. The key is first stored in activity.pendingPath; the PDF
 * and print branches read it from there. Image items can be converted to PDF on a background
 * thread that reports to a ResultHandler. Other files can be sent to the system print service.
 */
package app.doclist;

import app.ui.popup.PositionedListDialog;

import app.camera.ImageUtils;
import app.camera.PdfPrintAdapter;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfExportThread;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ResultHandler;

import logging.DebugLog;

import java.util.ArrayList;

public class ExportOptionCallback implements PositionedListDialog.OnItemSelectedListener {

    public final ExportListActivity activity;
    public final String convertKey;

    public ExportOptionCallback(ExportListActivity activity, String convertKey) {
        this.activity = activity;
        this.convertKey = convertKey;
    }

    @Override
    public void onItemSelected(int position) {
        // pendingPath is set before any branch runs, so every option acts on this item, not on an
        // earlier selection.
        activity.pendingPath = convertKey;
        // Image files offer saving and PDF export; other files offer printing
        if (ImageUtils.isImageFile(convertKey)) {
            // Image menu: 0 share, 1 save, 2 rename, 3 delete, 4 PDF. For example, position 2 on
            // an image opens the rename dialog. Positions outside 0–4 do nothing.
            if (position == 0) {
                ExportListActivity.shareSelected(activity);
            }
            if (position == 1) {
                activity.saveSelected();
            }
            if (position == 2) {
                ExportListActivity.showRenameDialog(activity);
            }
            if (position == 3) {
                activity.confirmDelete();
            }
            if (position == 4) {
                // The export thread takes a list, so the single path is wrapped. The loading
                // indicator is shown before the thread starts.
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(activity.pendingPath);
                activity.showLoading();
                ResultHandler handler = new ResultHandler(activity);
                PdfExportThread task = new PdfExportThread(activity, pathList, handler);
                task.start();
            }
        } else {
            // The non-image menu has no save entry, so the indexes shift: 0 share, 1 rename, 2
            // delete, 3 print.
            if (position == 0) {
                ExportListActivity.shareSelected(activity);
            }
            if (position == 1) {
                ExportListActivity.showRenameDialog(activity);
            }
            if (position == 2) {
                activity.confirmDelete();
            }
            if (position == 3) {
                String documentPath = activity.pendingPath;
                DebugLog.debugObject("print: " + documentPath);
                // The document goes to the print service through PdfPrintAdapter, with colour
                // output requested and a fixed job name.
                PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
                PrintAttributes.Builder builder = new PrintAttributes.Builder();
                builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
                String jobName = "test pdf print";
                printManager.print(jobName, new PdfPrintAdapter(activity, documentPath), builder.build());
            }
        }
    }
}
