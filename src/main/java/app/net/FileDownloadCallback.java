/*
 * Writes an HTTP response body to a file and reports progress along the way. parseNetworkResponse
 * hands the response to saveFile. saveFile copies the stream in 2 KB chunks into destFileName
 * under destFileDir and posts each running total to inProgress on the callback executor.
 */
package app.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.http.ExecutorHolder;
import okhttp3.Response;

public abstract class FileDownloadCallback extends ResponseCallback<File> {

    private String destFileDir;
    private String destFileName;

    public FileDownloadCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        return saveFile(response, id);
    }


    public File saveFile(Response response, final int id) throws IOException {
        InputStream is = null;
        long sum = 0;
        byte[] buf = new byte[1024*2];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // contentLength is -1 when the server sends no length, which makes every reported
            // fraction negative.
            final long total = response.body().contentLength();
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                // A final copy per chunk lets the posted Runnable report this chunk's total even
                // after sum grows; for a 4096-byte body, the first 2048-byte read reports 0.5.
                final long finalSum = sum;
                fos.write(buf, 0, len);
                ExecutorHolder.getInstance().platform.getCallbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(finalSum * 1.0f / total, total, id);
                    }
                });
            }
            fos.flush();
            return file;

        } finally {
            // Separate try blocks let fos close even if closing the body fails, and close errors
            // are dropped.
            try {
                response.body().close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }

        }
    }
}
