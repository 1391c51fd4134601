/*
 * Walks the paper activity's pages, finds each page's SjView in the view pager by its Integer
 * index tag and posts that view's current bitmap with the index as what. Pages whose view is not
 * found are skipped. refreshPending is then cleared from this worker thread, without waiting for
 * the handler to process the messages.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.SjView;

/**
 * Sends the current bitmap of each page view to the handler
 */
public class PageBitmapThread extends Thread {
   public final ImagePaperActivity activity;
   public final Handler handler;

   public PageBitmapThread(ImagePaperActivity activity, Handler handler) {
      this.activity = activity;
      this.handler = handler;

   }

   @Override
   public void run() {
      for (int i = 0; i < activity.pages.size(); i++) {
         ImagePaperActivity.ImageItem info = activity.pages.get(i);
         // The tag is a boxed Integer, so only a view tagged with an equal Integer value matches.
         SjView view = (SjView) activity.viewPager.findViewWithTag(Integer.valueOf(i));
         if (view != null) {
            Bitmap bm = view.photoView.bitmap;
            int position = activity.viewPager.getCurrentItem();

            Message msg = new Message();
            msg.what = i;
            msg.obj = bm;
            handler.sendMessage(msg);
         }
      }

      // Cleared after the loop even if no page view was found and no message was sent.
      activity.refreshPending = false;
   }

}
