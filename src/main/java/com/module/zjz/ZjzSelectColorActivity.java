/*
 * Shows the cut-out person image over a choice of background colors, then renders and saves the
 * finished photo. onCreate reads the item from the intent and the image path from
 * ZjzItemDetailActivity.sharedImagePath, then picks a default color code. It sizes the preview
 * from the item's aspect ratio, decodes the image into the shared bitmap field and marks the
 * default color. A tap on a color view goes through colorViewOnclick to selectColor, which updates
 * the check marks, the preview background and selectedColorId. saveClick reads selectedColorId and
 * bitmap to draw a composite at three times the item size, saves it as a JPEG and opens
 * ZjzSaveActivity with its path.
 */
package com.module.zjz;

import app.camera.ToastUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;

import com.module.zjz.bean.ZjzItemBean;
import com.obmeren.publicklib.model.UserResultData;

import app.zjz.ZjzImageUtils;

import logging.Logs;

/**
 * 选择抠图之后，背景颜色
 */
public class ZjzSelectColorActivity extends ZjzBaseActivity {

    /**
     * Read from the "itembean" intent extra; its width and height size both the preview and the
     * saved image, and it is passed on to the save screen unchanged.
     */
    public ZjzItemBean itemBean;
    /**
     * Copied from the static ZjzItemDetailActivity.sharedImagePath, so that screen must set it
     * before this one starts; an empty value makes onCreate finish.
     */
    public String imagePath;

    /**
     * Each of these views carries a color code as its tag; selectColor matches codes against these
     * tags, and the first entry supplies the fallback default color.
     */
    public int[] checkViewIds = new int[]{
            R.id.white_check_iv,
            R.id.blue_check_iv,
            R.id.red_check_iv,
            R.id.blue_dark_check_iv,
            R.id.other_a_check_iv,
            R.id.other_b_check_iv,
    };

    public ImageView personView;
    public RelativeLayout bgView;

    /**
     * Stays null unless p_colors yields a code; onCreate then falls back to the first check view's
     * tag.
     */
    public String defaultColor;
    /**
     * Set only by selectColor; saveClick depends on it being non-null, which holds once onCreate
     * has run to its end.
     */
    public String selectedColorId;

    /**
     * Every check view is visited: only the one whose tag equals colorId gets the check icon and
     * the rest are set to the translucent color. If no tag matches, nothing is checked, but the
     * preview background and selectedColorId still change.
     */
    public final void selectColor(String colorId) {
        for (int cvId : checkViewIds) {
            ImageView checkIv = (ImageView) findViewById(cvId);
            String viewId = checkIv.getTag().toString();
            if (!viewId.equals(colorId)) {
                checkIv.setImageResource(R.color.translucent);
            } else {
                checkIv.setImageResource(R.drawable.ic_check_black);
            }
        }

        bgView.setBackgroundResource(ZjzImageUtils.getColorIdByCode(colorId));
        this.selectedColorId = colorId;
    }

    /**
     * The clicked view's tag must hold a color code in the same form as the check view tags, or no
     * check mark will show.
     */
    public void colorViewOnclick(View view) {
        String tag = view.getTag().toString();
        selectColor(tag);
    }

