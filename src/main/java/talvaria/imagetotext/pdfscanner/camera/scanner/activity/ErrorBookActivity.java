/*
 * Shows the wrong-question book as a list. onCreate builds an ErrorBookAdapter from
 * ErrorBookBean.getFuncData() and sends item clicks to ErrorBookItemClickListener. Each onResume
 * reloads the saved wrong questions through FileUtils2 and replaces the adapter's data, so the
 * list picks up changes made on other screens.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ErrorBookItemClickListener;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ErrorBookAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ErrorBookBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.jiujin.shijuan.cuoti.R;

import java.util.List;

import logging.DebugLog;

/**
 * 错题本
 */
public class ErrorBookActivity extends BaseActivity implements View.OnClickListener {

    public ErrorBookAdapter errorBookAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s);
        RecyclerView rv = findViewById(R.id.a3l);

        // These starting items come without saved questions, and onResume replaces them before the
        // screen first shows.
        errorBookAdapter = new ErrorBookAdapter(ErrorBookBean.getFuncData());
        rv.setAdapter(errorBookAdapter);
        errorBookAdapter.setOnItemClickListener(new ErrorBookItemClickListener(this));
    }


    @Override
    public void onResume() {
        //刷新错题本列表
        List<WrongQuestionBean> wrongQuestions = FileUtils2.loadWrongQuestions();
        // This step depends on errorBookAdapter being set, which onCreate does because the
        // lifecycle runs it before onResume.
        errorBookAdapter.setNewInstance(ErrorBookBean.getFuncData(wrongQuestions));
        DebugLog.debugObject(wrongQuestions);

        super.onResume();
    }



    @Override
    public void onClick(View v) {

    }
}
