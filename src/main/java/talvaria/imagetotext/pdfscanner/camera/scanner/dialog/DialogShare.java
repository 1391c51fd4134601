/*
 * Lets the user choose which images to share and which share action to run. The caller fills
 * items, and optionally selectedIndex and pdfZipEnabled, before the dialog is first shown, because
 * onCreate builds one thumbnail per item from them. Each thumbnail's view id is its list index,
 * which itemClickListener uses to toggle that item and refresh the count and the il button. Action
 * buttons pass their view id to the ItemSelectListener and then close the dialog, after which the
 * caller can read getSelectedPaths. Non-VIP users get a watermark bitmap, loaded once in the
 * constructor, laid over every thumbnail.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.ui.popup.DelayedMessageThread;
import app.ui.popup.ScrollFilterHandler;

import app.doclist.LogUtils;

import app.camera.SkinUtils;
import app.camera.ImageUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;

import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹窗
 *
 */
public class DialogShare extends AlertDialog implements View.OnClickListener {

    /**
     * A file path plus its share flag. The one-argument constructor starts the item as selected.
     */
    public static class ShareItem {
        public String path;
        public boolean selected;

        public ShareItem(String path, boolean selected) {
            this.path = path;
            this.selected = selected;
        }

        public ShareItem(String path) {
            this.path = path;
            selected = true;
        }
    }

    public Context context;
    public TextView countText;
    public LinearLayout imageContainer;
    public HorizontalScrollView scrollView;
    /**
     * -1 means no preset index. Any other value makes onCreate show a count of 1 and start the
     * DelayedMessageThread.
     */
    public int selectedIndex = -1;
    public boolean pdfZipEnabled;

    /**
     * Returns pdfZipEnabled unchanged; the log call has no effect on the result. A false result
     * keeps the il button hidden.
     */
    public boolean canShowPdfZip() {
        LogUtils.log("canShowPdfZip: ", getContext().getClass().getSimpleName());
        return pdfZipEnabled;
    }

    public DialogShare(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        // VIP status is read once, here. For VIP users watermark stays null, and onCreate never
        // sets it on a view in that case.
        isVip = UserResultData.isVip(context);
        if (!isVip) {
            watermark = FileUtils.loadAssetBitmap(context, "pdf_mark.png");
        }
    }

    public interface ItemSelectListener {
        void onItemClick(int id);
    }

    public ItemSelectListener listener = null;
    public List<ShareItem> items = null;

    public Bitmap watermark;
    public boolean isVip;

    /**
     * Returns null when items is null or empty. Otherwise it returns a list that can be empty. For
     * example, with three items where the second is unselected, it returns the first and third
     * paths.
     */
    public List<String> getSelectedPaths() {
        if (items == null || items.size() == 0) return null;
        ArrayList<String> paths = new ArrayList<>();
        for (ShareItem item : items) {
            if (item.selected) paths.add(item.path);
        }
        return paths;
    }

