/*
 * Routes a tap on a function row to the camera by the row's index field: index 0 or 1 passes 8,
 * index 2 passes 2, and any other index is ignored; the second argument is always 0.
 */
package app.doclist;

import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class DocListMenuClickListener implements OnItemClickListener {
    public final DocListV4Activity activity;

    public DocListMenuClickListener(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
        // Position i is applied to activity.funcAdapter's data, not to the adapter argument.
        switch (activity.funcAdapter.getData().get(i).index) {
            case 0:
            case 1:
                activity.openCameraQuiet(8, 0);
                break;
            case 2:
                activity.openCameraQuiet(2, 0);
                break;
            default:
                break;
        }
    }
}
