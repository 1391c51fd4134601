/*
 * Waits 100 ms on its own thread, then sends an empty message with what 0 to the given handler.
 */
package app.ui.popup;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShare;

public class DelayedMessageThread extends Thread {
    public final Handler handler;

    public DelayedMessageThread(DialogShare share, Handler handler1) {
        this.handler=handler1;
    }

    @Override
    public void run() {
        super.run();
        try {
            sleep(100);
            handler.sendEmptyMessage(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
