/*
 * Offers three size options as checkboxes that act like radio buttons, labelled from the first
 * three strings of the given list. On the hh click it reports the view id of the checked box to
 * PdfSizeListener and closes; er only closes. show() stretches the window to the full screen size
 * after the dialog is shown.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;


import app.camera.SkinUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.util.List;

public class DialogPdfSize extends AlertDialog implements View.OnClickListener {
    public Context context;
    public PdfSizeListener listener;
    /**
     * Needs at least three entries, since onCreate reads indexes 0 to 2; any further entries are
     * ignored.
     */
    public List<String> sizeLabels;
    public CheckBox sizeOption1;
    public CheckBox sizeOption2;
    public CheckBox sizeOption3;

    public DialogPdfSize(Context context, List<String> sizeList) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.sizeLabels = sizeList;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.er) {
            dismiss();
        }
        // A separate if rather than else; the ids differ, so at most one branch acts per click.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.hh) {
            // If no box is checked, nothing is reported but the dialog still closes.
            if (listener != null) {
                if (sizeOption1.isChecked()) {
                    PdfSizeListener pdfSizeListener = listener;
                    // Reports the checkbox's view id, not a 0–2 index, so the listener compares
                    // against those ids.
                    int id = sizeOption1.getId();
                    // The aliases only pass listener through; each branch makes one onSelected
                    // call.
                    PdfSizeListener currentFragment = pdfSizeListener;
                    currentFragment.onSizeSelected(id);
                } else if (sizeOption2.isChecked()) {
                    PdfSizeListener pdfSizeListener = listener;
                    int id = sizeOption2.getId();
                    PdfSizeListener currentFragment = pdfSizeListener;
                    currentFragment.onSizeSelected(id);
                } else if (sizeOption3.isChecked()) {
                    PdfSizeListener pdfSizeListener = listener;
                    int id = sizeOption3.getId();
                    PdfSizeListener currentFragment = pdfSizeListener;
                    currentFragment.onSizeSelected(id);
                }
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinUtils.inflateSkinView(context, com.jiujin.shijuan.cuoti.R.layout.cd, null));
        // Outside taps close the dialog without reporting a size.
        setCanceledOnTouchOutside(true);
        findViewById(com.jiujin.shijuan.cuoti.R.id.er).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hh).setOnClickListener(this);
        sizeOption1 = findViewById(com.jiujin.shijuan.cuoti.R.id.kt);
        sizeOption2 = findViewById(com.jiujin.shijuan.cuoti.R.id.ku);
        sizeOption3 = findViewById(com.jiujin.shijuan.cuoti.R.id.kv);
        TextView tvOption1 = findViewById(com.jiujin.shijuan.cuoti.R.id.aag);
        TextView tvOption2 = findViewById(com.jiujin.shijuan.cuoti.R.id.aah);
        TextView tvOption3 = findViewById(com.jiujin.shijuan.cuoti.R.id.aai);
        // Each label sits beside the checkbox of the same number, so label order decides which id
        // each entry maps to.
        tvOption1.setText(sizeLabels.get(0));
        tvOption2.setText(sizeLabels.get(1));
        tvOption3.setText(sizeLabels.get(2));
        // Checking one box unchecks the other two by hand. Their listeners then run with isChecked
        // false and do nothing, so there is no loop. Unchecking the checked box is allowed and
        // leaves none checked.
        sizeOption1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sizeOption2.setChecked(false);
                    sizeOption3.setChecked(false);
                }
            }
        });
        sizeOption2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sizeOption1.setChecked(false);
                    sizeOption3.setChecked(false);
                }
            }
        });
        sizeOption3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sizeOption2.setChecked(false);
                    sizeOption1.setChecked(false);
                }
            }
        });
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show(), once onCreate has run and the window's
        // content is set up.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width and height come from PubDevice for the whole screen, filling it despite the
        // fullscreen style's own sizing.
        layoutParams.width = PubDevice.width(context);
        layoutParams.height = PubDevice.height(context);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Told the id of the checked size option.
     */
    public interface PdfSizeListener{
        void onSizeSelected(int checkedId);
    }
}
