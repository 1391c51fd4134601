/*
 * Worker thread that queries MediaStore's external files for rows whose _data ends in .pdf. It
 * sends one message per row, whose obj is a JSONObject with path, name and selected = 0. It then
 * sends what = 1 as the end marker, including when the query returned null.
 */
package app.doclist;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

// 子线程扫描所有 PDF 文件，逐条发给 handler，结束时发送 what=1
public class PdfFileScanThread2 extends Thread {
    public final DocListV2Activity activity;
    public final Handler handler;

    public PdfFileScanThread2(DocListV2Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // No sort order is given, so rows come in the provider's default order. SQLite LIKE
        // ignores ASCII case, so ".PDF" matches too.
        Cursor cursor = activity.getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                new String[]{"_id", "mime_type", "_size", "date_modified", "_data"},
                "(_data LIKE '%.pdf')",
                null,
                null
        );
        int pathIdx = 0;
        if (cursor != null) {
            // The column index is looked up once before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if _data is missing.
            pathIdx = cursor.getColumnIndexOrThrow("_data");
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(pathIdx);
                System.out.println("CURSOR IS : " + filePath);
                JSONObject item = new JSONObject();
                try {
                    item.put("path", filePath);
                    item.put("name", FileUtils2.getLastPathSegment(filePath));
                    item.put("selected", 0);
                    // Data messages keep the default what = 0, which keeps them apart from the end
                    // marker 1.
                    Message msg = new Message();
                    msg.obj = item;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        // Sent even when the query fails, so a receiver waiting on what = 1 still gets it.
        handler.sendEmptyMessage(1);
    }
}
