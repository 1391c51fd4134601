/*
 * Background thread that finds PDF files through the MediaStore files table and streams each one
 * to a Handler. For every row whose path ends in .pdf, it builds a JSON object with path, name and
 * selected 0 and sends it as message.obj with what 0. It then sends an empty message with what 1
 * to mark the end, so the receiver can tell items from completion.
 */
package app.doclist;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class PdfFileScanThread extends Thread {

    public final DocListV4Activity activity;
    public final Handler handler;

    public PdfFileScanThread(DocListV4Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Only the DATA column is read below; the other columns are requested but not used.
        final String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA
        };

        // The pattern is a fixed literal with no arguments. SQLite's LIKE ignores ASCII case, so
        // .PDF paths match too.
        final String selection =
                "(" + MediaStore.Files.FileColumns.DATA +
                        " LIKE '%.pdf')";
        Uri queryUri = MediaStore.Files.getContentUri("external");
        Cursor cursor = activity.getContentResolver().query(
                queryUri,
                projection,
                selection,
                null,
                null);

        int columnIndex = 0;
        // query may return null; then no items are sent, but the end message still is.
        if (cursor != null) {
            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        }

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String s = cursor.getString(columnIndex);
                System.out.println("CURSOR IS : " + s);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("path", s);
                    jsonObject.put("name", FileUtils2.getLastPathSegment(s));
                    jsonObject.put("selected", 0);
                    // Each row is posted as its own message, so the handler receives items one by
                    // one on its thread while scanning continues.
                    Message message = new Message();
                    message.obj = jsonObject;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            cursor.close();
        }
        // Sent even when the cursor was null or empty, so the receiver always gets a completion
        // signal.
        handler.sendEmptyMessage(1);

    }
}
