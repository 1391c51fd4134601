/*
 * Shows a full-width dialog with two choices, R.id.hw and R.id.hu, and reports the chosen type
 * string to the activity held by the listener. The listener must be set before a click, or the
 * choice only closes the dialog. A touch on the parent layout or a click on the m7 view closes the
 * dialog without reporting anything.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.doclist.WxTypeSelectListener;

import app.camera.SkinUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

/**
 * 微信类型选择弹窗
 */
public class DialogSelectWxType extends AlertDialog implements View.OnClickListener {

    public Context context;

    public DialogSelectWxType(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
    }


    public WxTypeListener listener = null;

    @Override
    public void onClick(View v) {
        // With no listener set, a click skips the callback and only reaches dismiss below.
        if (listener != null) {
            int id = v.getId();
            // the only listener implementation is WxTypeSelectListener
            WxTypeSelectListener selectListener = (WxTypeSelectListener) listener;
            // hw reports an empty string and hu reports "pdf". Any other id reaching this method
            // reports nothing.
            if (id == com.jiujin.shijuan.cuoti.R.id.hw) {
                selectListener.activity.onWxTypeSelected("");
            } else if (id == com.jiujin.shijuan.cuoti.R.id.hu) {
                selectListener.activity.onWxTypeSelected("pdf");
            }
        }
        // Runs after the callback and whether or not a listener exists, so every choice closes the
        // dialog.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = SkinUtils.inflateSkinView(context,
                com.jiujin.shijuan.cuoti.R.layout.ci, null);

        setContentView(root);
        setCanceledOnTouchOutside(true);
        RelativeLayout parentLayout = findViewById(R.id.parent);
        // Returning true consumes the touch. Any touch that reaches the parent layout without
        // being taken by a child view closes the dialog.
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
        findViewById(com.jiujin.shijuan.cuoti.R.id.hw).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hu).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the shown window's width is overridden with
        // PubDevice.width(context).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = PubDevice.width(context);
        getWindow().setAttributes(lp);
    }

    /**
     * Empty marker type. onClick casts it to WxTypeSelectListener, so any other implementation
     * throws ClassCastException on the first click.
     */
    public interface WxTypeListener {
    }
}
