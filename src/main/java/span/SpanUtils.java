package span;

import android.text.Spannable;

/**
 * Sets one span over a piece of a text: from start to index + text.length().
 */
public class SpanUtils {

    public static void setSpan(String text, int index, Spannable spannable, Object span, int start, int flags) {
        if (index < 0 || start < 0) {
            return;
        }
        spannable.setSpan(span, start, index + text.length(), flags);
    }
}
