/*
 * Finishes saving a wrong-question record once the cropped image has been written; the message's
 * obj holds that image's path. It fills a WrongQuestionBean with the document path, the subject
 * name and its index in the application's subject list, the image path and the current time. The
 * bean is serialized to JSON and written to a new file under the question directory. A toast
 * follows, all saved questions are loaded and passed to the error book list, and this screen
 * closes.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.camera.ToastUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.ScannerApplication;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ErrorBookListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.PubBaseApplication;

import java.io.Serializable;
import java.util.List;

import logging.DebugLog;

public class SaveWrongQuestionHandler extends Handler {
    public final SelectWrongQuestionActivity activity;
    public final String subjectName;

    public SaveWrongQuestionHandler(SelectWrongQuestionActivity activity, String subjectName) {
        this.activity = activity;
        this.subjectName = subjectName;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        // The cast depends on the sender putting the saved path as a String in obj.
        String picPath = (String) msg.obj;
        String savePath = FileUtils2.getQuestionPath(CommonUtils.defaultFileName());
        WrongQuestionBean bean = new WrongQuestionBean();
        bean.docPath = activity.docPath;
        // indexOf returns -1 when the name is not in the list; the name itself is stored alongside
        // the index.
        bean.subject = ((ScannerApplication) PubBaseApplication.instance).subjectList.indexOf(subjectName);
        bean.subjectName = subjectName;
        bean.picPath = picPath;
        bean.time = System.currentTimeMillis();
        String json = WrongQuestionBean.toJson(bean);
        DebugLog.log("saveWrongQuestion: " + json);
        DebugLog.log("saveWrongQuestion path: " + savePath);
        FileUtils2.writeTextFile(savePath, json);
        ToastUtils.showShortToast(activity, "\u4fdd\u5b58\u6210\u529f");
        // The list is read only after writeTextFile, so it can include the record just written.
        List<WrongQuestionBean> list = FileUtils2.loadWrongQuestions();
        Intent intent = new Intent(activity, ErrorBookListActivity.class);
        intent.putExtra("data", (Serializable) list);
        activity.startActivity(intent);
        // Finishing removes the selection screen, so going back from the list does not return to
        // it.
        activity.finish();
    }
}
