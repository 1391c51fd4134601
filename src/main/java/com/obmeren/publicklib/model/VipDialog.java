/*
 * Shows a confirmation dialog. On create, it inflates its layout through SkinUtils, using
 * dialog_vip_tip unless a constructor supplies another layout, and applies any title, content and
 * confirm text that was set earlier. btn_ok calls the listener's onDone and dismisses, btn_ok2
 * calls onCancle and dismisses, and btn_cancle only dismisses. The title, content and confirm-text
 * setters store the value and also update the view once it exists, so they work before or after
 * show().
 */
package com.obmeren.publicklib.model;

import app.camera.SkinUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obmeren.publicklib.R;

/***
 * 二次确认弹窗
 */
 public class VipDialog  extends AlertDialog implements View.OnClickListener{
    public Context mContext;
    public DialogCheckDoneListner listner = null;
    public String title = null;
    public String content = null;
    public TextView textTitle,textContent,textSure,textCancel;
    public String sure = null;
    public int layoutRes= R.layout.dialog_vip_tip;


    public VipDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.mContext = context;
    }
    /**
     * The int argument is used as the layout resource, and the style is Dialog_Fullscreen in every
     * case.
     */
    public VipDialog(Context context, int theme) {
        super(context, R.style.Dialog_Fullscreen);
        this.mContext = context;
        this.layoutRes =theme;
    }

    /**
     * Behaves the same as the two-argument constructor.
     */
    public VipDialog(Context context, int theme,boolean isnight) {
        super(context, R.style.Dialog_Fullscreen);
        this.mContext = context;
        this.layoutRes =theme;
    }
    private void onDone() {
        if (this.listner != null) {
            this.listner.onDone();
        }
        dismiss();
    }

    /**
     * Runs from btn_ok2, not from btn_cancle.
     */
    private void onCancle() {
        if (this.listner != null) {
            this.listner.onCancle();
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_ok){
            onDone();
        }else if(v.getId()==R.id.btn_cancle){
            this.dismiss();
        }else if(v.getId()==R.id.btn_ok2){
            onCancle();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom layout must contain btn_ok and btn_cancle, because their listeners are set
        // below without a null check; the title and message text views are likewise used without
        // checks when title or content is set.
        View root = SkinUtils.inflateSkinView(getContext(),layoutRes,null);
        setContentView(root);

        textTitle = findViewById(R.id.textview_title);
        textContent = findViewById(R.id.textview_msg);
        textSure = findViewById(R.id.btn_ok);
        textCancel = findViewById(R.id.btn_ok2);
        // Views only exist after this inflation, so values stored by the setters before show() are
        // applied here.
        if (this.title != null) {
            textTitle.setText(this.title);
        }
        if (this.content != null) {
            textContent.setText(this.content);
        }
        if (!TextUtils.isEmpty(sure)){
            if (textSure != null){
                textSure.setText(sure);
            }
        }

        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        if (textCancel != null){
            textCancel.setOnClickListener(this);
        }
        if (findViewById(R.id.btn_cancle) != null) {
            findViewById(R.id.btn_cancle).setOnClickListener(this);
        }
    }

    public void setDoneListner(DialogCheckDoneListner listner) {
        this.listner = listner;
    }

     /**
      * Before onCreate, textCancel is null, so calls to this method or setCancelText made before
      * show() have no effect.
      */
     public void showCancel(boolean status){
         if (textCancel != null){
             textCancel.setVisibility(status ? View.VISIBLE:View.GONE);
         }
     }

    public void setCancelText(String text){
        if (textCancel != null) {
            textCancel.setText(text);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (textTitle != null) {
            this.textTitle.setText(title);
        }
    }

    public void setContent(String content) {
        this.content = content;
        if (textContent != null) {
            this.textContent.setText(content);
        }
    }
    public void setSureTxt(String content) {
        this.sure = content;
        if (textSure != null) {
            this.textSure.setText(content);
        }
    }


    public interface DialogCheckDoneListner {

        public void onDone();

        public void onCancle();
    }

}
