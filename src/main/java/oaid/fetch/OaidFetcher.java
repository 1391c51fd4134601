/*
 * Reads a device advertising identifier (OAID) by a route picked with providerType, and also holds
 * unrelated static helpers. getOaid's branches are: type 1, a cached value or a content-provider
 * query through OpenIdClient; type 3, static state in IdProviderHelper plus a content observer;
 * type 2, a direct content-provider query; any other type, a method found by reflection on
 * ReflectiveIdProvider. The helpers throw NullPointerExceptions whose stack traces are trimmed to
 * start at the caller, and read or write encrypted SharedPreferences strings under one class-wide
 * lock. The class also serves as an update-failure listener that logs, and as a matcher that
 * rejects every string.
 */
package oaid.fetch;

import app.values.OpenIdClient;

import app.values.TimedValue;
import app.values.TouchThrottle;

import oaid.provider.OaidGetter;

import oaid.identifier.ReflectiveIdProvider;

import oaid.vendor.IdProviderHelper;
import oaid.vendor.OaidObserver;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.media.StringJoinThree;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import kotlin.UninitializedPropertyAccessException;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;

import app.crypto.DeviceIdHelper;

import app.cipher.PrefsCipher;

import app.filter.StringMatcher;

import app.log.AppLogger;

public class OaidFetcher implements OaidGetter,OnUpdateFailureListener,StringMatcher {
    /**
     * Fixed at construction; getOaid switches on 1, 2, 3 or any other value, and selectSdkId
     * treats 5 as encrypt and anything else as decrypt.
     */
    public final int providerType;

