package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import java.io.IOException;
import java.text.DateFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Receives one upload's outcome. Both methods run on an OkHttp worker thread.
 */
public class PdfSelectInterfaceActivity$UploadCallback implements Callback {
    public final PdfSelectInterfaceActivity activity;
    public final List paths;
    public final String savedPath;
    public final String fileType;
    public final DateFormat dateFormat;

    public PdfSelectInterfaceActivity$UploadCallback(final PdfSelectInterfaceActivity activity, final List paths, final String savedPath, final String fileType, final DateFormat dateFormat) {
        this.activity = activity;
        this.paths = paths;
        this.savedPath = savedPath;
        this.fileType = fileType;
        this.dateFormat = dateFormat;
    }
    
    @Override
    public void onFailure(final Call call, final IOException ex) {
        // Counted on the UI thread like a response, so a failed last call still ends the loading.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (++activity.finishedCount == paths.size()) {
                    activity.hiddenLoading();
                }
            }
        });
    }
    
    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        // The body is read here, off the UI thread, and handed on in memory; a failed read counts
        // as a failed upload.
        final Response read;
        try {
            read = response.newBuilder().body(ResponseBody.create(response.body().contentType(), response.body().bytes())).build();
        } catch (IOException ex) {
            onFailure(call, ex);
            return;
        }
        // Moves the work to the UI thread, because it touches activity fields and shows dialogs.
        this.activity.runOnUiThread(new PdfSelectInterfaceActivity$UploadResultRunnable(this, read));
    }
}
