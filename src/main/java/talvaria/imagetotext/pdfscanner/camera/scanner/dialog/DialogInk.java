/*
 * Lets the user pick text, an ink color from ten swatches, a size and an alpha, then hands them to
 * OnInkConfirmListener. Callers set public fields such as hint, defaultSize, defaultAlpha,
 * clearOnDone and listener before the first show, because onCreate reads them once when it builds
 * the views. confirm() turns the current seek-bar progress into a size scaled to the screen width
 * and an alpha fraction. It runs on the confirm click and, when liveUpdate is true, after every
 * swatch, seek-bar or text change.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.camera.SkinUtils;
import app.camera.FocusRunnable;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.model.PubDevice;

import logging.Logs;

public class DialogInk extends AlertDialog implements View.OnClickListener {
    public SeekBar sizeSeekBar;
    public TextView alphaText;
    public SeekBar alphaSeekBar;
    public TextView sizeText;
    public EditText inputText;
    public OnInkConfirmListener listener = null;
    /**
     * Each id must name a LinearLayout whose first child has a ColorDrawable background, because
     * onClick casts both to read the ink color.
     */
    public int[] colorViewIds = {R.id.sq, R.id.sr, R.id.ss, R.id.st, R.id.su, R.id.sw, R.id.sx, R.id.sy, R.id.sz, R.id.t0};
    /**
     * Opaque black in ARGB until a swatch is clicked.
     */
    public int inkColor = 0xFF000000;
    /**
     * Initial progress values on the 0–100 scale that onCreate gives both seek bars.
     */
    public int defaultSize = 10;
    public int defaultAlpha = 8;
    public boolean clearOnDone;
    public String hint = null;
    public boolean liveUpdate = false;

    public DialogInk(Context context) {
        super(context, com.yalantis.ucrop.R.style.Dialog_Fullscreen);
    }

    // Maps the seek bars to a size between 5% and 30% of the screen width and an alpha in [0, 1].
    public final void confirm() {
        String text = inputText.getText().toString();
        int w = PubDevice.width(getContext());
        float minDp = w * 0.05f;
        float maxDp = w * 0.3f;
        float pctSize = sizeSeekBar.getProgress() / 100f;
        float pctAlpha = alphaSeekBar.getProgress() / 100f;
        // Example: a 1080-wide screen gives min 54 and max 324, so size progress 10 yields 54 +
        // 0.1 × 270 = 81, and alpha progress 8 yields 0.08.
        float size = minDp + pctSize * (maxDp - minDp);
        float alpha = 0 + pctAlpha * (1 - 0);
        // With no listener the values are computed and dropped.
        if (listener != null) {
            listener.onConfirm(text, inkColor, size, alpha);
        }
    }

    public void showLive(boolean liveUpdate) {
        // Set before super.show(), since onCreate and the listeners it installs read this flag.
        this.liveUpdate = liveUpdate;
        // AlertDialog checks whether its set view can take text input before letting the soft
        // keyboard show; this EditText passes that check, and onCreate's setContentView then
        // replaces the visible content.
        setView(new EditText(getContext()));
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.f3) {
            dismiss();
        } else if (v.getId() == R.id.f1) {
            confirm();
            // confirm runs before the text is cleared, so the listener still receives the typed
            // text.
            if (clearOnDone) {
                inputText.setText("");
            }
            dismiss();
        } else {
            int id = v.getId();
            for (int i = 0; i < colorViewIds.length; i++) {
                if (colorViewIds[i] == id) {
                    View child = ((LinearLayout) findViewById(colorViewIds[i])).getChildAt(0);
                    inkColor = ((ColorDrawable) child.getBackground()).getColor();
                    // The clicked swatch gets the skin's main color as its highlight.
                    findViewById(colorViewIds[i]).setBackgroundColor(SkinUtils.getSkinColor(getContext(), "color_main_function"));
                } else {
                    // Every other swatch is reset to light gray, so only the clicked one stays
                    // highlighted.
                    findViewById(colorViewIds[i]).setBackgroundColor(0xFFEEEEEE);
                }
            }
            if (liveUpdate) {
                confirm();
            }
        }
    }

    /**
     * API 26 is needed for SeekBar.setMin.
     */
    @RequiresApi(api = 26)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinUtils.inflateSkinView(getContext(), R.layout.c8, null));
        // This local listener shadows the field of the same name inside onCreate; confirm() still
        // calls the field.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == sizeSeekBar) {
                    // A live confirm fires only when the label already holds text; otherwise the
                    // change just fills the label.
                    if (!TextUtils.isEmpty(sizeText.getText())) {
                        Logs.debugObject("onDone333");
                        sizeText.setText(progress + "");
                        if (liveUpdate) {
                            confirm();
                        }
                    }
                    sizeText.setText(progress + "");
                } else {
                    if (!TextUtils.isEmpty(alphaText.getText())) {
                        Logs.debugObject("onDone222");
                        alphaText.setText(progress + "%");
                        if (liveUpdate) {
                            confirm();
                        }
                    }
                    alphaText.setText(progress + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        inputText = findViewById(R.id.tk);
        if (hint != null) {
            inputText.setHint(hint);
        }
        // Set before the TextWatcher is added below, so this default text does not trigger a live
        // confirm.
        inputText.setText(com.yalantis.ucrop.R.string.ink_default);
        sizeText = findViewById(R.id.a92);
        alphaText = findViewById(R.id.a8h);
        sizeSeekBar = findViewById(R.id.a5o);
        alphaSeekBar = findViewById(R.id.a5n);
        // Listeners are attached before setProgress, so applying the defaults also fills the
        // labels.
        sizeSeekBar.setOnSeekBarChangeListener(listener);
        alphaSeekBar.setOnSeekBarChangeListener(listener);
        sizeSeekBar.setMin(0);
        sizeSeekBar.setMax(100);
        alphaSeekBar.setMin(0);
        alphaSeekBar.setMax(100);
        sizeSeekBar.setProgress(defaultSize);
        alphaSeekBar.setProgress(defaultAlpha);
        findViewById(R.id.f3).setOnClickListener(this);
        findViewById(R.id.f1).setOnClickListener(this);
        for (int colorViewId : colorViewIds) {
            findViewById(colorViewId).setOnClickListener(this);
        }

        // Runs FocusRunnable on inputText 300 ms later through a Handler on this thread, once the
        // content view is in place.
        new Handler().postDelayed(new FocusRunnable(inputText, true), 300);
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Logs.debugObject("onDone111");
                // Live confirm is gated on the alpha label, not the input, holding text.
                if (!TextUtils.isEmpty(alphaText.getText())) {
                    if (liveUpdate) {
                        confirm();
                    }
                }
            }
        });
    }

    /**
     * Receives the text, an ARGB color, a size between 5% and 30% of PubDevice.width and an alpha
     * from 0 to 1.
     */
    public interface OnInkConfirmListener {
        void onConfirm(String text, int color, float size, float alpha);
    }
}
