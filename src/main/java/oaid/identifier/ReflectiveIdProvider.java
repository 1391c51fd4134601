package oaid.identifier;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * The system's own identifier provider, found by reflection; all three stay null where the
 * system has none.
 */
public class ReflectiveIdProvider {
    public static Class<?> idProviderClass;
    public static Object idProvider;
    public static Method getOaidMethod;

    static {
        try {
            idProviderClass = Class.forName("com.android.id.impl.IdProviderImpl");
            idProvider = idProviderClass.newInstance();
            getOaidMethod = idProviderClass.getMethod("getOAID", Context.class);
        } catch (Throwable e) {
            idProvider = null;
            getOaidMethod = null;
        }
    }
}
