/*
 * Gathers static helpers used across the app: parsing of semicolon-separated "key={value}" result
 * strings and the trade token inside them, sRGB color blending, pan and zoom bound math, hashing,
 * gzip encoding, file reading, image sharing and encrypted preference writes. getOaidGetter picks
 * an OAID source by matching Build.BRAND, and falls back to ROM properties that getSystemProperty
 * reads by reflection. persistTradeToken relies on parseTradeToken and PrefStore, while
 * saveEncryptedPref hands one encrypted entry to SharedPrefsSaver. getReportSink lazily builds the
 * shared HiddenLoadingEvent and ReportSender singletons. Many helpers swallow every Throwable and
 * return null, "" or a default instead of throwing.
 */
package oaid.fetch;

import vendor.OppoOaidGetter;
import vendor.AppLogger;
import vendor.SamsungOaidGetter;
import vendor.HttpHelper;

import loading.HiddenLoadingEvent;

import report.ReportSink;
import report.ReportSender;

import stat.StatLogger;

import tracker.StatTracker;

import prefs.PrefStore;

import app.cipher.PrefsCipher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.view.StringJoinTwo;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.m.j.c;

import oaid.provider.OaidGetter;

import app.camera.ShareHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class AlipaySdkUtils {
    public static boolean debugEnabled;
    public static boolean loggingEnabled;
    public static Method cachedGetMethod;

    /**
     * Splits on ';'. Each key is the text before the first "={" and its value runs up to the last
     * '}' of that piece, so "resultStatus={9000};memo={ok}" gives resultStatus→9000 and memo→ok. A
     * piece lacking "={" or '}' makes substring throw, and so does an empty input. A ';' inside a
     * value splits it apart, and a repeated key keeps its last value.
     */
    public static Map<String, String> parseKeyValues(String str) {
        String[] eles = str.split(";");
        Map<String, String> valueMap = new HashMap<String, String>();
        for (String tmp : eles) {
            String ele = tmp;
            String key = ele.substring(0, ele.indexOf("={"));
            String prefix = StringJoinTwo.join(key, "={");
            String value = ele.substring(ele.indexOf(prefix) + prefix.length(), ele.lastIndexOf("}"));
            valueMap.put(key, value);
        }
        return valueMap;
    }

    /**
     * This is the standard sRGB decoding curve: a straight segment up to 0.04045, then a 2.4
     * power, so 0.5 maps to about 0.214.
     */
    public static float srgbToLinear(float value) {
        if (value <= 0.04045f) {
            return value / 12.92f;
        }
        return (float) Math.pow((value + 0.055f) / 1.055f, 2.4000000953674316d);
    }

    /**
     * Inverse of srgbToLinear, with an exponent of about 1/2.4, so 0.214 maps back to about 0.5.
     */
    public static float linearToSrgb(float value) {
        if (value <= 0.0031308f) {
            return value * 12.92f;
        }
        double pow = Math.pow(value, 0.4166666567325592d) * 1.0549999475479126d;
        return (float) (pow - 0.054999999701976776d);
    }

    // Picks the OAID implementation matching the device brand or ROM.
    public static OaidGetter getOaidGetter(Context context) {
        // Returns null for an empty brand. Otherwise brands are compared case-insensitively, group
        // by group in this order, and the first match wins, so callers must handle a null result.
        String deviceBrand = Build.BRAND;
        if (TextUtils.isEmpty(deviceBrand)) {
            return null;
        }
        if (deviceBrand.equalsIgnoreCase("huawei") || deviceBrand.equalsIgnoreCase("honor") || deviceBrand.equalsIgnoreCase("华为")) {
            return new HttpHelper();
        }
        if (deviceBrand.equalsIgnoreCase("xiaomi") || deviceBrand.equalsIgnoreCase("redmi") || deviceBrand.equalsIgnoreCase("meitu") || deviceBrand.equalsIgnoreCase("小米") || deviceBrand.equalsIgnoreCase("blackshark")) {
            // The same OaidFetcher class serves several brand groups, told apart only by the int
            // given to its constructor.
            return new OaidFetcher(4);
        }
        if (deviceBrand.equalsIgnoreCase("vivo")) {
            return new OaidFetcher(3);
        }
        if (deviceBrand.equalsIgnoreCase("oppo") || deviceBrand.equalsIgnoreCase("oneplus") || deviceBrand.equalsIgnoreCase("realme")) {
            return new OppoOaidGetter();
        }
        if (deviceBrand.equalsIgnoreCase("lenovo") || deviceBrand.equalsIgnoreCase("zuk")) {
            return new AppLogger();
        }
        if (deviceBrand.equalsIgnoreCase("nubia")) {
            return new OaidFetcher(2);
        }
        if (deviceBrand.equalsIgnoreCase("samsung")) {
            return new SamsungOaidGetter();
        }
        // Reached only when no brand string matched. A non-empty value in either property selects
        // HttpHelper, and getSystemProperty yields "" when a property can't be read, so a failed
        // lookup counts as absent.
        String property = getSystemProperty("ro.build.version.emui");
        String property1 = getSystemProperty("hw_sc.build.platform.version");
        boolean isHuawei = false;
        if (!TextUtils.isEmpty(property) || !TextUtils.isEmpty(property1)) {
            isHuawei = true;
        }
        if (isHuawei) {
            return new HttpHelper();
        } else if (deviceBrand.equalsIgnoreCase("meizu") || deviceBrand.equalsIgnoreCase("mblu")) {
            return new OaidFetcher(1);
        } else {
            return null;
        }
    }

    /**
     * Null parts become empty, so (null, "x") gives "[][x]".
     */
    public static String formatTagged(String primary, String secondary) {
        if (primary == null) {
            primary = "";
        }
        if (secondary == null) {
            secondary = "";
        }
        return String.format("[%s][%s]", primary, secondary);
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String) through reflection, since that
     * class isn't in the public SDK. Any Throwable, such as a missing class or method, leaves the
     * "" default.
     */
    public static String getSystemProperty(String property) {
        String replaceString = "";
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            replaceString = (String) systemPropertiesClass.getDeclaredMethod("get", new Class[]{String.class}).invoke(null, new Object[]{property});
        } catch (Throwable th) {
        }
        return replaceString;
    }

    // Clears the system property and deletes its copy under ".SystemConfig" on external storage.
    // Returns "" when that file was deleted, otherwise null.
    public static String clearSystemConfig(String key) {
        try {
            // Removes the JVM system property. A null or empty key makes clearProperty throw,
            // which is ignored so the file step still runs.
            System.clearProperty(key);
        } catch (Throwable ignored) {
        }
        String result = "";
        if (isBlank("")) {
            // Builds the relative path ".SystemConfig/<key>", which is resolved below the external
            // storage root.
            String path = android.support.v4.media.StringBuilderEnd.appendTwo(new StringBuilder(".SystemConfig"), File.separator,
                    key);
            try {
                if (isExternalStorageAvailable()) {
                    String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File file = new File(absolutePath, path);
                    if (file.exists()) {
                        // Returns "" as soon as the file existed, whatever delete() reports.
                        file.delete();
                        return result;
                    }
                }
            } catch (Exception ignored) {
            }
            // Reached when storage isn't mounted, the file is absent or a lookup throws.
            result = null;
        }
        return result;
    }

    /**
     * Fills a fallback map with resultStatus, memo and an empty result, built from the CANCELED
     * entry before parsing, so a failed parse still returns those three keys. A successful parse
     * replaces the fallback whole, so keys missing from the response are absent rather than
     * defaulted.
     */
    public static Map<String, String> parseQueryParams(StatTracker statTracker, String response) {
        c status = c.b(c.CANCELED.b());
        HashMap<String, String> hashMap = new HashMap<>();
        Map<String, String> params = hashMap;
        hashMap.put("resultStatus", Integer.toString(status.b()));
        hashMap.put("memo", status.a());
        hashMap.put("result", "");
        try {
            params = parseKeyValues(response);
        } catch (Throwable th) {
            StatLogger.logError(statTracker, "biz", "FormatResultEx", th);
        }
        return params;
    }

    /**
     * Stores the token under "pref_trade_token" only when one was found and is non-empty;
     * otherwise this call leaves any stored token unchanged. Parse or store failures are logged as
     * "SaveTradeTokenError" and never reach the caller.
     */
    public static void persistTradeToken(StatTracker statTracker, Context context, String str) {
        try {
            String tradeToken = parseTradeToken(str);
            formatTagged("mspl", "trade token: " + tradeToken);
            if (!TextUtils.isEmpty(tradeToken)) {
                PrefStore.put(statTracker, context, "pref_trade_token", tradeToken);
            }
        } catch (Throwable th) {
            StatLogger.logError(statTracker, "biz", "SaveTradeTokenError", th);
            logExceptionJson(th);
        }
    }

    /**
     * Renders the throwable's stack trace into an in-memory writer. A failure there, including a
     * null argument, is swallowed.
     */
    public static void logExceptionJson(Throwable th) {
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            th.printStackTrace(printWriter);
            stringWriter.toString();
        } catch (Throwable th2) {
        }
    }

    /**
     * Anchoring on the start or on ';' keeps "memo" from matching inside "xmemo={...}". Group 2
     * stops at the first '}', so "a={1};memo={ok}" with "memo" gives "ok". fieldName goes into the
     * pattern unescaped, so regex metacharacters in it take effect. No match, or any error, gives
     * "?".
     */
    public static String extractResultField(String content, String fieldName) {
        try {
            Matcher matcher = Pattern.compile("(^|;)" + fieldName + "=\\{([^}]*?)\\}").matcher(content);
            if (matcher.find()) {
                return matcher.group(2);
            }
        } catch (Throwable ex) {
            logExceptionJson(ex);
        }
        return "?";
    }

    // Finds trade_token inside the "result={...}" section, quoted or not.
    public static String parseTradeToken(String str) {
        // The offsets are prefix lengths: 8 for "result={", 13 for "trade_token=\"" and 12 for
        // "trade_token=". For "resultStatus={9000};result={a=1&trade_token=\"T1\"}" the result
        // section yields the params "a=1" and "trade_token=\"T1\"", giving T1. The quoted form is
        // checked first so that both quotes get stripped; a value with only an opening quote falls
        // to the unquoted branch and keeps that quote.
        boolean empty = TextUtils.isEmpty(str);
        String token = null;
        if (empty) {
            return null;
        }
        String[] sections = str.split(";");
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].startsWith("result={") && sections[i].endsWith("}")) {
                String[] params = sections[i].substring(8, sections[i].length() - 1).split("&");
                for (int j = 0; j < params.length; j++) {
                    if (params[j].startsWith("trade_token=\"") && params[j].endsWith("\"")) {
                        token = params[j].substring(13, params[j].length() - 1);
                        // The break only leaves the parameter loop, so a later result section can
                        // still replace the token. Null is returned when no token is found.
                        break;
                    }
                    if (params[j].startsWith("trade_token=")) {
                        token = params[j].substring(12);
                        break;
                    }
                }
            }
        }
        return token;
    }

    /**
     * A null context returns null even when the sender already exists. On first use the method
     * creates the HiddenLoadingEvent under the class lock, hands it to ReportSender, then builds
     * the ReportSender. Later calls return that instance and ignore key.
     */
    public static ReportSink getReportSink(Context context, String key) {
        if (context == null) {
            return null;
        }
        if (ReportSender.instance == null) {
            HiddenLoadingEvent loadingEvent;
            synchronized (HiddenLoadingEvent.class) {
                if (HiddenLoadingEvent.instance == null) {
                    HiddenLoadingEvent.instance = new HiddenLoadingEvent(context, key);
                }
                loadingEvent = HiddenLoadingEvent.instance;
            }
            ReportSender.loadingEvent = loadingEvent;
            ReportSender.instance = new ReportSender();
        }
        return ReportSender.instance;
    }

    /**
     * right and bottom are cast, which truncates toward zero, so 10.9 becomes 10.
     */
    public static Rect createRect(int left, int top, double right, double bottom) {
        return new Rect(left, top, (int) right, (int) bottom);
    }

    // Blends two ARGB colors in linear color space.
    public static int interpolateColor(float fraction, int startColor, int endColor) {
        if (startColor == endColor) {
            return startColor;
        }
        // Alpha is blended as is. Each color channel is converted to linear light first and back
        // afterwards, then scaled to 0..255 and rounded.
        float startAlpha = ((startColor >> 24) & 255) / 255.0f;
        float startRed = srgbToLinear(((startColor >> 16) & 255) / 255.0f);
        float startGreen = srgbToLinear(((startColor >> 8) & 255) / 255.0f);
        float startBlue = srgbToLinear((startColor & 255) / 255.0f);
        float endRed = srgbToLinear(((endColor >> 16) & 255) / 255.0f);
        float endGreen = srgbToLinear(((endColor >> 8) & 255) / 255.0f);
        float endBlue = srgbToLinear((endColor & 255) / 255.0f);
        float alpha = androidx.appcompat.graphics.drawable.Interpolation.lerp(((endColor >> 24) & 255) / 255.0f, startAlpha, fraction, startAlpha);
        float red = androidx.appcompat.graphics.drawable.Interpolation.lerp(endRed, startRed, fraction, startRed);
        float green = androidx.appcompat.graphics.drawable.Interpolation.lerp(endGreen, startGreen, fraction, startGreen);
        float blue = androidx.appcompat.graphics.drawable.Interpolation.lerp(endBlue, startBlue, fraction, startBlue);
        float redOut = linearToSrgb(red) * 255.0f;
        float greenOut = linearToSrgb(green) * 255.0f;
        float blueOut = linearToSrgb(blue) * 255.0f;
        int alphaBits = Math.round(alpha * 255.0f) << 24;
        // Each channel lands in its own byte with alpha highest, so a fully opaque result is a
        // negative int.
        int rgb = Math.round(redOut) << 16 | alphaBits | Math.round(greenOut) << 8;
        return Math.round(blueOut) | rgb;
    }

    /**
     * The lower bound is size*(1 - scale), and the offset current - start is clamped into [bound,
     * 0]. With size 1000 and scale 2 the bound is -1000, so -1500 becomes -1000 and 200 becomes 0.
     * At scale 1 the offset is pinned to 0.
     */
    public static float computeEdgeLimit(float start, double scale, int size, float current) {
        double sizeValue = size;
        double minOffset = scale == 1.0d ? 0.0d : sizeValue - scale * sizeValue;
        return (float) Math.max(Math.min((double) current - start, 0.0d), minOffset);
    }

    /**
     * Subtracts half the size gained going from previousScale to scale, which keeps the view
     * center in place, then clamps like computeEdgeLimit. Size 1000, previousScale 1, scale 2 and
     * offset 0 give -500.
     */
    public static float computeOverscrollLimit(float scale, double previousScale, int size, float offset) {
        double scaleValue = scale;
        double sizeValue = size;
        double minOffset = scaleValue == 1.0d ? 0.0d : sizeValue - scaleValue * sizeValue;
        return (float) Math.max(Math.min(offset - (scaleValue - previousScale) * sizeValue / 2.0d, 0.0d), minOffset);
    }

    /**
     * The lower bound uses the larger of the scaled, zoomed content and the scaled view. viewSize
     * 1000, contentSize 800, scale 1.5 and zoom 1 give max(1200, 1500), so the bound is -500.
     * Unlike the two methods above, there is no special case at scale 1.
     */
    public static float computeMaxLimit(float scale, double previousScale, int contentSize, int viewSize, float offset, double zoom) {
        double scaleValue = scale;
        double viewSizeValue = viewSize;
        return (float) Math.max(viewSizeValue - Math.max(contentSize * scaleValue * zoom, scaleValue * viewSizeValue),
                Math.min(offset - (scaleValue - previousScale) * viewSizeValue / 2.0d, 0.0d));
    }

    /**
     * Uses the same clamp as computeEdgeLimit, but the bound comes from content or view size times
     * zoom and scale. Both the bound and the result are logged at debug level under "CoreUtil".
     */
    public static float computeScrollLimit(float start, double scale, double zoom, int contentSize, int viewSize, float position) {
        double viewSizeValue = viewSize;
        double limit = viewSizeValue - Math.max(contentSize * zoom * scale, zoom * viewSizeValue);
        float result = (float) Math.max(Math.min((double) position - start, 0.0d), limit);
        Log.d("CoreUtil", "limit :" + limit + " re:" + result);
        return result;
    }

    // Keeps the zoom level between 1 and 20.
    public static float clampScale(double zoom, float delta) {
        // The integer bounds widen to double, so zoom 19.5 with delta 1 gives 20, and zoom 1 with
        // delta -0.5 gives 1.
        return (float) Math.max(1, Math.min(zoom + delta, 20));
    }

    public static String getGatewayUrl(Context context) {
        String gatewayUrl = "https://mobilegw.alipay.com/mgw.htm";
        // i2 stays 1 only in SANDBOX, which selects that gateway; every other environment except
        // PRE_SANDBOX gets the production URL.
        int i2 = 1;
        if (EnvUtils.geEnv() == EnvUtils.EnvEnum.PRE_SANDBOX) {
            return "https://mobilegw.alipaydev.com/mgw.htm";
        }
        if (EnvUtils.geEnv() != EnvUtils.EnvEnum.SANDBOX) {
            i2 = 0;
        }
        if (i2 != 0) {
            return "https://mobilegw.dl.alipaydev.com/mgw.htm";
        }
        if (context == null) {
            return gatewayUrl;
        }
        TextUtils.isEmpty(gatewayUrl);
        return gatewayUrl;
    }

    /**
     * scaledDensity includes the user's font scale, and adding 0.5 before the cast rounds halves
     * up, so 14sp at 2.75 gives 38.5 + 0.5, which is 39.
     */
    public static int spToPx(Context context, float f) {
        return (int) ((context.getApplicationContext().getResources().getDisplayMetrics().scaledDensity * f) + 0.5f);
    }

    /**
     * isPrimitive also covers void.class. Besides primitives, String, the eight boxed wrappers and
     * Void count as simple. A null class throws NullPointerException.
     */
    public static boolean isSimpleType(Class<?> cls) {
        if (cls.isPrimitive()) {
            return true;
        }
        if (cls.equals(String.class)) {
            return true;
        }
        if (cls.equals(Integer.class)) {
            return true;
        }
        if (cls.equals(Long.class)) {
            return true;
        }
        if (cls.equals(Double.class)) {
            return true;
        }
        if (cls.equals(Float.class)) {
            return true;
        }
        if (cls.equals(Boolean.class)) {
            return true;
        }
        if (cls.equals(Short.class)) {
            return true;
        }
        if (cls.equals(Character.class)) {
            return true;
        }
        if (cls.equals(Byte.class)) {
            return true;
        }
        return cls.equals(Void.class);
    }

    public static boolean isExternalStorageAvailable() {
        String externalStorageState = Environment.getExternalStorageState();
        // Both read-write "mounted" and read-only "mounted_ro" count; any other state, or an empty
        // one, returns false.
        if (externalStorageState == null || externalStorageState.length() <= 0 || !(externalStorageState.equals("mounted") || externalStorageState.equals("mounted_ro"))) {
            return false;
        }
        return Environment.getExternalStorageDirectory() != null;
    }

    /**
     * null, "" and whitespace-only strings count as blank. Character.isWhitespace excludes the
     * no-break space U+00A0, so a string of only that character is not blank.
     */
    public static boolean isBlank(String str) {
        if (str != null) {
            int length = str.length();
            if (length != 0) {
                for (int i2 = 0; i2 < length; i2++) {
                    if (!Character.isWhitespace(str.charAt(i2))) {
                        return false;
                    }
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Null-safe equality: two nulls are equal, and a null against a non-null is not.
     */
    public static boolean equalsNullable(String str, String str2) {
        if (str == null) {
            return str2 == null;
        }
        return str.equals(str2);
    }

    /**
     * Unlike spToPx this truncates, so 11dp at density 1.5 gives 16.5 and then 16.
     */
    public static int dpToPx(Context context, float dp) {
        float metric = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
        return (int) metric;
    }

    /**
     * Returns null when the file is missing. Otherwise all lines are joined with no separators,
     * because readLine drops line endings. An IOException raised before the reader exists returns
     * the empty text. One raised after falls through to close and returns what was read so far.
     * Other throwables close the reader and are rethrown.
     */
    public static String readFileContent(String parentPath, String fileName) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            File file = new File(parentPath, fileName);
            if (!file.exists()) {
                return null;
            }
            fis = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
        } catch (IOException e) {
            if (reader == null) {
                return sb.toString();
            }
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e2) {
                }
            }
            throw th;
        }
        try {
            reader.close();
        } catch (Throwable e3) {
        }
        return sb.toString();
    }

    /**
     * %02x on a Byte adds 256 to negative values, so each byte gives exactly two lowercase hex
     * digits and the result is 40 characters. Blank input, or any exception, gives null.
     */
    public static String sha1Hex(String str) {
        try {
            if (isBlank(str)) {
                return null;
            }
            MessageDigest instance = MessageDigest.getInstance("SHA-1");
            instance.update(str.getBytes("UTF-8"));
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder();
            for (int i2 = 0; i2 < digest.length; i2++) {
                sb.append(String.format("%02x", new Object[]{Byte.valueOf(digest[i2])}));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Produces the same output as sha1Hex for every input.
     */
    public static String sha1HexString(String str) {
        try {
            if (isBlank(str)) {
                return null;
            }
            MessageDigest instance = MessageDigest.getInstance("SHA-1");
            instance.update(str.getBytes("UTF-8"));
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder();
            for (int i2 = 0; i2 < digest.length; i2++) {
                sb.append(String.format("%02x", new Object[]{Byte.valueOf(digest[i2])}));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    // Gzips the text and prefixes it with its length (4 bytes, little endian), URL-safe Base64 encoded.
    public static String gzipBase64(String str) {
        try {
            // The stored length is str.length(), a count of UTF-16 chars rather than UTF-8 bytes,
            // so "héllo" stores 5 while its gzip input is 6 bytes.
            byte[] copyOf = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(str.length()).array();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.length());
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(str.getBytes("UTF-8"));
            // Closing the gzip stream before toByteArray flushes the last deflate block and the
            // trailer; without it the copied bytes would be cut short.
            gZIPOutputStream.close();
            byteArrayOutputStream.close();
            byte[] destination = new byte[(byteArrayOutputStream.toByteArray().length + 4)];
            System.arraycopy(copyOf, 0, destination, 0, 4);
            System.arraycopy(byteArrayOutputStream.toByteArray(), 0, destination, 4, byteArrayOutputStream.toByteArray().length);
            return Base64.encodeToString(destination, 8);
        } catch (Exception e) {
            // Any exception, including one from a null str, gives "".
            return "";
        }
    }

    /**
     * Only the piece between the first and second '=' is kept, and all double quotes are removed,
     * so "a=\"b\"=c" gives b. No '=', or nothing after it as in "k=", gives null because split
     * drops trailing empty pieces. A null input throws.
     */
    public static String processValueAfterEquals(String input) {
        String result = null;
        String[] tmpString = input.split("=");
        if (tmpString.length > 1) {
            result = tmpString[1];
            if (result.contains("\"")) {
                result = result.replaceAll("\"", "");
            }
        }
        return result;
    }

    public static void shareImages(Activity context, List<String> fileList, boolean multiple) {
        if (multiple) {
            if (fileList.size() == 1) {
                ShareHelper.share(context, fileList.get(0), null, null, null);
            } else {
                ShareHelper.share(context, null, fileList, null, null);
            }
        } else {
            new talvaria.imagetotext.pdfscanner.camera.scanner.utils.share.ShareTask(context, FileUtils.getCacheUris(context, fileList))
                    .execute("image/*");
        }
    }

    public static Class<?> getRawClass(Type type) {
        // Unwraps ParameterizedType layers until a Class remains, so List<String> gives
        // List.class. Type variables, wildcards, generic array types and null throw
        // IllegalArgumentException.
        while (!(type instanceof Class)) {
            if (!(type instanceof ParameterizedType)) {
                throw new IllegalArgumentException("TODO");
            }
            type = ((ParameterizedType) type).getRawType();
        }
        return (Class) type;
    }

    public static String getValueOrDefault(Map<String, String> map, String key, String defaultValue) {
        // The default is used for a null map, a missing key or a key mapped to null; an empty
        // value is returned as is.
        if (map == null) {
            return defaultValue;
        }

        String value = map.get(key);
        if (value == null) {
            return defaultValue;
        }

        return value;
    }

    public static synchronized void saveEncryptedPref(Context context, String prefName, String key, String value) {
        // The synchronized method and this block lock the same reentrant class monitor, so the
        // block adds no extra waiting. Blank names or keys and a null context save nothing.
        // Otherwise only this one encrypted entry is written, leaving other keys in that file
        // untouched. Any failure is swallowed, so the caller can't tell whether the value was
        // stored.
        synchronized (AlipaySdkUtils.class) {
            if (isBlank(prefName) || isBlank(key) || context == null) {
                return;
            }
            try {
                String encrypted = PrefsCipher.encrypt(PrefsCipher.getKey(), value);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(key, encrypted);
                SharedPrefsSaver.saveStringMap(context, prefName, hashMap);
            } catch (Throwable th) {
            }
        }
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
