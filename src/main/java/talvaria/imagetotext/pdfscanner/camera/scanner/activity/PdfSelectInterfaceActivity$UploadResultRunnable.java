/*
 * Runs on the UI thread once per upload response that was read in full. It counts the response
 * toward the batch and hides the loading view when the count reaches the number of paths. On a
 * JSON "status" of 200 it appends an entry with "convert_status" "W" to the "pdf_convert_list"
 * preference array, holding the server's "data" value as "convert_key" and an export path built
 * from the uploaded file's name. Any other status shows the server "message" if there is one.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.text.TextUtils;
import android.widget.Toast;

import app.camera.PreferenceUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.IOException;
import java.util.Date;

import logging.Logs;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdfSelectInterfaceActivity$UploadResultRunnable implements Runnable {
    public final PdfSelectInterfaceActivity$UploadCallback callback;
    public final Response response;

    public PdfSelectInterfaceActivity$UploadResultRunnable(final PdfSelectInterfaceActivity$UploadCallback callback, final Response response) {
        this.callback = callback;
        this.response = response;
    }
    
    @Override
    public void run() {
        final PdfSelectInterfaceActivity$UploadCallback callback = this.callback;
        // The count rises before the body is checked, so unsuccessful and non-200 responses still
        // count toward ending the loading.
        ++callback.activity.finishedCount;
        if (callback.activity.finishedCount == callback.paths.size()) {
            callback.activity.hiddenLoading();
        }
        if (this.response.isSuccessful()) {
            try {
                final JSONObject o = new JSONObject(this.response.body().string());
                Logs.debugObject("result :" + o);
                if (o.getInt("status") == 200) {
                    // Example: a last segment "report.pdf" is lowercased and, with fileType "doc",
                    // becomes "report.doc". A name without ".pdf", such as "scan", becomes
                    // "scan.doc".
                    String file_name = FileUtils2.getLastPathSegment(this.callback.savedPath).toLowerCase();
                    final int appType = this.callback.activity.appType;
                    // These app types produce PDFs, so everything from the first dot on is cut
                    // off. For example, "a.b.docx" becomes "a.pdf".
                    if (appType == 8 || appType == 7 || appType == 6) {
                        if (!TextUtils.isEmpty(file_name)) {
                            if (file_name.contains(".")) {
                                file_name = file_name.substring(0, file_name.indexOf("."));
                            }
                            file_name += ".pdf";
                        }
                    }
                    else if (!TextUtils.isEmpty(file_name)) {
                        if (file_name.contains(".pdf")) {
                            file_name = file_name.replace(".pdf", "." + this.callback.fileType);
                        }
                        else {
                            file_name += "." + this.callback.fileType;
                        }
                    }
                    final JSONArray array = PreferenceUtils.getJsonArray(this.callback.activity, "pdf_convert_list");
                    final JSONObject jsonObject = new JSONObject();
                    final Date date = new Date();
                    jsonObject.put("img", "");
                    final String savePath = FileUtils2.getExportPath(file_name);
                    jsonObject.put("path", savePath);
                    jsonObject.put("title", this.callback.activity.getString(R.string.str_converting) + file_name);
                    jsonObject.put("type", 7);
                    jsonObject.put("type_string", this.callback.fileType.toUpperCase());
                    jsonObject.put("date", this.callback.dateFormat.format(date));
                    jsonObject.put("date_create", date.getTime());
                    jsonObject.put("date_edit", date.getTime());
                    jsonObject.put("count", 0);
                    jsonObject.put("is_folder", 0);
                    jsonObject.put("tag", new JSONArray());
                    jsonObject.put("selected", 0);
                    // getString throws JSONException if "data" is absent. That exception is caught
                    // below, so no entry is saved.
                    jsonObject.put("convert_key", o.getString("data"));
                    jsonObject.put("convert_status", "W");
                    array.put(jsonObject);
                    PreferenceUtils.putString2(this.callback.activity, "pdf_convert_list", array.toString());
                    // Every callback runs on the UI thread and the count was raised at the top of
                    // this method, so this is true only when this response is the last one
                    // counted. Example: with two paths, if the first succeeds and the second
                    // fails, no dialog appears.
                    if (this.callback.activity.finishedCount == this.callback.paths.size()) {
                        PdfSelectInterfaceActivity.showConvertDoneDialog(this.callback.activity);
                    }
                }
                else if (o.has("message")) {
                    Toast.makeText(this.callback.activity, o.getString("message"), 0).show();
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
            }
        }
        else {
            // Only non-successful responses are closed here. Successful ones are read with
            // string().
            this.response.close();
        }
    }
}
