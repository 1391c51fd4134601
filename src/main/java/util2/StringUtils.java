/*
 * Appends the list's toString form, e.g. "a" and [x, y] give "a[x, y]", and a null list gives
 * "anull".
 */
package util2;

import java.util.ArrayList;

public final class StringUtils {

    public static String concat(String result, ArrayList stringList) {
        return result + stringList;
    }

}
