/*
 * A list cell for one image. setItemState shows or hides its overlay, progress bar, status text,
 * fail icon and check radio according to an ImageListItemState. The constructor inflates layout g6
 * through SkinUtils and starts in NORMAL. lastState keeps the latest state outside check mode, so
 * after CHECK or CHECK_SE a caller can read which processing state the item had.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.camera.SkinUtils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiujin.shijuan.cuoti.R;

public class ImageListItem extends RelativeLayout {
    public ImageView statusIcon;
    public ImageView failIcon;

    public ImageView checkRadio;

    public TextView titleText;
    public TextView statusText;

    public View overlay;
    public ProgressBar progressBar;

    public String itemName;

    public ImageListItem(Context context) {
        super(context);
        SkinUtils.inflateSkinView(context,R.layout.g6, this);

        statusIcon = findViewById(R.id.a1p);
        failIcon = findViewById(R.id.a1o);
        checkRadio = findViewById(R.id.a1s);
        titleText = findViewById(R.id.a1t);
        statusText = findViewById(R.id.a1n);
        overlay = findViewById(R.id.a1q);
        progressBar = findViewById(R.id.a1r);

        // Both fields start as NORMAL, so lastState is never null after construction.
        itemState = lastState = ImageListItemState.NORMAL;
    }

    public ImageListItemState getItemState() {
        return itemState;
    }

    /**
     * Each state sets its own views; NORMAL hides only the overlay and the check radio, and the
     * progress bar, status text and fail icon keep whatever an earlier state set.
     */
    public void setItemState(ImageListItemState state){
        itemState = state;
        // Check states leave lastState alone: SCAN_FAILED, then CHECK, then CHECK_SE leaves
        // lastState as SCAN_FAILED.
        if(itemState != ImageListItemState.CHECK && itemState != ImageListItemState.CHECK_SE){
            lastState = state;
        }

        if(itemState == ImageListItemState.NORMAL){
            overlay.setVisibility(GONE);
            checkRadio.setVisibility(INVISIBLE);
        }

        if(itemState == ImageListItemState.MOVING){
            overlay.setVisibility(VISIBLE);
            // MOVING, SCANING and SCAN_COMPLITE share this skin colour and differ only in text and
            // progress bar.
            overlay.setBackgroundColor(SkinUtils.getSkinColor(getContext(),"color_main_function_trans_50"));
            progressBar.setVisibility(GONE);
            statusText.setVisibility(VISIBLE);
            statusText.setText(com.yalantis.ucrop.R.string.image_item_moving);
            failIcon.setVisibility(GONE);
            checkRadio.setVisibility(INVISIBLE);
        }

        if(itemState == ImageListItemState.SCANING){
            overlay.setVisibility(VISIBLE);
            overlay.setBackgroundColor(SkinUtils.getSkinColor(getContext(),"color_main_function_trans_50"));
            // SCANING is the only state that shows the progress bar.
            progressBar.setVisibility(VISIBLE);
            statusText.setVisibility(VISIBLE);
            statusText.setText(com.yalantis.ucrop.R.string.image_item_scanning);
            failIcon.setVisibility(GONE);
            checkRadio.setVisibility(INVISIBLE);

        }


        if(itemState == ImageListItemState.SCAN_COMPLITE){
            overlay.setVisibility(VISIBLE);
            overlay.setBackgroundColor(SkinUtils.getSkinColor(getContext(),"color_main_function_trans_50"));
            progressBar.setVisibility(GONE);
            statusText.setVisibility(VISIBLE);
            statusText.setText(com.yalantis.ucrop.R.string.image_item_success);
            failIcon.setVisibility(GONE);
            checkRadio.setVisibility(INVISIBLE);
        }


        if(itemState == ImageListItemState.SCAN_FAILED){
            overlay.setVisibility(VISIBLE);
            // SCAN_FAILED uses a fixed ARGB colour instead of a skin colour and is the only state
            // that shows the fail icon.
            overlay.setBackgroundColor(0x7fff4681);
            progressBar.setVisibility(GONE);
            statusText.setVisibility(VISIBLE);
            statusText.setText(com.yalantis.ucrop.R.string.image_item_failed);
            failIcon.setVisibility(VISIBLE);
            checkRadio.setVisibility(INVISIBLE);
        }


        if(itemState == ImageListItemState.CHECK){
            overlay.setVisibility(VISIBLE);
            // CHECK keeps the overlay visible with a fully transparent colour and shows the
            // unselected radio.
            overlay.setBackgroundColor(0x00000000);
            progressBar.setVisibility(GONE);
            statusText.setVisibility(GONE);
            failIcon.setVisibility(GONE);
            checkRadio.setVisibility(VISIBLE);
            checkRadio.setImageResource(com.yalantis.ucrop.R.drawable.draw_check_radio_func_unselected);
        }

        if(itemState == ImageListItemState.CHECK_SE){
            overlay.setVisibility(VISIBLE);
            // CHECK_SE sets a drawable as the overlay background instead of a colour and shows the
            // selected radio.
            overlay.setBackgroundResource(com.yalantis.ucrop.R.drawable.shap_rect_func_line);
            progressBar.setVisibility(GONE);
            statusText.setVisibility(GONE);
            failIcon.setVisibility(GONE);
            checkRadio.setVisibility(VISIBLE);
            checkRadio.setImageResource(com.yalantis.ucrop.R.drawable.draw_check_radio_func_selected);
        }

    }

    public enum ImageListItemState{
        /**
         * 普通状态
         */
        NORMAL,

        /**
         * 移动
         */
        MOVING,
        /**
         * 扫描中
         */
        SCANING,
        /**
         * 扫描完成
         */
        SCAN_COMPLITE,
        /**
         * 扫描失败
         */
        SCAN_FAILED,
        /**
         * 勾选状态
         */
        CHECK,
        /**
         * 勾选状态,并且为已勾选项
         */
        CHECK_SE
    }

    public ImageListItemState itemState;
    /**
     * Last state set other than CHECK or CHECK_SE.
     */
    public ImageListItemState lastState;

}
