/*
 * Casts the callback to PuzzleActivity$OooO00o and calls its OooO00o method; ImageSaveTask posts
 * it to the UI thread when the MediaStore insert returns null.
 */
package photo.save;

import com.huantansheng.easyphotos.ui.PuzzleActivity$OooO00o;

public class CancelTask implements Runnable {
    public final SaveCallback callback;

    public CancelTask(SaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ((PuzzleActivity$OooO00o) callback).OooO00o();
    }
}
