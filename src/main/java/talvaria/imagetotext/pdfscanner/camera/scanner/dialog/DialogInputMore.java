/*
 * Builds a dialog with one text field per queued InputItem and returns every field's text as a
 * list. Callers queue items with addItem or addItemWithFocus, and may set title, message and
 * listener, before the first show, because onCreate builds the rows once from them. The hh click
 * gathers the rows' texts in order and passes them to listener. The er click dismisses.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.camera.SkinUtils;
import app.camera.FocusRunnable;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public class DialogInputMore extends AlertDialog implements View.OnClickListener {

    public OnInputConfirmListener listener = null;
    public Context context;
    /**
     * Read only in onCreate, so items added after the first show get no rows.
     */
    public ArrayList<InputItem> items;
    public String message = null;

    public String title = null;

    public DialogInputMore(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        items = new ArrayList<InputItem>();
    }

    /**
     * Note the order: hint comes first here but value first in InputItem's constructors; the item
     * keeps focusFirst true.
     */
    public void addItem(String hint, String value, int inputType) {
        items.add(new InputItem(value, hint, inputType));
    }

    public void addItemWithFocus(String hint, String value, int inputType, boolean focusFirst) {
        items.add(new InputItem(value, hint, inputType, focusFirst));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.er) {
            dismiss();
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.hh) {
            if (listener != null) {
                // Reads every child of the container in order; since onCreate appends one row per
                // item, values line up with items.
                LinearLayout layout = findViewById(com.jiujin.shijuan.cuoti.R.id.tx);
                List<String> values = new ArrayList<String>();
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View item = layout.getChildAt(i);
                    EditText etInput = item.findViewById(com.jiujin.shijuan.cuoti.R.id.tk);
                    values.add(etInput.getText().toString());
                }
                // This branch does not dismiss the dialog.
                listener.onConfirm(values);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinUtils.inflateSkinView(context, com.jiujin.shijuan.cuoti.R.layout.c_, null));
        // Outside taps do not close it; only er does.
        setCanceledOnTouchOutside(false);
        if (title != null) {
            TextView tvTitle = findViewById(R.id.text_title);
            tvTitle.setText(title);
        }
        if (message != null) {
            TextView tvInputTip = findViewById(com.jiujin.shijuan.cuoti.R.id.a8l);
            tvInputTip.setText(message);
        } else {
            // With no message the tip view is hidden rather than left empty.
            findViewById(com.jiujin.shijuan.cuoti.R.id.a8l).setVisibility(View.GONE);
        }
        LinearLayout layout = findViewById(com.jiujin.shijuan.cuoti.R.id.tx);
        for (int i = 0; i < items.size(); i++) {
            InputItem inputItem = items.get(i);
            View item = SkinUtils.inflateSkinView(getContext(), com.jiujin.shijuan.cuoti.R.layout.g7, null);
            EditText etItem = item.findViewById(com.jiujin.shijuan.cuoti.R.id.tk);
            etItem.setHint(inputItem.hint);
            etItem.setText(inputItem.value);
            // Zero keeps the input type defined in the row layout.
            if (inputItem.inputType != 0) {
                etItem.setInputType(inputItem.inputType);
            }
            layout.addView(item);
            // Only the first row can take the delayed focus, and only when its focusFirst is true.
            if (inputItem.focusFirst) {
                if (i == 0) {
                    new Handler().postDelayed(new FocusRunnable(etItem, true), 300);
                }
            }
        }
        findViewById(com.jiujin.shijuan.cuoti.R.id.er).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hh).setOnClickListener(this);
    }

    @Override
    public void show() {
        // The throwaway EditText lets AlertDialog allow the soft keyboard before onCreate installs
        // the real layout.
        setView(new EditText(this.getContext()));
        super.show();
    }

    public interface OnInputConfirmListener {
        void onConfirm(List<String> values);
    }

    public class InputItem {
        public String value;
        public String hint;
        public int inputType;
        /**
         * Defaults to true for the three-argument constructor, so addItem makes the first row take
         * focus.
         */
        public boolean focusFirst = true;
        public InputItem(String value, String hint, int inputType) {
            this.value = value;
            this.hint = hint;
            this.inputType = inputType;
        }

        public InputItem(String value, String hint, int inputType, boolean focusFirst) {
            this.value = value;
            this.hint = hint;
            this.inputType = inputType;
            this.focusFirst = focusFirst;
        }
    }

}
