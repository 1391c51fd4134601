/*
 * Shows a full-screen popup listing radio-style options beside an anchor point, one row per entry
 * in options, with each row's view id set to its index. show() sizes the window to the screen,
 * then after layout places the list near anchorX/anchorY, caps its height and stretches every row
 * to the list's width. Picking a row reports its index to selectListener and closes the popup.
 * Closing any other way, including a backdrop touch, reports -1. setRotation turns the list and
 * runs show() again once the rows exist.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public class DialogHD extends AlertDialog implements View.OnClickListener{
    /**
     * Filled in onCreate and null until then, which setRotation uses to tell whether the dialog
     * has been built.
     */
    public List<View> itemViews = null;
    public Context context = null;
    /**
     * When set, it needs at least one drawable per option, indexed the same way; when null, the
     * icon view is hidden.
     */
    public int[] iconResIds = null;
    public String title = null;
    public TextView titleView = null;
    public OnItemSelectListener selectListener = null;
    public String[] options = null;
    public int selectedId = 0;
    public int anchorX = 0;
    public int anchorY = 0;
    public int rotation = 0;

    public DialogHD(@NonNull Context context, String[] options, int selectedId, int anchorX, int anchorY) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.options = options;
        this.selectedId = selectedId;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
        if (itemViews != null) {
            // show() applies the new rotation again and repositions the list.
            show();
        }
    }

    @Override
    public void dismiss() {
        if (selectListener != null) {
            // -1 tells the listener that no option was picked.
            selectListener.onItemSelected(-1);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Row ids are their indices in options, so this is the chosen index.
        selectedId = v.getId();
        for(View item : itemViews) {
            ((ImageView)item.findViewById(com.jiujin.shijuan.cuoti.R.id.tv)).setImageResource(
                        item.getId() == selectedId ? R.drawable.ic_camera_radio_on : R.drawable.ic_camera_radio);
        }

        if (selectListener != null) {
            selectListener.onItemSelected(selectedId);
        }

        // Calls super.dismiss() so the overridden dismiss does not follow the real choice with a
        // -1.
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.c7);
        setCanceledOnTouchOutside(true);
        titleView = (TextView)findViewById(cn.smssdk.gui.R.id.tv_title);
        // title must be set before the first show to appear; later changes are not applied.
        if (title != null) {
            titleView.setText(title);
        }

        itemViews = new ArrayList<>();

        LinearLayout linearLayout = findViewById(com.jiujin.shijuan.cuoti.R.id.tx);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for(int i = 0; i < options.length; i++) {
            View view = View.inflate(context, com.jiujin.shijuan.cuoti.R.layout.g0, null);
            view.setLayoutParams(params);
            view.setId(i);
            view.setOnClickListener(this);
            ((TextView)view.findViewById(com.jiujin.shijuan.cuoti.R.id.u6)).setText(options[i]);
            ((ImageView)view.findViewById(com.jiujin.shijuan.cuoti.R.id.tv)).setImageResource(
                    i == selectedId ? R.drawable.ic_camera_radio_on : R.drawable.ic_camera_radio);
            view.findViewById(com.jiujin.shijuan.cuoti.R.id.tw).setVisibility(iconResIds == null ? View.GONE : View.VISIBLE);
            if (iconResIds != null) {
                ((ImageView)view.findViewById(com.jiujin.shijuan.cuoti.R.id.tw)).setImageResource(iconResIds[i]);
            }
            itemViews.add(view);
            linearLayout.addView(view);
        }


        FrameLayout parentLayout = findViewById(R.id.parent);
        // Touches that reach the full-screen parent close the dialog and report -1.
        parentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();

                return true;
            }
        });
    }

    @Override
    public void show() {
        super.show();

        int width =  PubDevice.width(context);
        int height =  PubDevice.height(context);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = PubDevice.width(context);
        lp.height = PubDevice.height(context);
        getWindow().setAttributes(lp);

        final ScrollView contentView = findViewById(com.jiujin.shijuan.cuoti.R.id.u3);
        contentView.setRotation(rotation);
        FrameLayout.LayoutParams contentParam = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        contentParam.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        contentParam.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(contentParam);
        // Kept hidden until the posted block has measured and placed it, so the list does not
        // flash at its default spot.
        contentView.setVisibility(View.INVISIBLE);

        // Posted because getWidth and getHeight are only valid after the wrap-content layout pass.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();

                int width =  PubDevice.width(context);
                int height =  PubDevice.height(context);
                // The list starts 20 dp left of and 20 dp below the anchor.
                int left = anchorX - PubDevice.dip2px(context, 20);
                int top = anchorY + PubDevice.dip2px(context, 20);
                int maxHeight = (int)(height * 0.7f);
                if (rotation != 0) {
                    // A rotated list is capped at 80% of the screen width instead of 70% of the
                    // height.
                    maxHeight = (int)(width * 0.8f);
                }

                // Moves the list to the anchor's left when it would overflow the right edge; e.g.
                // screen 1080, list 400, anchorX 900 and 20 dp = 60 px give left 840, and 840+400
                // > 1080, so left becomes 900 - 400 + 60 = 560.
                if (left + contentView.getWidth() > width) {
                    left = anchorX - contentView.getWidth() + PubDevice.dip2px(context, 20);
                }

                contentView.getWidth();
                int hh = contentView.getHeight();

                params.leftMargin = left;
                params.topMargin = top;
                // Only lists taller than the cap are shrunk; the ScrollView scrolls the rest.
                if (hh > maxHeight) {
                    params.height = maxHeight;
                }

                contentView.setVisibility(View.VISIBLE);
                contentView.setLayoutParams(params);

                // Gives every row the list's measured width so rows with different text lengths
                // line up.
                LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
                        contentView.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                for(View item : itemViews) {
                    item.setLayoutParams(itemParam);
                }

            }
        });
    }

    public interface OnItemSelectListener {
        void onItemSelected(int resId);
    }
}
