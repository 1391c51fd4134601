/*
 * Two-button text-share dialog. ft calls onPrimaryAction, fu calls onSecondaryAction, and every
 * click closes the dialog. It sets no outside-touch handling and no width override.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.camera.SkinUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yalantis.ucrop.R;

/**
 * 分享文本
 *
 */
public class DialogShareText extends AlertDialog implements View.OnClickListener {

    public Context context;

    public DialogShareText(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
    }


    public ShareTextListener listener = null;

    @Override
    public void onClick(View v) {
        // The two checks are independent, but a view carries only one id, so at most one callback
        // runs per click.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ft) {
            if (listener != null) listener.onPrimaryAction();
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.fu) {
            if (listener != null) listener.onSecondaryAction();
        }

        // Closes the dialog even when no listener is set.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = SkinUtils.inflateSkinView(context,
                com.jiujin.shijuan.cuoti.R.layout.cg, null);
        setContentView(root);

        final TextView leftBtn = findViewById(com.jiujin.shijuan.cuoti.R.id.a93);
        final TextView rightBtn = findViewById(com.jiujin.shijuan.cuoti.R.id.a94);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ft).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.fu).setOnClickListener(this);
    }

    /**
     * Implementations must provide both callbacks. Which one runs depends only on whether ft or fu
     * was clicked.
     */
    public interface ShareTextListener {
        void onSecondaryAction();
        void onPrimaryAction();
    }
}
