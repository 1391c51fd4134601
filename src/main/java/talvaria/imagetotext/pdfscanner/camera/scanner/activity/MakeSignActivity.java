/*
 * Provides a landscape, full-screen signature pad where the user draws on an AnnotDrawView with a
 * pen or an eraser. The color comes from swatches or a color picker popup, and the width comes
 * from a seek bar. Pen color, width and mode are kept in fields, and every change pushes them to
 * the view through setPen. The undo and redo icons are refreshed after each finished touch and
 * after each undo or redo. The confirm button crops the drawn pen strokes to a PNG, copies it into
 * the sign folder, returns a "signPath" result and finishes. Destroying the activity drops a
 * shared "current_sign_path" entry and restores portrait orientation.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.camera.SkinUtils;
import app.doclist.DeleteFileListener;
import app.doclist.MakeSignColorListener;

import logging.Logs;

import statusbar.StatusBarUtils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotDrawView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

public class MakeSignActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opaque black in ARGB; setPenColor replaces it and every setPen call passes it to the view.
     */
    public int penColor = 0xFF000000;

    public static final int ZERO_INDEX = 0;
    public SeekBar sizeSeekBar;

    /**
     * Seek bar progress is remembered separately for pen and eraser, so switching modes restores
     * each mode's last value; both start inside the bar's 0..30 range.
     */
    public int signWidth = 8;
    public int eraserWidth = 30;

    public boolean isPenMode = true;

    public AnnotDrawView drawView;

    /**
     * Action value 1 is MotionEvent.ACTION_UP, so the icons refresh once per finished stroke
     * rather than on every move event.
     */
    public AnnotDrawView.AnnotTouchListener drawListener = new AnnotDrawView.AnnotTouchListener() {
        @Override
        public void onAnnotTouch(MotionEvent event) {
            if (event.getAction() == 1)
            {
                updateUndoRedoIcons();
            }
        }
    };
    /**
     * Skin-tinted arrow bitmaps built once in onCreate; updateUndoRedoIcons swaps between these
     * and the plain drawables.
     */
    public Bitmap leftArrowBitmap, rightArrowBitmap;

    /**
     * The t2 preview and the stored color are updated first, then setPen makes the view draw with
     * the new color at the current width and mode.
     */
    public final void setPenColor(int color) {
        findViewById(R.id.t2).setBackgroundColor(color);
        penColor = color;
        drawView.setPen(penColor, getStrokeWidth(), isPenMode);
    }

    /**
     * Divides progress by 100 (progress 8 gives 0.08) and passes that fraction to lerp along with
     * 60 dp and 1 dp converted to pixels. Needs sizeSeekBar to be assigned, so it cannot run
     * before onCreate looks it up.
     */
    public final float getStrokeWidth() {
        float f = PubDevice.dip2px(this, 1);
        return  androidx.appcompat.graphics.drawable.Interpolation.lerp(PubDevice.dip2px(this, 60), f, (sizeSeekBar.getProgress() / 100f), f);
    }

    /**
     * Copies the file into the sign folder under the same last path segment, but the "signPath"
     * extra returned with RESULT_OK carries the given path str, not the copy.
     */
    public final void finishWithSign(String str) {
        Logs.debugObject("sign path :"+str);
        String toPath = FileUtils2.getSignPath(MakeSignActivity.this, FileUtils2.getLastPathSegment(str));
        FileUtils2.copyFile(str, toPath);
        Intent intent = new Intent();
        intent.putExtra("signPath",str);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * isPenMode is stored before setProgress because the seek bar listener reads it to decide
     * whether the progress goes to signWidth or eraserWidth. setPen is still called here because
     * SeekBar fires onProgressChanged only when the value actually changes. The chosen button gets
     * the filled style and white text, and the other gets the bordered style and the skin text
     * color.
     */
    public final void setPenMode(boolean isPenMode) {
        this.isPenMode = isPenMode;
        sizeSeekBar.setProgress(isPenMode ? signWidth : eraserWidth);
        drawView.setPen(penColor, getStrokeWidth(), isPenMode);
        if (isPenMode) {
            findViewById(R.id.hq).setBackgroundResource(R.drawable.shape_btn_func);
            findViewById(R.id.k4).setBackgroundResource(R.drawable.shape_btn_third_font_border);
            ((Button)findViewById(R.id.hq)).setTextColor(Color.WHITE);
            ((Button)findViewById(R.id.k4)).setTextColor(SkinUtils.getSkinColor(this,"color_second_text"));
        } else {
            findViewById(R.id.k4).setBackgroundResource(R.drawable.shape_btn_func);
            findViewById(R.id.hq).setBackgroundResource(R.drawable.shape_btn_third_font_border);
            ((Button)findViewById(R.id.k4)).setTextColor(Color.WHITE);
            ((Button)findViewById(R.id.hq)).setTextColor(SkinUtils.getSkinColor(this,"color_second_text"));
        }
    }

    /**
     * Scans all strokes once. Any active stroke tints the gj (undo) icon and any inactive stroke
     * tints the gl (redo) icon; otherwise each falls back to its plain drawable, so with no
     * strokes both are plain.
     */
    public final void updateUndoRedoIcons() {
        boolean hasActive = false;
        boolean hasInactive = false;
        for (AnnotDrawView.AnnotStroke stroke : drawView.strokes) {
            if (stroke.active)
                hasActive = true;
            else hasInactive = true;
        }

        if (hasActive)
            ((ImageView) (MakeSignActivity.this.findViewById(R.id.gj))).setImageBitmap(leftArrowBitmap);
        else
            ((ImageView) (MakeSignActivity.this.findViewById(R.id.gj))).setImageResource(R.drawable.ic_gleft);

        if (hasInactive)
            ((ImageView) (MakeSignActivity.this.findViewById(R.id.gl))).setImageBitmap(rightArrowBitmap);
        else
            ((ImageView) (MakeSignActivity.this.findViewById(R.id.gl))).setImageResource(R.drawable.ic_gright);
    }

    /**
     * Expects idd to be a LinearLayout whose first child has a ColorDrawable background; any other
     * layout or background type makes the casts throw.
     */
    public final void selectColorFromView(int idd) {
        Drawable viewBackground = ((LinearLayout) findViewById(idd)).getChildAt(0).getBackground();
        int viewColor = ((ColorDrawable) viewBackground).getColor();

        setPenColor(viewColor);

    }

    @Override
    public void initBar() {
        super.initBar();

        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this, "color_toolbar_top"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
       // These checks are separate ifs rather than else-ifs; a click runs only the branch whose id
       // equals the clicked view's id.
       if (v.getId() == R.id.btn_back){
           onBackPressed();
        }
        if (v.getId() == R.id.eu) {
            // bounding box of the active pen strokes, padded by half the stroke width
            int x1 = 99999;
            int y1 = 99999;
            int x2 = 0;
            int y2 = 0;
            int count = 0;
            for (AnnotDrawView.AnnotStroke stroke : drawView.strokes) {
                // Only strokes that are both active and flagged pen add to the box and the
                // point count.
                if (!stroke.active || !stroke.pen)
                    continue;

                // Half the stroke width, truncated: width 8 gives 4, so point (100, 50) widens the
                // box to at least x 96..104 and y 46..54, keeping the stroke's thickness inside
                // the crop.
                int paddingStr2 = (int) (stroke.width / 2.0f);
                for (Point point : stroke.points) {
                    x1 = Math.min(x1, point.x - paddingStr2);
                    x2 = Math.max(x2, point.x + paddingStr2);
                    y1 = Math.min(y1, point.y - paddingStr2);
                    y2 = Math.max(y2, point.y + paddingStr2);
                    count++;
                }
            }

            String strPath = null;
            // Fewer than 3 qualifying points counts as no signature: the strokes are cleared, no
            // file is written, and strPath stays null when it is passed on.
            if (count < 3)
                drawView.clearStrokes();
            else {
                int width = x2 - x1;
                int height = y2 - y1;

                // Drawing the overlay at (-x1, -y1) moves the box's top-left corner to the new
                // bitmap's origin, so only the box area is copied; uncovered pixels stay
                // transparent.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(drawView.overlayBitmap, -x1, -y1, new Paint());

                // Saved as a PNG under a random temp name, which keeps the transparent background
                // around the strokes.
                strPath = FileUtils2.getTempImagePath(FileUtils2.generateRandomId());
                FileUtils2.saveBitmapPng(bitmap, strPath);

                int padding = PubDevice.dip2px(this, 12);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width + padding * 2, height + padding * 2);
                layoutParams.leftMargin = x1 - padding;
                layoutParams.topMargin = y1 - padding;
                drawView.clearStrokes();
            }

            finishWithSign(strPath);

        }

        if(v.getId() == R.id.gj){
            drawView.undo();
            updateUndoRedoIcons();
        }
        if (v.getId() == R.id.gl){
            drawView.redo();
            updateUndoRedoIcons();
        }

        if (v.getId() == R.id.t1){
            // Opens the picker seeded with the current pen color; the picked color is delivered to
            // a MakeSignColorListener built with this activity.
            top.defaults.colorpicker.ColorPickerPopup.Builder colorDialog = new top.defaults.colorpicker.ColorPickerPopup.Builder(this);
            colorDialog.initialColor(penColor);
            colorDialog.enableBrightness(true);
            colorDialog.okTitle(getString(R.string.btn_correct));
            colorDialog.cancelTitle(getString(R.string.btn_cancle));
            colorDialog.showIndicator(true);
            colorDialog.showValue(true);
            colorDialog.build().show(new MakeSignColorListener(this));
        }

        // Each swatch passes its own id, and selectColorFromView reads the color from that
        // swatch's first child.
        if (v.getId() == R.id.sq){
            selectColorFromView(v.getId());
        }
        if (v.getId() == R.id.sr){
            selectColorFromView(v.getId());
        }
        if (v.getId() == R.id.ss){
            selectColorFromView(v.getId());
        }

        if (v.getId() == R.id.st){
            selectColorFromView(v.getId());
        }
        if (v.getId() == R.id.su){
            selectColorFromView(v.getId());
        }

        if (v.getId() == R.id.sw){
            selectColorFromView(v.getId());
        }
        if (v.getId() == R.id.sx){
            selectColorFromView(v.getId());
        }

        if (v.getId() == R.id.hq){
            setPenMode(true);
        }
        if (v.getId() == R.id.k4){
            setPenMode(false);
        }

        // The path to delete comes from the clicked view's tag; the confirmation dialog gets a
        // DeleteFileListener built with that path.
        if (v.getId() == R.id.u1){
            String signpath = (String)v.getTag();
            DialogCheck dialogCheck = new DialogCheck(this);
            dialogCheck.setTitle(getString(R.string.pop_sign_remove_title));
            dialogCheck.setContent(getString(R.string.pop_sign_remove_content));
            dialogCheck.listener  = new DeleteFileListener(this,signpath);
            dialogCheck.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and fullscreen flags come before setContentView, since
        // requestWindowFeature must be called before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.at);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Both arrows are recolored once with the skin's main function color for their enabled
        // look.
        leftArrowBitmap = PdfImageUtils.replaceColorWith(BitmapFactory.decodeResource(getResources(), R.drawable.ic_gleft), 0, SkinUtils.getSkinColor(this, "color_main_function"));
        rightArrowBitmap = PdfImageUtils.replaceColorWith(BitmapFactory.decodeResource(getResources(), R.drawable.ic_gright), 0, SkinUtils.getSkinColor(this, "color_main_function"));

        ImageButton mBackBtn = findViewById(R.id.btn_back);
        ImageButton gl = (ImageButton)findViewById(R.id.gl);
        ImageButton gj = (ImageButton)findViewById(R.id.gj);
        TextView topTitle = findViewById(R.id.text_title);
        sizeSeekBar = (SeekBar) findViewById(R.id.a5o);
        // Range is 0..30; setMin exists only from API 26, so older devices also allow 0.
        sizeSeekBar.setMax(30);
        if (Build.VERSION.SDK_INT >= 26)
            sizeSeekBar.setMin(1);
        // Progress is set before the change listener is attached, so the listener does not run
        // while drawView is still null.
        sizeSeekBar.setProgress(isPenMode ? signWidth : eraserWidth);
        ((TextView) MakeSignActivity.this.findViewById(R.id.a92)).setText("" + signWidth);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((TextView) findViewById(R.id.a92)).setText("" + progress);
                // Every change reapplies the pen with the new width and stores the progress in the
                // field for the current mode, which setPenMode later restores.
                drawView.setPen(penColor, getStrokeWidth(), isPenMode);
                if (isPenMode)
                    signWidth = progress;
                else
                    eraserWidth = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        drawView = (AnnotDrawView)findViewById(R.id.of);
        drawView.setAnnotDrawListner(drawListener);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.eu).setOnClickListener(this);
        findViewById(R.id.gj).setOnClickListener(this);
        findViewById(R.id.gl).setOnClickListener(this);
        findViewById(R.id.t1).setOnClickListener(this);
        findViewById(R.id.sq).setOnClickListener(this);
        findViewById(R.id.sr).setOnClickListener(this);
        findViewById(R.id.ss).setOnClickListener(this);
        findViewById(R.id.st).setOnClickListener(this);
        findViewById(R.id.su).setOnClickListener(this);
        findViewById(R.id.sw).setOnClickListener(this);
        findViewById(R.id.sx).setOnClickListener(this);
        findViewById(R.id.hq).setOnClickListener(this);
        findViewById(R.id.k4).setOnClickListener(this);
        // Enables drawing and applies the initial black pen at the width for progress 8.
        drawView.setCanDraw(true);
        drawView.setPen(penColor, getStrokeWidth(), isPenMode);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the current_sign_path entry from MainActivity's shared parameter map so it does
        // not outlive this screen.
        if (MainActivity.getParamMap(this).containsKey("current_sign_path")) {
            MainActivity.getParamMap(this).remove("current_sign_path");
        }
        // Returns to portrait after the landscape orientation forced in onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so the rg view is hidden as soon as the user is VIP when
        // returning here.
        if (UserResultData.isVip()) {
            findViewById(R.id.rg).setVisibility(View.GONE);
        }
    }
}
