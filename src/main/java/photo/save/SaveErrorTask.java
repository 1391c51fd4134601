package photo.save;

import android.app.Activity;

import com.huantansheng.easyphotos.ui.PuzzleActivity$OooO00o;

import java.io.IOException;

/**
 * Handles a failed save: prints the error, then sets RESULT_CANCELED on the owning activity and
 * finishes it.
 */
public class SaveErrorTask implements Runnable {
       public final SaveCallback callback;
       public final IOException error;

        public SaveErrorTask(SaveCallback callback, IOException error) {
            this.callback = callback;
            this.error = error;
        }

        @Override
        public void run() {
            PuzzleActivity$OooO00o puzzleCallback = (PuzzleActivity$OooO00o) callback;
            error.printStackTrace();
            puzzleCallback.this$0.setResult(Activity.RESULT_CANCELED);
            puzzleCallback.this$0.finish();
        }
    }
