/*
 * Full-screen sort menu for the image list. Each button id maps to one of ImageListOne's static
 * sort calls, made on the activity held by the listener. A reorder button sorts the drag adapter's
 * images with ImageModifiedComparator, refreshes the adapter and saves the order. Every click and
 * any backdrop touch closes the dialog; with no listener set, a click only closes it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.doclist.HandSortListener;

import app.camera.SkinUtils;
import app.camera.ImageModifiedComparator;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.util.Collections;

public class DialogHandSort extends AlertDialog implements View.OnClickListener{
    public Context context = null;

    /**
     * Must actually be a HandSortListener, since onClick casts it to reach the activity; any other
     * OnActionListener fails with a ClassCastException.
     */
    public OnActionListener listener = null;

    public interface OnActionListener {

    }

    public DialogHandSort(@NonNull Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The ids pair off per sort key (name, size and time), with the boolean flag true for
            // one button of each pair and false for the other.
            switch (v.getId()) {
                case com.jiujin.shijuan.cuoti.R.id.h9:
                    ImageListOne.sortByName(((HandSortListener)listener).activity, true);
                    break;
                case com.jiujin.shijuan.cuoti.R.id.hb:
                    ImageListOne.sortBySize(((HandSortListener)listener).activity, true);
                    break;
                case com.jiujin.shijuan.cuoti.R.id.h8:
                    ImageListOne.sortByName(((HandSortListener)listener).activity, false);
                    break;
                case com.jiujin.shijuan.cuoti.R.id.hc:
                    ImageListOne.sortBySize(((HandSortListener)listener).activity, false);
                    break;
                case com.jiujin.shijuan.cuoti.R.id.h_:
                    ImageListOne.sortByTime(((HandSortListener)listener).activity, true);
                    break;
                case com.jiujin.shijuan.cuoti.R.id.ha:
                    ImageListOne.sortByTime(((HandSortListener)listener).activity, false);
                    break;
                case com.jiujin.shijuan.cuoti.R.id.fb: {
                    //重排序
                    ImageListOne one = ((HandSortListener)listener).activity;
                    // Sorts the adapter's list in place before notifyDataSetChanged, so both the
                    // redraw and saveOrder see the new order.
                    Collections.sort(one.dragAdapter.images, new ImageModifiedComparator());
                    one.dragAdapter.notifyDataSetChanged();
                    one.saveOrder();
                    break;
                }
            }

        }


        // Runs for every clicked id, matched or not, so the dialog always closes after a choice.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinUtils.inflateSkinView(context, com.jiujin.shijuan.cuoti.R.layout.c6, null));
        setCanceledOnTouchOutside(true);
        RelativeLayout parent = (RelativeLayout)findViewById(R.id.parent);
        // Touches that reach the parent outside the buttons close the dialog without sorting.
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();

                return true;
            }
        });

        findViewById(com.jiujin.shijuan.cuoti.R.id.h9).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hb).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.h8).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hc).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.h_).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ha).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.fb).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Only the width is set to the screen width; the height is left as the window already had
        // it.
        lp.width = PubDevice.width(context);
        getWindow().setAttributes(lp);

    }

}
