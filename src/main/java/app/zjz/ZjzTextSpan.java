package app.zjz;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * A plain holder. start and end both default to 0, an empty range until set.
 */
public class ZjzTextSpan {

    public Context context;
    public String text;
    public String keyword;
    public int color;
    public SpannableStringBuilder builder;
    public int start = 0;
    public int end = 0;

    public ZjzTextSpan(Context context, String text, String keyword, int color) {
        this.context = context;
        this.text = text;
        this.keyword = keyword;
        this.color = color;
    }
}
