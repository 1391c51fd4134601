/*
 * Worker thread that writes the given text to path, then sends empty message 0 to the handler so
 * the UI side can continue. The activity argument is not stored.
 */
package app.doclist;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.util.HashMap;

public class SaveTextThread extends Thread {

    public final String text;
    public final String path;
    public final Handler handler;

    public SaveTextThread(ImageListTwo activity, String text, String path, Handler handler) {
        this.text = text;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public void run() {
        new HashMap<>().put("text", text);
        FileUtils2.writeTextFile(path, text);
        handler.sendEmptyMessage(0);
    }
}
