/*
 * Clickable text span that opens one PrivacyDialog when tapped, and draws its text without
 * underline in the configured privacy link color.
 */
package auth.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import auth.AuthHelper;

public class DialogLinkSpan extends ClickableSpan {

    public final Context context;
    public final PrivacyDialog dialog;

    public DialogLinkSpan(Context context, PrivacyDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The null check lets a span with no dialog do nothing, and the showing check keeps a
        // second tap from calling show while the dialog is open.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        // super sets the link color and underline first, and both are then overridden; any
        // exception while reading the config selects the fixed fallback color.
        try {
            ds.setColor(AuthHelper.getInstance(context).getAuthPage().privacyLinkColor);
        } catch (Exception e) {
            ds.setColor(Color.rgb(11, 190, 6));
        }
    }
}
