package app.util2;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * URL utility class which aids in decoding and encoding URL parts.
 */
public class UrlUtils {
    /**
     * Parse a range such as ```bytes 0-499/500```
     *
     * @param range The range string
     * @return start, end and size of the range, or null if it cannot be parsed
     */
    public static long[] parseContentRange(String range) {
        if (AndroidUtils.isEmpty(range))
            return null;

        // Numbers start after the last space, so "bytes 0-499/500" gives 0, 499 and 500.
        int start = range.lastIndexOf(" ");
        int end = range.indexOf("-");
        int size = range.indexOf("/");

        if (start == -1 || end == -1 || size == -1)
            return null;

        // A part that is not a plain number throws NumberFormatException instead of returning
        // null.
        long rangeStart = Long.parseLong(range.substring(start + 1, end));
        long rangeEnd = Long.parseLong(range.substring(end + 1, size));
        long rangeSize = Long.parseLong(range.substring(size + 1));

        return new long[] {rangeStart, rangeEnd, rangeSize};
    }

    /**
     * Convert map<String, String> to map<String, List<String>>.
     * 
     * @param data map<String, String>
     * @return map<String, List<String>>
     */
    public static Map<String, List<String>> toListMap(Map<String, String> data) {
        // Each value becomes a one-element list; the HashMap keeps no key order.
        Map<String, List<String>> ret = new HashMap<>();

        for (Map.Entry<String, String> entry : data.entrySet()) {
            List<String> values = new ArrayList<>(1);
            values.add(entry.getValue());
            ret.put(entry.getKey(), values);
        }

        return ret;
    }

    /**
     * Decodes urls with the UTF-8 format.
     * 
     * @param value Encoded value
     * @return Decoded value
     */
    public static String decode(String value) {
        try {
            // This also turns '+' into a space; UTF-8 is always supported, so the null below is
            // not reached.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The URLEncoder functions converts each space into a +. So the value is
     * split at spaces, each part is encoded on its own and the parts are joined
     * with %20. A trailing empty part is dropped and each * becomes %2A.
     * 
     * @param value Unencoded value
     * @return The encoded value
     */

    public static String encode(String value) {
        try {
            // if the value is empty return without encoding
            if (TextUtils.isEmpty(value)) {
                // Null and empty input come back unchanged.
                return value;
            }

            StringBuilder encode = new StringBuilder();
            // The limit -1 keeps empty parts, so " a" becomes "%20a", "a " becomes "a%20" and "a
            // b" becomes "a%20%20b".
            String[] valFrs = value.split(" ", -1);
            int valLen = valFrs.length;
            for (int valIdx = 0; valIdx < valFrs.length; valIdx++) {
                if (valIdx == 0 && "".equals(valFrs[valIdx])) {
                    encode.append("%20");
                } else if (valLen > 1 && valIdx == valFrs.length - 1 && "".equals(valFrs[valIdx])) {
                    break;
                } else {
                    encode.append(URLEncoder.encode(valFrs[valIdx], "UTF-8"));
                    if (valIdx != valFrs.length - 1) {
                        encode.append("%20");
                    }
                }
            }
            String result = encode.toString();
            // URLEncoder leaves '*' unescaped, so it is escaped here.
            result = result.replaceAll("\\*", "%2A");
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