    public void onBackClick(View view) {
        this.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps non-VIP users from taking screenshots of this screen and hides its
        // content in the recent apps list.
        if (!UserResultData.isVip()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_zjz_select_color_v3);
        itemBean = (ZjzItemBean) getIntent().getSerializableExtra("itembean");
        imagePath = ZjzItemDetailActivity.sharedImagePath;
        // p_colors is comma separated; the default is the third entry, or the last one when fewer
        // than three, e.g. "a,b,c,d" gives "c", "a,b" gives "b". When the list is empty, the first
        // check view's color is used instead.
        if (itemBean != null && !TextUtils.isEmpty(itemBean.p_colors)) {
            String[] colorArray = itemBean.p_colors.split(",");
            if (colorArray.length == 1) {
                defaultColor = colorArray[0];
            } else if (colorArray.length == 2) {
                defaultColor = colorArray[1];
            } else {
                defaultColor = colorArray[2];
            }
        }
        // This check runs before any view lookup, so a missing item or image path ends the screen
        // without touching the layout.
        if (itemBean == null || TextUtils.isEmpty(imagePath)) {
            this.finish();
            ToastUtils.showShortToast(ZjzSelectColorActivity.this, R.string.load_error);
            return;
        }
        ((TextView) findViewById(R.id.text_title)).setText(R.string.zjz_set_color);
        personView = (ImageView) findViewById(R.id.iv_person);
        bgView = (RelativeLayout) findViewById(R.id.image_bg_view);

        // 跟根据屏幕大小调整它的大小
        int mw = 0;
        int mh = 0;
        // Portrait uses the full screen width less 50dp on each side, landscape half the width
        // less the same margins; the height keeps the item's ratio. For example, 1080px wide at
        // density 3 gives mw = 1080 - 300 = 780, and a 295x413 item gives mh = 413 / 295 * 780 =
        // 1092.
        if (getResources().getDisplayMetrics().widthPixels <= getResources().getDisplayMetrics().heightPixels) {
            // 竖屏
            mw = getResources().getDisplayMetrics().widthPixels - (CommonUtils.dpToPx(ZjzSelectColorActivity.this, 50) * 2);
            mh = (int) (itemBean.getHeight() * 1.0f / itemBean.getWith() * mw);
        } else {

            // 横屏
            mw = getResources().getDisplayMetrics().widthPixels / 2 - (CommonUtils.dpToPx(ZjzSelectColorActivity.this, 50) * 2);
            mh = (int) (itemBean.getHeight() * 1.0f / itemBean.getWith() * mw);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mw, mh);
        Logs.debugObject("w:" + mw + ", h:" + mh);
        personView.setLayoutParams(lp);
        // Decoded once here and kept in the field so saveClick can reuse it rather than decode
        // again.
        bitmap = ZjzImageUtils.decodeBase64Bitmap(imagePath);
        personView.setImageBitmap(bitmap);
        if (defaultColor == null) {
            defaultColor = findViewById(checkViewIds[0]).getTag().toString();
        }
        selectColor(defaultColor);

        // Finishes directly rather than going through onBackClick.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZjzSelectColorActivity.this.finish();
            }
        });
    }

    /**
     * Shared by onCreate and saveClick; saveClick decodes it again only if it is still null.
     */
    public Bitmap bitmap;

    /**
     * Runs entirely on the calling thread between showLoading and hiddenLoading. The output is
     * three times the item size (a 295x413 item gives 885x1239), and rect1 to rect2 scales the
     * whole source bitmap to fill the whole output, stretching it if the ratios differ.
     */
    public void saveClick(View view) {
        showLoading();
        if (bitmap == null) {
            bitmap = ZjzImageUtils.decodeBase64Bitmap(imagePath);
        }
        int w = itemBean.getWith() * 3;
        int h = itemBean.getHeight() * 3;

        Bitmap zjzBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Rect rect1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect rect2 = new Rect(0, 0, w, h);

        Canvas canvas = new Canvas(zjzBitmap);
        Paint paint = new Paint();
        Logs.debugObject("selectorId:" + selectedColorId);
        // 颜色4和6为渐变背景
        if (selectedColorId.contains("4")) {
            int[] colors = new int[]{
                    getResources().getColor(R.color.zjz_color4_1),
                    Color.WHITE,
            };
            LinearGradient gradient = new LinearGradient(0, 0, 0, h, colors, null, Shader.TileMode.MIRROR);
            paint.setShader(gradient);
            canvas.drawRect(rect2, paint);
        } else if (selectedColorId.contains("6")) {
            int[] colors = new int[]{
                    getResources().getColor(R.color.zjz_color6_1),
                    Color.WHITE,
            };
            LinearGradient gradient = new LinearGradient(0, 0, 0, h, colors, null, Shader.TileMode.MIRROR);
            paint.setShader(gradient);
            canvas.drawRect(rect2, paint);
        } else {
            // Plain colors use the same code-to-color mapping as the preview background in
            // selectColor.
            canvas.drawColor(getResources().getColor(ZjzImageUtils.getColorIdByCode(selectedColorId)));
        }

        // Drawn after the background so that the transparent areas of the cut-out show the chosen
        // color.
        canvas.drawBitmap(bitmap, rect1, rect2, paint);
        // 保存到文件
        String mSaveImagePath = FileUtils.getScannerFilePath(ZjzSelectColorActivity.this, ".scannerz_" + System.currentTimeMillis());
        FileUtils.saveBitmapAsJpeg(zjzBitmap, mSaveImagePath, 100);

        // The color code, the item and the temp file path are all handed on; the save screen works
        // from the file written just above.
        Intent intent = new Intent(ZjzSelectColorActivity.this, ZjzSaveActivity.class);
        intent.putExtra("select_color_id", selectedColorId);
        intent.putExtra("itembean", itemBean);
        intent.putExtra("tempPath", mSaveImagePath);
        startActivity(intent);

        hiddenLoading();
    }

}
