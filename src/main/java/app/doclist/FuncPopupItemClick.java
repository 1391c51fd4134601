/*
 * A tap on the all-functions popup switches the camera to the tapped type and then closes the
 * popup. The grid position goes through mapTabToType before it reaches changeMode.
 */
package app.doclist;

import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.CameraAllFuncPopup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class FuncPopupItemClick implements OnItemClickListener {

    public final CameraAllFuncPopup popup;
    public final CameraActivity activity;

    public FuncPopupItemClick(CameraActivity activity, CameraAllFuncPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The tapped position is translated to a camera type, and 0 is passed as changeMode's
        // second argument.
        activity.changeMode(activity.mapTabToType(position), 0);
        popup.dismiss(true);
    }

}
