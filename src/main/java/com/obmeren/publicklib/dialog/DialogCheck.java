package com.obmeren.publicklib.dialog;

import app.camera.SkinUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obmeren.publicklib.R;

/**
 * Confirmation dialog: title, message and an OK button that calls listener.onDone; the cancel
 * button calls onCancle. Texts set before show are applied when the views are created.
 */
public class DialogCheck extends AlertDialog implements View.OnClickListener {
    public CheckListener listener;
    public String title;
    public String content;
    public String okText;
    public TextView titleView;
    public TextView contentView;
    public TextView okButton;
    public int layoutRes = R.layout.cj;

    public DialogCheck(Context context) {
        super(context, R.style.Dialog_Fullscreen);
    }

    public DialogCheck(Context context, int layoutRes, boolean isNight) {
        super(context, R.style.Dialog_Fullscreen);
        this.layoutRes = layoutRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinUtils.inflateSkinView(getContext(), layoutRes, null));
        titleView = findViewById(R.id.textview_title);
        contentView = findViewById(R.id.textview_msg);
        okButton = findViewById(R.id.btn_ok);
        if (title != null) {
            titleView.setText(title);
        }
        if (content != null) {
            contentView.setText(content);
        }
        if (okText != null) {
            okButton.setText(okText);
        }
        okButton.setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v.getId() == R.id.btn_ok) {
                listener.onDone();
            } else {
                listener.onCancle();
            }
        }
        dismiss();
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setContent(String content) {
        this.content = content;
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setOkText(String okText) {
        this.okText = okText;
        if (okButton != null) {
            okButton.setText(okText);
        }
    }

    public interface CheckListener {
        void onDone();

        void onCancle();
    }
}
