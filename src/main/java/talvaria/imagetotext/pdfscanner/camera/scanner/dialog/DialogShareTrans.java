/*
 * Share dialog for the image-translation preview. The io button shares the activity's
 * textTransData as text titled "拍照翻译". Any other click routed to onClick shows loading and starts
 * a BitmapSaveThread paired with a TransPreviewHandler for the same activity. The listener must be
 * a ShareTransListener whose activity field is set before a click. Every click closes the dialog,
 * and a touch on the parent layout or a click on m7 closes it as well.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.doclist.TransPreviewHandler;
import app.doclist.BitmapSaveThread;
import app.doclist.ShareTransListener;

import app.camera.SkinUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

/**
 * 图片翻译分享弹窗
 */
public class DialogShareTrans extends AlertDialog implements View.OnClickListener {

    public Context context;

    public DialogShareTrans(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
    }


    public TransTypeListener listener = null;

    @Override
    public void onClick(View v) {
        // Without a listener, a click only closes the dialog.
        if (listener != null) {
            int id = v.getId();
            // the only listener implementation is ShareTransListener
            ShareTransListener transListener = (ShareTransListener) listener;
            // io shares the translated text directly and starts no background work.
            if (id == com.jiujin.shijuan.cuoti.R.id.io) {
                ImageTransPreviewActivity activity = transListener.activity;
                activity.shareText("拍照翻译", activity.textTransData);
            } else {
                ImageTransPreviewActivity activity = transListener.activity;
                TransPreviewHandler handler = new TransPreviewHandler(activity);
                // Loading is shown before the thread starts, so it is visible for the whole save.
                activity.showLoading();
                new BitmapSaveThread(activity, handler).start();
            }
        }
        // Runs after either branch has started its work, so the dialog closes whether or not a
        // listener is set.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = SkinUtils.inflateSkinView(context,
                com.jiujin.shijuan.cuoti.R.layout.ch, null);

        setContentView(root);
        setCanceledOnTouchOutside(true);
        RelativeLayout parentLayout = findViewById(R.id.parent);
        parentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        final TextView countText = findViewById(com.jiujin.shijuan.cuoti.R.id.a5q);
        findViewById(com.jiujin.shijuan.cuoti.R.id.m7).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(com.jiujin.shijuan.cuoti.R.id.io).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.in).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Sets the width after super.show() so the full-width override applies to the shown
        // window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = PubDevice.width(context);
        getWindow().setAttributes(lp);
    }

    /**
     * Empty marker type. onClick casts it to ShareTransListener, so any other implementation
     * throws ClassCastException on the first click.
     */
    public interface TransTypeListener {
    }
}
