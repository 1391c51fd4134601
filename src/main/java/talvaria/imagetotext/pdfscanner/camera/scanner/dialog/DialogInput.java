/*
 * Shows a layout holding a text field and two click targets, one of which only dismisses the
 * dialog.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.jiujin.shijuan.cuoti.R;

public class DialogInput extends AlertDialog implements View.OnClickListener {

    public EditText etInput;

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected DialogInput(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // The throwaway EditText lets AlertDialog allow the soft keyboard before setContentView
        // swaps in the real layout.
        setView(new EditText(getContext()));
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.f3) {
            dismiss();
        } else if (v.getId() == R.id.f1) {
            String text = etInput.getText().toString();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c9);
        etInput = findViewById(R.id.tk);
        findViewById(R.id.f3).setOnClickListener(this);
        findViewById(R.id.f1).setOnClickListener(this);
    }

}
