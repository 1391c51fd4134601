// Stands in for MobVerify's MapUtils.
package com.mob.mobverify.util;

import java.util.Map;

public class MapUtils {
    public static String mapToString(Map<?, ?> map) {
        return String.valueOf(map);
    }
}
