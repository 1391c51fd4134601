/*
 * Static helpers for a document scanner app: naming new files, reading page text out of a PDF
 * result JSON, converting units and reading screen size, classifying the SIM and mobile data
 * state, hashing and encoding strings, setting the activity theme, starting view animations,
 * subscribing to EventBus and writing ZIP archives. The methods share no state. applyTheme reads
 * the dark-mode preference and hands it to applyThemeByName, and zipFiles and zipDirectory both
 * use the same 2048-byte buffered copy loop.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.utils;

import app.permission.IntLogger;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.me.utils.R;
import com.obmeren.publicklib.PubBaseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import logging.DebugLog;

import app.camera.Base64Codec;

import prefs.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    public static String defaultFileName() {
        // The millisecond timestamp makes names created at different moments differ, for example a
        // label followed by " 1700000000000".
        return PubBaseApplication.instance.getString(com.yalantis.ucrop.R.string.image_new_file)
                + " "
                + System.currentTimeMillis();
    }

    /**
     * Returns true only when the "text" object has a string under the key found at index position
     * of the "img" array. A missing "img", an index out of range or a missing key all throw
     * JSONException and give false.
     */
    public static boolean hasTextAt(JSONObject originPdfJsonResult, int position) {
        IntLogger.logWithNumber("HasTransText:", position);
        // Starts as an empty object so that, when "text" is absent, the lookup below throws and
        // the result is false.
        JSONObject textJsonResult = new JSONObject();
        try {
            if (originPdfJsonResult.has("text")) {
                textJsonResult = originPdfJsonResult.getJSONObject("text");
            }

            textJsonResult.getString((String) originPdfJsonResult.getJSONArray("img").get(position));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static int dpToPx(Context c, float f) {
        // The 0.5 rounds to the nearest pixel instead of truncating: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) ((f * c.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static String encodeText(String s) {
        try {
            // getBytes() uses the platform default charset. Any failure is logged and turns into
            // an empty string, so callers cannot tell a failure apart from empty input.
            return Base64Codec.encode(s.getBytes());
        } catch (Throwable throwable) {
            DebugLog.error(throwable.getMessage());
            return "";
        }
    }

    /**
     * Returns -1 when there is no SIM operator and -2 when mobile data is off or cannot be read.
     * Otherwise it returns 2, 1 or 3 for the listed operator code groups, or 0 for any other
     * operator.
     */
    public static int getSimCarrierType(Context context) {
        if (TextUtils.isEmpty(((TelephonyManager) context.getSystemService("phone")).getSimOperator())) {
            return -1;
        }

        boolean isMobileDataOn = false;
        try {
            // getMobileDataEnabled is reached by reflection, so any failure (missing method,
            // access or invoke error) is caught below and counts as data off.
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            isMobileDataOn = (Boolean) getMobileDataEnabledMethod.invoke((ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE));
        } catch (Throwable throwable) {
            isMobileDataOn = false;
        }
        if (!isMobileDataOn) {
            return -2;
        }

        String operator = ((TelephonyManager) context.getSystemService("phone")).getSimOperator();
        // 中国联通
        if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            return 2;
        }

        // 中国移动
        if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) ||
                "46007".equals(operator)) {
            return 1;
        }

        // 中国电信
        if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            return 3;
        }

        return 0;
    }

    public static String getFileName(String str) {
        // Returns the part after the last "/": "a/b/c.png" gives "c.png". String.split drops
        // trailing empty strings, so "a/b/" gives "b". A path with no "/" comes back unchanged.
        String[] split = str.split("/");
        return split[split.length - 1];
    }

    public static String getDocumentsDirectory() {
        return (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + "smw");
    }


    /**
     * Returns the MD5 digest as 32 uppercase hex characters, from the UTF-8 bytes of str.
     */
    public static String md5(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] bytes = messageDigest.digest();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // toHexString drops leading zeros, so single-digit bytes get a "0" prefix: byte 0x0A
            // gives "a", which is padded to "0a" and then uppercased to "0A".
            if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                stringBuffer.append("0").append(Integer.toHexString(0xFF & bytes[i]));
            } else {
                stringBuffer.append(Integer.toHexString(0xFF & bytes[i]));
            }
        }
        return stringBuffer.toString().toUpperCase();
    }

    public static String formatDateFileName() {
        // A second-resolution timestamp, so two names created within the same second are
        // identical.
        return PubBaseApplication.instance.getString(com.yalantis.ucrop.R.string.image_new_file)
                + " "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }


    public static String getDateFileName() {
        return PubBaseApplication.instance.getString(com.yalantis.ucrop.R.string.image_new_file)
                + " "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static int getScreenHeight(Context c) {
        return c.getResources().getDisplayMetrics().heightPixels;
    }


    public static boolean isValidPhoneNumber(String phoneNumber) {
        // Checks only the length of 11 and the leading "1"; the other characters are not tested to
        // be digits.
        return !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11 && phoneNumber.startsWith("1");
    }

    public static void registerSubscriber(Object object) {
        EventBus eventBus = EventBus.getDefault();
        // EventBus throws if an object is registered twice, so the check makes repeated calls
        // harmless.
        if (!eventBus.isRegistered(object)) {
            eventBus.register(object);
        }
    }

    public static void postEvent(Object object) {
        EventBus.getDefault().post(object);
    }

    public static void applyTheme(String colorStr, Context context) {
        // Read isAllowDark from SharedPreferences
        boolean isAllowDark = AppPreferences.getInstance(context)
                .store.preferences.getBoolean("isAllowDark", false);

        applyThemeByName(colorStr, context, isAllowDark);
    }

    /**
     * Must run before the activity inflates its views, since setTheme only affects views created
     * afterwards.
     */
    public static void applyThemeByName(String colorName, Context context, boolean isAllowDark) {
        if (isAllowDark) {
            // Check if the device is in dark mode
            boolean isDarkMode = (context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_YES) != 0;

            if (isDarkMode) {
                // If the device is in dark mode, set the dark theme
                context.setTheme(R.style.AppThemeDark);
                return;
            }
        }


        // The fallback is the green-white style for the two package names checked below and the
        // plain white style for every other package.
        int defaultThemeResId;
        if ("com.camera.scanner.imagetotext.pdfcreator".equals(context.getPackageName())) {
            defaultThemeResId = R.style.AppThemeGreenWhite;
        } else {
            defaultThemeResId = R.style.AppThemeWhite;
        }
        if ("com.prilaria.cam.scanner.light".equals(context.getPackageName())) {
            defaultThemeResId = R.style.AppThemeGreenWhite;
        }

        switch (colorName) {
            case "cyan":
                context.setTheme(R.style.AppThemeCyan);
                break;
            case "green":
                context.setTheme(R.style.AppThemeGreen);
                break;
            case "orange":
                context.setTheme(R.style.AppThemeOrange);
                break;
            case "purple":
                context.setTheme(R.style.AppThemePurple);
                break;
            case "pink":
                context.setTheme(R.style.AppThemePink);
                break;
            case "yellow":
                context.setTheme(R.style.AppThemeYellow);
                break;
            case "dark":
                context.setTheme(R.style.AppThemeDark);
                break;
            case "white":
                // Both package branches pick defaultThemeResId, so "white" ends up the same as the
                // default case.
                if ("com.camera.scanner.imagetotext.pdfcreator".equals(context.getPackageName())) {
                    context.setTheme(defaultThemeResId);
                } else if ("com.prilaria.cam.scanner.light".equals(context.getPackageName())) {
                    context.setTheme(defaultThemeResId);
                } else {
                    context.setTheme(R.style.AppThemeWhite);
                }
                break;
            default:
                context.setTheme(defaultThemeResId);
                break;
        }
    }

    public static void startPulseAnimation(View imageView) {
        // Scales from 100% to 107% around the view's center; pivots of 0.5 relative to the view
        // mean it grows evenly on all sides.
        ScaleAnimation pulseAnimation = new ScaleAnimation(1.0f, 1.07f, 1.0f, 1.07f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(700);
        pulseAnimation.setFillAfter(false);
        // REVERSE makes each repeat run back down, so one grow-and-shrink takes 1400 ms. With
        // 99999 repeats the pulse lasts about 700 ms × 100000, roughly 19 hours. With fillAfter
        // false the view returns to normal size when it stops.
        pulseAnimation.setRepeatCount(99999);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        imageView.startAnimation(pulseAnimation);
    }

    public static void shakeView(Context context, View view) {
        Animation animShake = AnimationUtils.loadAnimation(context, R.anim.shake_review);
        view.startAnimation(animShake);
    }

    /**
     * Writes each source file as a flat entry named by its last path segment, plus ".png" when
     * isAppendExtName is set. Any exception, including ZipException for two sources with the same
     * file name, returns false and may leave a partial archive at zipFile.
     */
    public static boolean zipFiles(List<String> sourcePath, String zipFile, boolean isAppendExtName) {
        int BUFFER_SIZE = 2048;

        DebugLog.debugObject("sourcePaths: " + sourcePath.toString());
        DebugLog.debugObject("zipFilePath: " + zipFile.toString());
        ZipOutputStream zos = null;
        BufferedInputStream origin = null;
        try {
            FileOutputStream fos = new FileOutputStream(zipFile);
            zos = new ZipOutputStream(new BufferedOutputStream(fos));
            for (String sp : sourcePath) {
                byte data[] = new byte[BUFFER_SIZE];
                FileInputStream fi = new FileInputStream(sp);

                origin = new BufferedInputStream(fi, BUFFER_SIZE);

                String extName = "";
                if (isAppendExtName) {
                    extName = ".png";
                }

                ZipEntry entry = new ZipEntry(getFileName(sp) + extName);
                zos.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                    zos.write(data, 0, count);
                }
                origin.close();
            }
            // Closing the stream writes the archive's central directory; the finally block closes
            // both streams again, and a second close on them is ignored.
            zos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(origin);
            closeQuietly(zos);
        }

        return true;
    }

    /**
     * Ignores IOException on close so cleanup in a finally block cannot replace the original
     * outcome.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static int getScreenWidth(Context c) {
        return c.getResources().getDisplayMetrics().widthPixels;
    }

    public static void removeSubscriber(Object object) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(object)) {
            eventBus.unregister(object);
        }
    }

    /**
     * Recursively adds every file under folder whose path ends with extName, or every file when
     * extName is null. Each entry is named by its path with the first baseLength characters cut
     * off: for folder "/x/docs" and baseLength 8 ("/x/docs/"), "/x/docs/a/b.pdf" becomes
     * "a/b.pdf". The caller owns zipOutputStream and must close it. Directories get no entries of
     * their own, so empty ones do not appear.
     */
    public static void zipDirectory(ZipOutputStream zipOutputStream, File folder, int baseLength, String extName) throws IOException {
        for (final File file : folder.listFiles()) {
            if (file.isDirectory()) {
                zipDirectory(zipOutputStream, file, baseLength, extName);
            } else {
                DebugLog.debugObject("zipSubDirectory6:" + file.getAbsolutePath());

                if (extName == null || file.getAbsolutePath().endsWith(extName)) {
                    int BUFFER_SIZE = 2048;
                    byte data[] = new byte[BUFFER_SIZE];
                    String unmodifiedFilePath = file.getPath();
                    String relativePath = unmodifiedFilePath
                            .substring(baseLength);
                    FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                    BufferedInputStream origin = new BufferedInputStream(fi, BUFFER_SIZE);
                    ZipEntry entry = new ZipEntry(relativePath);
                    // putNextEntry closes the previous entry, so no explicit closeEntry is needed
                    // between files.
                    zipOutputStream.putNextEntry(entry);
                    int count;
                    while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                        zipOutputStream.write(data, 0, count);
                    }
                    origin.close();
                }
            }
        }
    }
}
