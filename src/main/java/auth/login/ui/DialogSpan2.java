/*
 * Clickable span that opens the PrivacyDialog at index 2 of a shared list, so several spans in one
 * text can each open their own entry; it draws unlined text in the configured privacy link color.
 */
package auth.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;

import auth.AuthHelper;

public class DialogSpan2 extends ClickableSpan {

    public final Context context;
    public final ArrayList dialogs;

    public DialogSpan2(Context context, ArrayList dialogs) {
        this.context = context;
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(View view) {
        // The list must hold at least three elements or get(2) throws IndexOutOfBoundsException; a
        // null entry makes the tap do nothing, and an open dialog is not shown again.
        if (dialogs.get(2) != null && !((PrivacyDialog) dialogs.get(2)).isShowing()) {
            ((PrivacyDialog) dialogs.get(2)).show();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        // Any exception while reading the config falls back to the fixed color below.
        try {
            ds.setColor(AuthHelper.getInstance(context).getAuthPage().privacyLinkColor);
        } catch (Exception e) {
            ds.setColor(Color.rgb(11, 190, 6));
        }
    }
}
