/*
 * Scans the device's external MediaStore files for paths ending in the activity's extensions and
 * reports each match to a handler. Code 0 is sent for every file, 1 also when the path contains
 * "WeiXin", and 2 when it contains "qq". A final message with code 100 is always sent, which
 * PdfSelectHandler treats as the end of the scan.
 */
package app.doclist;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

public class MediaScanThread extends Thread {
    private final PdfSelectInterfaceActivity activity;
    private final Handler handler;

    public MediaScanThread(PdfSelectInterfaceActivity activity, Handler handler){
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        String[] columns = new String[]{"_id", "mime_type", "_size", "date_modified", "_data"};
        // The selection is one LIKE on the _data path column per extension of the activity's
        // comma-separated fileFilter, joined with OR.
        String[] args = ("%." + this.activity.fileFilter.replace(",", ",%.")).split(",");
        // For fileFilter "pdf,doc", args become ["%.pdf", "%.doc"] and selection becomes "(_data
        // LIKE ? OR _data LIKE ?)".
        String selection = "(" + TextUtils.join(" OR ", Collections.nCopies(args.length, "_data LIKE ?")) + ")";
        Cursor cursor = this.activity.getContentResolver().query(MediaStore.Files.getContentUri("external"), columns, selection, args, (String)null);
        int pathIndex = 0;
        if (cursor != null) {
            pathIndex = cursor.getColumnIndexOrThrow("_data");
            System.out.println("CURSOR IS NOT NULL");

            while(cursor.moveToNext()) {
                String path = cursor.getString(pathIndex);
                System.out.println("CURSOR IS : " + path);
                JSONObject object = new JSONObject();

                try {
                    object.put("path", path);
                    object.put("name", FileUtils2.getLastPathSegment(path));
                    object.put("selected", 0);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = object;
                    this.handler.sendMessage(msg);
                    System.out.println("CURSOR PATH:" + path);

                    // matches needs the whole path to fit, so "(.*)" on both sides turns this into
                    // a case-sensitive substring test.
                    if (path.matches("(.*)" + "WeiXin" + "(.*)")) {
                        msg = new Message();
                        msg.what = 1;
                        // A separate copy is sent so each source list holds its own JSONObject
                        // rather than sharing one.
                        msg.obj = new JSONObject(object.toString());
                        this.handler.sendMessage(msg);
                    }

                    if (path.matches("(.*)" + "qq" + "(.*)")) {
                        msg = new Message();
                        msg.what = 2;
                        msg.obj = new JSONObject(object.toString());
                        this.handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            cursor.close();
        } else {
            System.out.println("CURSOR IS NULL");
        }

        // Sent whether or not the cursor was null, so the receiver always learns the scan has
        // ended.
        this.handler.sendEmptyMessage(100);
    }

}
