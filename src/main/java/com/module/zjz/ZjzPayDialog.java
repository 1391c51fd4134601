/*
 * A full-screen dialog offering two payment buttons. It reports the choice to listener as type 1
 * for the ali button or 2 for the wx button.
 */
package com.module.zjz;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class ZjzPayDialog extends AlertDialog implements View.OnClickListener {
    public interface PayListener {
        void payClick(int type);
    }

    /**
     * Called without a null check, so it must be assigned before either button can be tapped.
     */
    public PayListener listener;

    public ZjzPayDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zjz_alert_pay_method);
        // Touches outside do not close the dialog, and a button tap does not dismiss it either;
        // only the listener reacts.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_ali).setOnClickListener(this);
        findViewById(R.id.btn_wx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_ali) {
            listener.payClick(1);
        } else if (v.getId()==R.id.btn_wx) {
            listener.payClick(2);
        }
    }
}
