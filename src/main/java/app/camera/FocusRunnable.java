/*
 * Makes an EditText ready for typing when run: it sets both focus flags, optionally selects all
 * text on focus, requests focus and asks the input method manager to show the soft keyboard for
 * that field.
 */
package app.camera;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class FocusRunnable implements Runnable {
    public final EditText editText;
    public final boolean selectAllOnFocus;

    public FocusRunnable(EditText editText, boolean selectAllOnFocus) {
        this.editText = editText;
        this.selectAllOnFocus = selectAllOnFocus;
    }

    @Override
    public void run() {
        // Focus is made possible before requestFocus, which cannot move focus to a view that is
        // not focusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setSelectAllOnFocus(selectAllOnFocus);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 asks for the keyboard with no extra show options.
        imm.showSoftInput(editText, 0);
    }
}
