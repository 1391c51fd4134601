/*
 * Opens the wrong-question list for a tapped error-book entry. The entry's questions are passed to
 * ErrorBookListActivity as an Intent extra.
 */
package app.doclist;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ErrorBookActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ErrorBookListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ErrorBookBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class ErrorBookItemClickListener implements OnItemClickListener {

    public final ErrorBookActivity activity;

    public ErrorBookItemClickListener(ErrorBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The item is read from errorBookAdapter rather than from the adapter argument, so
        // position must index that adapter's data.
        ErrorBookBean item = activity.errorBookAdapter.getData().get(position);
        List<WrongQuestionBean> data = item.questions;
        Context mContext = activity;
        Intent intent = new Intent(mContext, ErrorBookListActivity.class);
        // The cast needs the runtime List to be Serializable, or it throws here. Each
        // WrongQuestionBean must also be serializable for the extra to be delivered.
        intent.putExtra("data", (Serializable) data);
        mContext.startActivity(intent);
    }
}
