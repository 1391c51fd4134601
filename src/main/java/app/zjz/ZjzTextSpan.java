package app.zjz;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * A plain holder. styleStart and styleEnd both default to 0, an empty range until set.
 */
public class ZjzTextSpan {

    public Context context;
    public String text;
    public String label;
    public int color;
    public SpannableStringBuilder spannable;
    public int styleStart = 0;
    public int styleEnd = 0;

    public ZjzTextSpan(Context context, String text, String label, int color) {
        this.context = context;
        this.text = text;
        this.label = label;
        this.color = color;
    }
}
