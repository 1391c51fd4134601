/*
 * Routes a tap on a function row to the camera using the row's index field, not its list position:
 * index 0 passes 11, 1 or 2 passes 2, 3 or 4 passes 6, and any other index does nothing.
 */
package app.doclist;

import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class DocListItemClickListener implements OnItemClickListener {
    public final DocListV4Activity activity;

    public DocListItemClickListener(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
        // Position i is looked up in activity.funcAdapter's data and the adapter argument is
        // ignored, so this listener must only be attached to that adapter.
        switch (activity.funcAdapter.getData().get(i).index) {
            case 0:
                activity.openCameraQuiet(11, 0);
                break;
            case 1:
            case 2:
                activity.openCameraQuiet(2, 0);
                break;
            case 3:
            case 4:
                activity.openCameraQuiet(6, 0);
                break;
            default:
                break;
        }
    }
}
