/*
 * Writes text to path with FileUtils2.writeTextFile off the calling thread. It then sends an empty
 * message with what = 0 to the given handler, so the handler's thread learns that the write is
 * done.
 */
package app.doclist;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.util.HashMap;

/**
 * 将文本写入指定路径的后台线程，完成后通过 Handler 通知。
 */
public class TextSaveThread extends Thread {

    private final String text;
    private final String path;
    private final Handler handler;

    public TextSaveThread(TextViewActivity activity, String text, String path, Handler handler) {
        this.text = text;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public void run() {
        HashMap<String, String> textResultMap = new HashMap<>();
        textResultMap.put("text", text);
        FileUtils2.writeTextFile(path, text);
        // The message is sent only after writeTextFile has returned.
        handler.sendEmptyMessage(0);
    }
}
