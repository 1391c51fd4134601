/*
 * Shows one wrong-question image taken from a document and lets the user pick a subject for it.
 * The image path and its document path are read in onCreate from MainActivity's parameter map
 * under two keys. Bitmap loading is handed to WrongQuestionBitmapLoader, queued with
 * imageLayout.post.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.WrongQuestionBitmapLoader;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.core.state.ScreenListeners;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SubjectPopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

import com.jiujin.shijuan.cuoti.R;

import logging.DebugLog;

import razerdp.basepopup.BasePopupWindow;

public class SelectWrongQuestionActivity extends BaseActivity implements View.OnClickListener {

    public String wrongQuestionImage; // 错题图片路径

    public ScannerImageLayout imageLayout; // 显示图片的容器
    public static final int initMarker = 0;
    public String docPath; // 错题所在的文档路径
    public Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb);

        // Both values are cast to String, so a non-String entry under either key throws
        // ClassCastException here.
        wrongQuestionImage = (String) MainActivity.getParamMap(this).get("wrong_question_image");
        docPath = (String) MainActivity.getParamMap(this).get("wrong_question_doc_path");

        imageLayout = findViewById(R.id.a5c);

        findViewById(R.id.f6).setOnClickListener(this);

        DebugLog.log("path: " + wrongQuestionImage);
        // post queues the loader on the UI thread, so it runs after onCreate returns rather than
        // during it.
        imageLayout.post(new WrongQuestionBitmapLoader(this));

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.f6){
            BasePopupWindow subjectPopup = new SubjectPopup(this, new ScreenListeners(this));
            // Gravity 80 is Android's Gravity.BOTTOM, so the subject popup opens at the bottom of
            // the screen.
            subjectPopup.setPopupGravity(80);
            subjectPopup.showPopupWindow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