    public static  void checkParameterNotNull(Object value, String parameterName) {
        if (value == null) {
            // Takes the first frame after the last frame of this class to name the calling method.
            StackTraceElement element=trimStackTrace(new Throwable(),OaidFetcher.class.getName()).getStackTrace()[0];
            NullPointerException npe=new NullPointerException("Parameter specified as non-null is null: method "+element.getClassName()+"."+element.getMethodName()+", parameter "+parameterName);
            // The trace is trimmed again so the thrown exception begins at the caller rather than
            // inside this helper.
            throw (NullPointerException) trimStackTrace(npe,OaidFetcher.class.getName());
        }
    }
    /**
     * Returns null for a null context, a blank name or key, a blank stored value, or any throwable
     * from lookup or decryption. It shares the class lock with putStoredString, so a read never
     * interleaves with a write.
     */
    public static String getStoredString(Context context, String prefsName, String key) {
        synchronized (OaidFetcher.class){
            if (context == null || AlipaySdkUtils.isBlank(prefsName) || AlipaySdkUtils.isBlank(key)) {
                return null;
            } else {
                String result = null;
                try {
                    // Mode 0 is private mode; a missing key yields "", which the blank check below
                    // turns into null.
                    String getStr = context.getSharedPreferences(prefsName, 0).getString(key, "");
                    if (AlipaySdkUtils.isBlank(getStr)) {
                        return null;
                    }
                    String HineStr= PrefsCipher.getKey();
                    result = PrefsCipher.decrypt(HineStr, getStr);
                    return result;
                } catch (Throwable ignored) {
                }
                // Reached only after a throwable, and result is still null because it is assigned
                // only when decrypt returns.
                return result;
            }
        }
    }
    public static boolean objectsEqual(Object first, Object second) {
        // Two nulls count as equal; otherwise the first object's equals decides.
        return first == null?second == null:first.equals(second);
    }
    public static void checkNotNull(Object value) {
        if (value == null) {
            NullPointerException npe=new NullPointerException();
            throw (NullPointerException) trimStackTrace(npe,OaidFetcher.class.getName());
        }
    }
    public static void checkNotNullWithMessage(Object value, String name) {
        if (value == null) {
            NullPointerException npe=new NullPointerException(androidx.appcompat.view.StringJoinTwo.join(name," must not be null"));
            throw (NullPointerException) trimStackTrace(npe,OaidFetcher.class.getName());
        }
    }
    // Drops every frame up to and including the last one belonging to the given class.
    public static <T extends Throwable> T trimStackTrace(T throwable, String exceptionClassName) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        // Stays -1 when no frame belongs to the class, so the copy starts at 0 and the whole trace
        // is kept.
        int lastIndex = -1;
        int index = 0;
        int length = stackTrace.length;
        while (index < length) {
            if (exceptionClassName.equals(stackTrace[index].getClassName())) {
                lastIndex = index;
            }
            index = index + 1;
        }
        // For frames [A, this, this, B], lastIndex is 2 and only [B] remains; if the last frame
        // belongs to the class, the trace becomes empty.
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIndex + 1, length));
        return throwable;
    }
    
    
    public OaidFetcher(final int providerType) {
        this.providerType = providerType;
    }

    public String selectSdkId(String str) {
        switch (providerType){
            case 5:
                return DeviceIdHelper.aesEncryptHex(str);
            default:
                return DeviceIdHelper.aesDecryptHex(str);
        }

    }

    @Override
    public void onFailure(UpdateError error) {
        // Logs only when the logger reports level 6 enabled, passing no message and the error
        // itself.
        if (AppLogger.isLoggable(6)) {
            AppLogger.log(6, AppLogger.tag, null, error);
        }
    }

    public static void throwUninitialized(String propertyName) {
        UninitializedPropertyAccessException exception ;
        // Always throws, with the property name inside the message and the trace trimmed to the
        // caller.
        exception  = trimStackTrace(new UninitializedPropertyAccessException( StringJoinThree.join("lateinit property ", propertyName, " has not been initialized")) ,OaidFetcher.class.getName());
        throw exception;
    }

    public static int compareInts(int first, int second) {
        // Compares rather than subtracts, so compareInts(Integer.MIN_VALUE, 1) gives -1 where
        // subtraction would overflow.
        return first < second ? -1 : first == second ? 0 : 1;
    }

    @Override
    public boolean matches(String value) {
        // Rejects every value.
        return false;
    }

    /**
     * Does nothing for a blank name or key or a null context. The value is encrypted with the same
     * key getStoredString uses and saved as a one-entry map, and every failure is swallowed.
     */
    public static void putStoredString(Context context, String prefsName, String key, String value) {
        synchronized (OaidFetcher.class){
            if (AlipaySdkUtils.isBlank(prefsName) || AlipaySdkUtils.isBlank(key)) {
                return;
            } else if (context == null) {
                return;
            } else {
                try {
                    String HineStr = PrefsCipher.getKey();
                    String HineStr2 = PrefsCipher.encrypt(HineStr, value);
                    HashMap<String, String> stringMap = new HashMap<String, String>();
                    stringMap.put(key, HineStr2);
                    SharedPrefsSaver.saveStringMap(context, prefsName, stringMap);
                } catch (Throwable ignored) {
                }
            }
        }
    }
    @Override
    public String getOaid(final Context context) {
        switch (providerType) {
            case 1: {
                String oaid = null;

                // Current Application obtained from ActivityThread via reflection
                Context mContext;
                try {
                    // The method lookup is stored in a static field and reused on later calls.
                    if( AlipaySdkUtils.cachedGetMethod == null){
                        AlipaySdkUtils.cachedGetMethod = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
                        AlipaySdkUtils.cachedGetMethod.setAccessible(true);

                    }
                    // Invoked with a null receiver because the method is static; any failure
                    // leaves mContext null, and the branch then returns null.
                    Object invoke = AlipaySdkUtils.cachedGetMethod.invoke(null);
                    mContext = (Context) invoke;
                } catch (Exception e) {
                    Log.e("OpenIdHelper", "ActivityThread:currentApplication --> " + e.toString());
                    mContext = null;
                }

                // That reflected context is used only for this support check; the queries below
                // use the caller's application context.
                if (mContext == null || !OpenIdClient.getInstance().isSupported(mContext, false)) {
                    return oaid;
                }
                OpenIdClient client = OpenIdClient.getInstance();
                Context applicationContext = context.getApplicationContext();
                TimedValue cachedValue = client.oaidValue;
                // Without a cached TimedValue nothing is queried and null is returned.
                if (cachedValue != null) {
                    // A still-valid cached value is returned without touching the provider.
                    if (cachedValue.isValid()) {
                        oaid = cachedValue.value;
                    }
                    else {
                        // An expired value is refreshed only after a forced support check (second
                        // argument true); if that fails, null is returned.
                        boolean supported  =  client.isSupported(applicationContext,true);
                        if (supported) {
                            Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
                            Cursor  cursor=null;
                            try {
                                // No projection or selection is given; the cached label is the
                                // only selection argument.
                                cursor = applicationContext.getContentResolver().query(uri,
                                        null,
                                        null,
                                        new String[]{cachedValue.label}, null);
                                // A null cursor leaves oaid null and only re-runs the support
                                // checks, whose outcome does not change what is returned.
                                if(cursor==null){
                                     if(client.isSupported(applicationContext,false)){
                                         boolean isSupported  = client.isSupported(applicationContext,true);
                                         "forceQuery isSupported : ".concat(String.valueOf(isSupported));
                                     }
                                } else {
                                    // The parsed payload becomes the oaid and is written back into
                                    // the cache with the new expiry, whatever the result code is.
                                    TouchThrottle result = OpenIdClient.parseResult(cursor);
                                    oaid = ((String)result.payload);
                                    cachedValue.value = oaid;
                                    cachedValue.expiresAt = result.expiresAt;
                                    int code = result.code;
                                    // A code other than 1000 resets support state and rechecks it,
                                    // but the oaid just read is still returned.
                                    if(code!=1000){
                                        client.resetSupport(applicationContext);
                                        if(!client.isSupported(applicationContext, false)){
                                           boolean isSupported  = client.isSupported(applicationContext,true);
                                            "not support, forceQuery isSupported: ".concat(String.valueOf(isSupported));
                                        }
                                    }
                                }
                            }
                            catch (Exception e) {
                                e.getMessage();
                            }
                            finally{
                                // Closed on every path once the query has returned a cursor,
                                // including after an exception, which leaves oaid as it was at
                                // that point.
                                if(cursor!=null){
                                    cursor.close();
                                }
                            }
                            return oaid;
                        }
                    }
                    return oaid;
                }
                return oaid;
            }

            case 3: {
                String oaid = null;
                // Called for its side effect; requireNonNull throws if no instance comes back.
                Objects.requireNonNull(IdProviderHelper.getInstance(context));
                if (IdProviderHelper.supported) {
                    IdProviderHelper instance = IdProviderHelper.getInstance(context);
                    Objects.requireNonNull(instance);
                    if (IdProviderHelper.supported) {
                        // A static oaid already present is returned at once.
                        oaid = IdProviderHelper.oaid;
                        if (oaid != null) {
                            return oaid;
                        }
                        // After the request the static oaid is read again and may still be null;
                        // the result depends on whether the request filled it in.
                        instance.requestId(0, null);
                        // Registered once and kept in a static field, so later calls add no
                        // duplicate observers; it watches descendants of the URI through the
                        // helper's stored application context.
                        if (IdProviderHelper.oaidObserver == null) {
                            Context appContext = IdProviderHelper.appContext;
                            IdProviderHelper.oaidObserver = new OaidObserver(IdProviderHelper.sharedInstance, 0, null);
                            appContext.getContentResolver().registerContentObserver(
                                    Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                                    true, IdProviderHelper.oaidObserver);
                        }
                        oaid = IdProviderHelper.oaid;
                    }
                }
                return oaid;
            }

            case 2: {
                String oaid = null;
                // Reads the named column from the first row only; returns null when the cursor is
                // null or has no rows.
                final Uri parse = Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid");
                final Cursor query = context.getContentResolver().query(parse, null, null, null, null);
                if (query != null) {
                    if (query.moveToNext()) {
                        oaid = query.getString(query.getColumnIndex("device_ids_grndid"));
                    }
                    query.close();
                }
                return oaid;
            }
            default: {
                String oaid = null;
                // Needs both the reflected class and the provider instance that
                // ReflectiveIdProvider set up.
                if (ReflectiveIdProvider.idProviderClass != null && ReflectiveIdProvider.idProvider != null) {
                    final Method getOaidMethod = ReflectiveIdProvider.getOaidMethod;
                    final Object provider = ReflectiveIdProvider.idProvider;
                    if (provider != null && getOaidMethod != null) {
                        try {
                            // The context is the only argument. Any exception, including a failed
                            // cast to String, is logged and leaves the result null.
                            Object result = getOaidMethod.invoke(provider, context);
                            if (result != null) {
                                oaid = (String) result;
                            }
                        } catch (Exception e) {
                            Log.e("IdentifierManager", "invoke exception!", e);
                        }
                    }
                }
                return oaid;
            }
        }

    }
}