    @Override
    public void onClick(View v) {
        // The listener receives the raw view id, such as R.id.ik, so the caller tells share
        // actions apart by id.
        if (listener != null) listener.onItemClick(v.getId());
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = SkinUtils.inflateSkinView(context,
                com.jiujin.shijuan.cuoti.R.layout.cf, null);

        setContentView(root);
        setCanceledOnTouchOutside(true);
        RelativeLayout parentLayout = findViewById(R.id.parent);
        parentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        countText = findViewById(com.jiujin.shijuan.cuoti.R.id.a5q);
        scrollView = findViewById(com.jiujin.shijuan.cuoti.R.id.a5k);
        findViewById(com.jiujin.shijuan.cuoti.R.id.m7).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(com.jiujin.shijuan.cuoti.R.id.ik).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ip).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.il).setOnClickListener(this);
        // At first il is shown only with two or more items. The canShowPdfZip check below can
        // still hide it.
        findViewById(com.jiujin.shijuan.cuoti.R.id.il)
                .setVisibility((items != null && items.size() > 1) ? View.VISIBLE : View.GONE);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ii).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ij).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.iq).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.io).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.im).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ib).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.e3).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.i6).setOnClickListener(this);
        ((TextView) findViewById(com.jiujin.shijuan.cuoti.R.id.ad2)).setText("你的文件将包含 " + getContext().getString(
                cn.smssdk.R.string.app_name) + " 水印");

        // Without items, no thumbnails are built and the count shows 0.
        if (items != null) {
            imageContainer = findViewById(com.jiujin.shijuan.cuoti.R.id.r4);
            // Every thumbnail shares this one params object: 150×200 dp with a 10 dp right margin.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(PubDevice.dip2px(context, 150),
                            PubDevice.dip2px(context, 200));
            params.rightMargin = PubDevice.dip2px(context, 10);
            // Clears the container so it ends up holding exactly one view per item.
            imageContainer.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                View iv = SkinUtils.inflateSkinView(context,
                        com.jiujin.shijuan.cuoti.R.layout.gk, null);
                iv.setLayoutParams(params);
                // Ids run 0..n-1 and must match list indexes, because itemClickListener calls
                // items.get(v.getId()).
                iv.setId(i);
                ImageView bg = iv.findViewById(com.jiujin.shijuan.cuoti.R.id.tw);
                ImageView mark = iv.findViewById(com.jiujin.shijuan.cuoti.R.id.v9);
                mark.setVisibility(isVip ? View.GONE : View.VISIBLE);
                if (!isVip) {
                    mark.setImageBitmap(watermark);
                }
                ImageUtils.loadImageWithModifiedTime(getContext(), items.get(i).path, bg);
                ((ImageView) iv.findViewById(com.jiujin.shijuan.cuoti.R.id.tu))
                        .setImageResource(items.get(i).selected ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
                iv.setOnClickListener(itemClickListener);
                imageContainer.addView(iv);
            }
            // A preset index forces the count to 1, whatever the items' selected flags are.
            if (selectedIndex != -1) {
                countText.setText(String.format(getContext().getString(R.string.share_select_count), 1));
            } else {
                List<String> ps = getSelectedPaths();
                countText.setText(String.format(getContext().getString(R.string.share_select_count), ps == null ? 0 : ps.size()));
            }
        } else {
            countText.setText(String.format(getContext().getString(R.string.share_select_count), 0));
        }
        // The delayed thread with ScrollFilterHandler starts only when a preset index was given.
        if (selectedIndex != -1) {
            new DelayedMessageThread(this,
                    new ScrollFilterHandler(DialogShare.this)).start();
        }

        // When PDF zip is disabled, this overrides the item-count rule above and hides il.
        if (!canShowPdfZip()) {
            findViewById(com.jiujin.shijuan.cuoti.R.id.il).setVisibility(View.GONE);
        }

        // yf is only ever made visible here for non-VIP users. For VIP users the layout's own
        // visibility stays.
        if (!isVip) {
            findViewById(com.jiujin.shijuan.cuoti.R.id.yf).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles thumbnail taps. The view id is the item index assigned in onCreate.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            // Toggles the flag, so a second tap undoes the first.
            items.get(id).selected = !items.get(id).selected;

            ImageView checkIcon = v.findViewById(com.jiujin.shijuan.cuoti.R.id.tu);
            checkIcon.setImageResource(items.get(id).selected ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
            // Recounts from the flags. For example, with three items all selected, one tap gives a
            // count of 2.
            List<String> ps = getSelectedPaths();
            countText.setText(String.format(getContext().getString(R.string.share_select_count), ps == null ? 0 : ps.size()));
            // ps is non-null here, because a thumbnail only exists when items is non-empty. il
            // shows only while two or more items are selected.
            if (canShowPdfZip()) {
                findViewById(com.jiujin.shijuan.cuoti.R.id.il).setVisibility((ps.size() > 1) ? View.VISIBLE : View.GONE);
            } else {
                findViewById(com.jiujin.shijuan.cuoti.R.id.il).setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void show() {
        // Stretches the shown window to PubDevice.width(context), as the other dialogs do.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = PubDevice.width(context);
        getWindow().setAttributes(lp);
    }
}
