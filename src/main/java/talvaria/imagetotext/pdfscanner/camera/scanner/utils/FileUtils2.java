/*
 * Static helpers for a document scanner. They build storage paths under directories from
 * PubDevice.getPath, and derive sibling variants of an image path by suffix (_edit, _crop, _temp,
 * _sj, _qfz). They also copy, move and delete files and whole documents, and read and write text
 * and bitmaps. A document is a JSON info file whose "img" array names page images kept in the
 * getImagePath directory, with optional "text", "pdf", "filter", "img_change", "type", "tag" and
 * "date_create" keys. Moving a document copies each file into the recycle directories before
 * deleting the original. The only static state written belongs to DocListActivity.folderCount, set
 * by loadDocumentList, and MediaScanHelper.mediaScannerConnection, set by saveImageToGallery.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.utils;

import app.permission.FileExistence;

import app.permission.IntLogger;

import app.doclist.LogUtils;

import config2.ScanQualityConfig;

import app.camera.MediaScanHelper;
import app.camera.MediaScanClient;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.media.StringJoinThree;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean;

import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.FileResult;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import logging.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; every method takes its inputs as arguments and reports failures
 * through logs or return values rather than exceptions, with getDateCreate, containsFileName and
 * saveStreamToFile as the exceptions that can throw.
 */
public class FileUtils2 {

    /**
     * Evaluated once when the class loads, so it reflects the public Pictures directory as
     * reported at that moment, with a PDFScanner child appended.
     */
    public static final String pdfScannerDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "PDFScanner";

    /**
     * Builds the _temp sibling from the stripped base, so the original, _edit or _crop path of a
     * page all target the same file; for example "/a/p_edit" removes "/a/p_temp". A missing file
     * is a no-op and the delete result is ignored.
     */
    public static void deleteTempFile(String str) {
        String stripEditSuffix = stripEditSuffix(str);
        String str2 = stripEditSuffix + "_temp";
        File file = new File(str2);
        if (file.exists()) {
            Logs.debugObject("deleteTemp: " + str2);
            file.delete();
        }
    }

    /**
     * Recompresses the image in place at ScanQualityConfig.captureQuality and returns nothing.
     * Callers can't tell success from failure, which is only logged. A null or empty path does
     * nothing.
     */
    public static void compressImage(String str) {
        if (!TextUtils.isEmpty(str)) {
            long currentTimeMillis = System.currentTimeMillis();
            // Checked before any work so a full-quality setting leaves the file byte-for-byte
            // untouched and skips the cost of a compression pass.
            if (ScanQualityConfig.captureQuality == 100) {
                Logs.debugObject("压缩质量为100，所以不压缩");
                return;
            }
            Logs.debugObject("压缩前文件大小：" + FileUtils.getFileSizeText(str));
            int quality = ScanQualityConfig.captureQuality;
            // outFilePath equals the source and overrideSource is set, so the compressed output
            // replaces the original file rather than producing a copy.
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            options.quality = quality;
            options.outFilePath = str;
            options.overrideSource = true;
            // compressSync blocks the calling thread until the file is written; the FileResult
            // carries success, the output file and, on failure, the throwable logged below.
            FileResult filesync = Tiny.getInstance().source(new File(str)).asFile().withOptions(options).compressSync();
            Logs.debugObject("压缩后文件大小：" + filesync.toString());
            if (filesync.success) {
                Logs.debugObject("压缩后文件大小：" + FileUtils.getFileSizeText(filesync.outfile) + " === " + (System.currentTimeMillis() - currentTimeMillis));
                return;
            }
            Logs.debugObject("压缩失败：" + filesync.throwable);
        }
    }

    /**
     * Copies either a content URI, opened through the application's ContentResolver, or a plain
     * file path to saveFileName, overwriting any existing file there. Returns true only after the
     * whole stream has been written and closed; any exception gives false. moveFile and
     * moveDocument delete their sources only on a true result.
     */
    public static boolean copyFile(String fileNameFrom, String saveFileName) {
        try {
            // A prefix test on the raw string, so any path beginning with "content" is parsed as a
            // URI rather than opened as a file.
            if (fileNameFrom.startsWith("content")) {
                Context context = PubBaseApplication.instance;
                Uri uri = Uri.parse(fileNameFrom);
                boolean copyUriAlternative = false;
                if (fileNameFrom.startsWith("content")) {
                    ContentResolver contentResolver = context.getContentResolver();
                    try {
                        InputStream inputStream = contentResolver.openInputStream(uri);
                        // openInputStream can give null; then nothing is written and the method
                        // returns false.
                        if (inputStream != null) {
                            FileOutputStream fileOutputStream = new FileOutputStream(saveFileName);
                            // Copies in 1024-byte chunks until read returns -1; each write uses
                            // the count actually read so the final partial chunk is not padded.
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int i = inputStream.read(buffer);
                                if (-1 == i) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, i);
                            }
                            inputStream.close();
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            // Set only after both streams closed without throwing; any Throwable
                            // above leaves it false.
                            copyUriAlternative = true;
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                return copyUriAlternative;
            }
            // The three checks run in order, each logging its own reason and returning false
            // before any output file is opened, so a bad source never truncates the target.
            File oldfile = new File(fileNameFrom);
            if (!oldfile.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldfile.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldfile.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            } else {
                FileInputStream fileInputSteam = new FileInputStream(fileNameFrom);
                FileOutputStream fos = new FileOutputStream(saveFileName);
                byte[] buffer2 = new byte[1024];
                while (true) {
                    int byteRead = fileInputSteam.read(buffer2);
                    if (-1 == byteRead) {
                        break;
                    }
                    fos.write(buffer2, 0, byteRead);
                }
                fileInputSteam.close();
                fos.flush();
                fos.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("pdfscanner", "006---" + e.getMessage());
            return false;
        }
    }

    /**
     * Copies the directory tree at oldPath into newPath, creating newPath and missing parents
     * first. Files of the same name in the target are overwritten. The first failure returns false
     * and leaves whatever was already copied in place.
     */
    public static boolean copyFolder(String oldPath, String newPath) {
        try {
            File newFile = new File(newPath);
            if (!newFile.exists() && !newFile.mkdirs()) {
                Log.e("--Method--", "copyFolder: cannot create directory.");
                return false;
            }
            // list() gives null when oldPath is not a readable directory; the loop then throws
            // NullPointerException, which the catch below turns into false.
            for (String fileName : new File(oldPath).list()) {
                // Avoids a doubled separator when oldPath already ends with one; the recursive
                // call below builds child paths with "/" directly.
                File temp = new File(oldPath.endsWith(File.separator) ? oldPath + fileName : oldPath + File.separator + fileName);
                if (temp.isDirectory()) {
                    // Subdirectories recurse depth-first, and a failure anywhere below stops the
                    // whole copy.
                    if (!copyFolder(oldPath + "/" + fileName, newPath + "/" + fileName)) {
                        return false;
                    }
                } else if (!temp.exists()) {
                    Log.e("--Method--", "copyFolder:  oldFile not exist.");
                    return false;
                } else if (!temp.isFile()) {
                    Log.e("--Method--", "copyFolder:  oldFile not file.");
                    return false;
                } else if (!temp.canRead()) {
                    Log.e("--Method--", "copyFolder:  oldFile cannot read.");
                    return false;
                } else {
                    FileInputStream fileInputStream = new FileInputStream(temp);
                    // The target keeps the source file's name inside newPath.
                    FileOutputStream fileOutputStream = new FileOutputStream(newPath + "/" + temp.getName());
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int len = fileInputStream.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the stream into a file named str inside the getTempDirPath directory and returns that
     * File, or null for a null stream. An existing file of the same name is replaced. The caller
     * keeps ownership of inputStream and must close it.
     */
    public static File saveStreamToFile(InputStream inputStream, String str) throws IOException {
        if (inputStream == null) {
            return null;
        }
        byte[] bArr = new byte[8192];
        File file = new File(getTempDirPath(str));
        // Canonical paths resolve ".." segments and symbolic links, so a name such as "../x"
        // resolves outside the temp directory and throws IOException before anything is written.
        String basePath = new File(getTempDirPath("")).getCanonicalPath();
        // Requiring the base plus a separator as the prefix also rejects a sibling directory whose
        // name merely starts with the temp directory's name.
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + str);
        }
        if (file.exists()) {
            file.delete();
        }
        OutputStream outputStream = new FileOutputStream(file);
        while (true) {
            // Reads 8192-byte chunks until -1; only the count returned by each read is written.
            int read = inputStream.read(bArr);
            if (read != -1) {
                outputStream.write(bArr, 0, read);
            } else {
                outputStream.flush();
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return file;
            }
        }
    }

    /**
     * Same derivation as deleteTempFile but for the _crop variant, e.g. "/a/p_edit" removes
     * "/a/p_crop".
     */
    public static void deleteCropFile(String str) {
        String stripEditSuffix = stripEditSuffix(str);
        String str2 = stripEditSuffix + "_crop";
        File file = new File(str2);
        if (file.exists()) {
            Logs.debugObject("deleteCrop: " + str2);
            file.delete();
        }
    }

    /**
     * Path helper pattern used by all the get*Path methods below: an empty name returns the base
     * directory from PubDevice.getPath, otherwise the base, "/" and the name go to
     * StringJoinThree.join. A null name throws NullPointerException from equals.
     */
    public static String getDataJsonPath(String fileName) {
        String path = PubDevice.getPath("jsonData/data");
        if (!fileName.equals("")) {
            return StringJoinThree.join(path, "/", fileName);
        }
        return path;
    }

    /**
     * Removes the _edit sibling; because the input is stripped first, passing the _edit path
     * itself removes that same file.
     */
    public static void deleteEditFile(String str) {
        String stripEditSuffix = stripEditSuffix(str);
        String str2 = stripEditSuffix + "_edit";
        File file = new File(str2);
        if (file.exists()) {
            Logs.debugObject("deleteEdit: " + str2);
            file.delete();
        }
    }

    /**
     * Removes the _sj sibling of the stripped base path; a missing file is silently ignored.
     */
    public static void deleteSjFile(String str) {
        String stripEditSuffix = stripEditSuffix(str);
        String str2 = stripEditSuffix + "_sj";
        File file = new File(str2);
        if (file.exists()) {
            Logs.debugObject("deleteSj: " + str2);
            file.delete();
        }
    }

    /**
     * Euclidean distance, e.g. (0,0) to (3,4) gives 5. The squares are summed in int, so
     * coordinate differences beyond about 46340 overflow before the conversion to double.
     */
    public static float distance(int x1, int y1, int x2, int y2) {
        int x = x2 - x1;
        int y = y2 - y1;
        return (float) Math.abs(Math.sqrt((double) ((y * y) + (x * x))));
    }

    /**
     * Applies the flag to every descendant depth-first, recursing into nested groups; viewGroup
     * itself is left unchanged.
     */
    public static void setViewGroupEnabled(ViewGroup viewGroup, boolean z) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = viewGroup.getChildAt(i);
            v.setEnabled(z);
            if (v instanceof ViewGroup) {
                setViewGroupEnabled((ViewGroup) v, z);
            }
        }
    }

    /**
     * Same path pattern for the export directory.
     */
    public static String getExportPath(String fileName) {
        String path = PubDevice.getPath("jsonData/export");
        if (!fileName.equals("")) {
            return StringJoinThree.join(path, "/", fileName);
        }
        return path;
    }

    /**
     * Thresholds are 1024^3 and 1024^2 bytes; anything smaller is shown in KB. The "#.00" pattern
     * keeps two decimals with no leading zero, so 1536 gives "1.50KB", 5242880 gives "5.00MB" and
     * 512 gives ".50KB". Any throwable gives "".
     */
    public static String formatFileSize(long size) {
        try {
            Logs.debugObject("size:" + size);
            DecimalFormat df = new DecimalFormat("#.00");
            if (size >= 1073741824) {
                return df.format(((double) size) / 1024.0d / 1024.0d / 1024.0d) + "GB";
            } else if (size >= 1048576) {
                return df.format(((double) size) / 1024.0d / 1024.0d) + "MB";
            } else {
                return df.format(((double) size) / 1024.0d) + "KB";
            }
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Exact, case-sensitive match against the direct entries of dir. A missing or unreadable dir
     * makes list() return null and the loop throws NullPointerException to the caller.
     */
    public static boolean containsFileName(String dir, String fileName) {
        String[] list = new File(dir).list();
        for (String item : list) {
            if (item.equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the direction from center to target in degrees within [0, 360), counterclockwise
     * from the positive x axis with y growing downward as on screen. Examples: center (0,0) to
     * target (1,-1) gives 45, and to (-1,1) gives 225.
     */
    public static float angleBetween(double centerX, double centerY, double targetX, double targetY) {
        // atan of the absolute slope gives the reference angle in [0, 90]; 3.1415926535898 is pi,
        // converting radians to degrees. A target straight above or below divides by zero, giving
        // 90 here.
        double angle = Math.atan(Math.abs((targetY - centerY) / (targetX - centerX))) * 180.0d / 3.1415926535898d;
        // Right and below: the reference angle is negated, becoming 360 minus it after the final
        // wrap.
        if (targetX > centerX && targetY > centerY) {
            angle = -angle;
        } else if (targetX > centerX && targetY < centerY) {
            // angle stays as computed
        } else {
            // Left and below: subtracting 180 yields a negative value that the final wrap turns
            // into 180 plus the reference angle.
            if (targetX < centerX && targetY > centerY) {
                angle -= 180.0d;
            } else {
                // Left and above, and every on-axis case not matched earlier, gives 180 minus the
                // reference angle.
                angle = 180.0d - angle;
            }
        }
        // Adds 360 only to negative values, so the result stays within [0, 360).
        return (float) (angle < 0.0d ? angle + 360.0d : angle);
    }

    /**
     * Walks the tree under str and gathers the distinct strings from the "tag" array of every
     * regular file, keeping first-seen order. Files that are not valid JSON are skipped by the
     * catch, since readFileText returns text JSONObject rejects. A missing directory makes
     * listFiles null and the loop throws NullPointerException.
     */
    public static List<String> collectTags(String str) {
        ArrayList<String> arrayList = new ArrayList<>();
        File[] listFiles = new File(str).listFiles();
        for (File file : listFiles) {
            try {
                if (file.isDirectory()) {
                    // Tags from a subdirectory are merged one by one with the same linear
                    // duplicate check used for files below.
                    for (String str2 : collectTags(file.getPath())) {
                        Iterator<String> it = arrayList.iterator();
                        boolean z = false;
                        while (it.hasNext()) {
                            if (it.next().equals(str2)) {
                                z = true;
                            }
                        }
                        if (!z) {
                            arrayList.add(str2);
                        }
                    }
                } else {
                    JSONObject jSONObject = new JSONObject(readFileText(file.getPath()));
                    if (jSONObject.has("tag")) {
                        JSONArray jSONArray = jSONObject.getJSONArray("tag");
                        // The inner scan only sets a flag, so each tag costs a pass over
                        // everything collected so far.
                        for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                            String string = jSONArray.getString(i2);
                            Iterator<String> it2 = arrayList.iterator();
                            boolean z = false;
                            while (it2.hasNext()) {
                                if (it2.next().equals(string)) {
                                    z = true;
                                }
                            }
                            if (!z) {
                                arrayList.add(string);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Returns the int stored under str in the "filter" object, or -1 when the key is absent or its
     * value can't be read as an int. fillFilterMissing uses the same -1 for images without a
     * setting.
     */
    public static int getFilterValue(JSONObject json, String str) {
        try {
            JSONObject filterObject = getFilterObject(json);
            if (filterObject.has(str)) {
                return filterObject.getInt(str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Crop path of a page, e.g. "/a/p_edit" gives "/a/p_crop"; stripping first means any variant
     * maps to the same crop file.
     */
    public static String getCropPath(String str) {
        String stripEditSuffix = stripEditSuffix(str);
        return stripEditSuffix + "_crop";
    }

    /**
     * Edit path of a page; feeding it an _edit path returns the same path because the suffix is
     * stripped before being re-added.
     */
    public static String getEditPath(String str) {
        String stripEditSuffix = stripEditSuffix(str);
        return stripEditSuffix + "_edit";
    }

    /**
     * When "filter" exists the returned object is the one nested in json, so writes through it
     * change json. Otherwise it is a new detached object that must be put back, as setFilterValue
     * does.
     */
    public static JSONObject getFilterObject(JSONObject json) {
        try {
            if (json.has("filter")) {
                return json.getJSONObject("filter");
            }
            return new JSONObject();
        } catch (JSONException e2) {
            e2.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Resolves a URI to a local File. A file scheme uses the path directly; a content scheme
     * queries the DATA column and falls back to a temp copy when that path is unusable. Any other
     * scheme and a null uri return null, while a null scheme throws NullPointerException from
     * requireNonNull.
     */
    public static File uriToFile(Uri uri, Context mContext) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        Objects.requireNonNull(scheme);
        if (scheme.equals("file")) {
            return new File(uri.getPath());
        }
        if (!scheme.equals("content")) {
            return null;
        }
        File file = null;
        // Two columns are requested but only index 0, the DATA path, is read.
        String[] strArr = {MediaStore.Images.ImageColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        Cursor query = mContext.getContentResolver().query(uri, strArr, null, null, null);
        if (query != null) {
            // On an empty cursor getString throws; the catch then returns null.
            query.moveToFirst();
            String string;
            try {
                string = query.getString(0);
                System.out.println("RCV OPEN content path:" + string);
            } catch (Exception e3) {
                e3.printStackTrace();
                return file;
            }
            // Taken before the cursor closes; it becomes the file name of the temp copy made
            // below.
            String lastPathSegment = getLastPathSegment(string);
            query.close();
            // A null or empty DATA value leaves file null, so the method returns null without
            // attempting a temp copy.
            if (string != null && !TextUtils.isEmpty(string)) {
                file = new File(string);
            }
            if (file != null) {
                // Path from the cursor is unusable: copy the content into the temp directory
                if (!file.exists() || file.length() <= 0 || TextUtils.isEmpty(string)) {
                    String str2 = null;
                    // Only URIs with an authority are reopened. Otherwise, or when the copy
                    // throws, str2 stays null and the method returns the File built from the
                    // cursor path unchanged.
                    if (uri.getAuthority() != null) {
                        InputStream inputStream = null;
                        try {
                            inputStream = mContext.getContentResolver().openInputStream(uri);
                            // saveStreamToFile places the copy in the temp directory under the
                            // cursor's last path segment, replacing any earlier copy with that
                            // name.
                            str2 = saveStreamToFile(inputStream, lastPathSegment).getPath();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                    string = str2;
                }
                if (!TextUtils.isEmpty(string)) {
                    file = new File(string);
                }
            }
        }
        return file;
    }

    /**
     * Prefers the stored "date_create" and otherwise uses the file's last-modified time. A key
     * present with a non-long value wraps the JSONException in RuntimeException, so unlike the
     * other JSON readers here this one propagates.
     */
    public static long getDateCreate(JSONObject info, File file) {
        if (info.has("date_create")) {
            try {
                return info.getLong("date_create");
            } catch (JSONException e2) {
                throw new RuntimeException(e2);
            }
        } else {
            return file.lastModified();
        }
    }

    /**
     * 47 is the character code of '/', so everything after the last slash is kept, or the whole
     * string when there is none. The suffixes are then stripped, e.g. "/d/p1_edit" gives "p1".
     */
    public static String getBaseName(String str) {
        String substring = str.substring(str.lastIndexOf(47) + 1);
        return stripEditSuffix(substring);
    }

    /**
     * Like getFilterObject: returns the nested "img_change" object when present, otherwise a new
     * detached one.
     */
    public static JSONObject getImgChangeObject(JSONObject json) {
        try {
            if (json.has("img_change")) {
                return json.getJSONObject("img_change");
            }
            return new JSONObject();
        } catch (JSONException e2) {
            e2.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Removes every occurrence of each suffix anywhere in the string, directories included, in the
     * fixed order _edit, _crop, _temp, _sj, _qfz. For example "my_sj_scan_edit" becomes "my_scan".
     */
    public static String stripEditSuffix(String str) {
        String editStr = str.replace("_edit", "");
        return editStr.replace("_crop", "").replace("_temp", "").replace("_sj", "").replace("_qfz", "");
    }

    /**
     * Splits on "/" and takes the last piece; Java's split drops trailing empty strings, so "a/b/"
     * gives "b". Null or empty input gives "".
     */
    public static String getLastPathSegment(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String[] split = str.split("/");
        return split[split.length - 1];
    }

    /**
     * Rejoins every segment but the last, each followed by "/". So "/a/b/c.jpg" gives "/a/b/" (the
     * leading empty segment yields the first slash), and a string without slashes gives "".
     */
    public static String getParentDirPath(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String str2 = "";
        String[] split = str.split("/");
        for (int i = 0; i < split.length - 1; i++) {
            str2 = str2 + split[i] + "/";
        }
        return str2;
    }

    /**
     * Names the copy after the last path segment plus "_" and the current time in milliseconds,
     * placed in the recycle directory. For example "/x/doc1" at time 1234 becomes the recycle path
     * with "doc1_1234".
     */
    public static String createUniqueName(String originPath) {
        String lastPathSegment = getLastPathSegment(originPath);
        StringBuilder builder = android.support.v4.media.StringBuilderStartTwo.of(lastPathSegment, "_");
        builder.append(System.currentTimeMillis());
        return getRecyclePath(builder.toString());
    }

    /**
     * _qfz sibling of the stripped base path.
     */
    public static String getQfzPath(String str) {
        String stripEditSuffix = stripEditSuffix(str);
        return stripEditSuffix + "_qfz";
    }

    /**
     * Uses the "current_sign_path" entry of MainActivity's parameter map as the directory when
     * present, cast to String; otherwise falls back to the default sign directory.
     */
    public static String getSignPath(Context context, String str) {
        if (MainActivity.getParamMap(context).containsKey("current_sign_path")) {
            return StringJoinThree.join((String) MainActivity.getParamMap(context).get("current_sign_path"), "/", str);
        }
        return getSignDirPath(str);
    }

    /**
     * _sj sibling of the stripped base path; deleteSjFile removes the same file.
     */
    public static String getSjPath(String str) {
        String stripEditSuffix = stripEditSuffix(str);
        return stripEditSuffix + "_sj";
    }

    /**
     * Decodes with a sample size chosen so the smaller side ends up near reqMinSize. Unreadable
     * files report no size, skip sampling and decode to null. reqMinSize must be positive, since
     * zero divides by zero for any real image.
     */
    public static Bitmap decodeSampledBitmap(String filepath, int reqMinSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set this first pass only fills outWidth and outHeight and
        // allocates no pixels.
        BitmapFactory.decodeFile(filepath, options);
        int size = Math.min(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        if (size > reqMinSize) {
            // Integer division, e.g. a 3000x4000 image with reqMinSize 1000 gives inSampleSize 3.
            options.inSampleSize = size / reqMinSize;
        }
        return BitmapFactory.decodeFile(filepath, options);
    }

    /**
     * Same path pattern for the HTML data directory.
     */
    public static String getHtmlDataPath(String str) {
        String path = PubDevice.getPath("htmlData/data");
        if (!str.equals("")) {
            return StringJoinThree.join(path, "/", str);
        }
        return path;
    }

    /**
     * _temp sibling path, the file saveTempPicture writes and deleteTempFile removes.
     */
    public static String getTempPath(String str) {
        String stripEditSuffix = stripEditSuffix(str);
        return stripEditSuffix + "_temp";
    }

    /**
     * Maps a numeric document type to its display string resource. The resource names do not
     * follow the codes (1 maps to camera_type_3, 3 to camera_type_1), and any unlisted code falls
     * back to camera_type_2.
     */
    public static String getCameraTypeName(Context context, int i) {
        String typeString;
        switch (i) {
            case 1:
                typeString = context.getString(R.string.camera_type_3);
                break;
            case 3:
                typeString = context.getString(R.string.camera_type_1);
                break;
            case 4:
                typeString = context.getString(R.string.camera_type_4);
                break;
            case 5:
                typeString = context.getString(R.string.camera_type_zjz);
                break;
            case 8:
                typeString = context.getString(R.string.camera_type_5);
                break;
            case 10:
                typeString = context.getString(R.string.camera_type_0);
                break;
            case 11:
                typeString = context.getString(R.string.doc_img_word);
                break;
            case 12:
                typeString = context.getString(R.string.camera_type_77);
                break;
            case 13:
                typeString = context.getString(R.string.camera_type_66);
                break;
            case 111:
                typeString = context.getString(R.string.camera_type_group_paper);
                break;
            default:
                typeString = context.getString(R.string.camera_type_2);
                break;
        }
        return typeString;
    }

    /**
     * Center in window coordinates using integer halves, e.g. a view at (100, 200) sized 50x31
     * gives (125, 215).
     */
    public static Point getViewCenter(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int i = location[0];
        int x = (view.getWidth() / 2) + i;
        return new Point(x, location[1] + (view.getHeight() / 2));
    }

    /**
     * Directory holding the page images, their variants, the pdf and the type-4 text files, as
     * deleteDocumentFiles and moveDocument use it.
     */
    public static String getImagePath(String fileName) {
        String path = PubDevice.getPath("jsonData/image");
        if (!fileName.equals("")) {
            return StringJoinThree.join(path, "/", fileName);
        }
        return path;
    }

    /**
     * Deletes the source only when copyFile reports success. A directory source fails copyFile's
     * isFile check, so nothing happens to it.
     */
    public static void moveFile(String fileOrDir, String target) {
        if (copyFile(fileOrDir, target)) {
            deleteFile(fileOrDir);
        }
    }

    /**
     * Same path pattern for the thumbnail directory.
     */
    public static String getThumbPath(String fileName) {
        String path = PubDevice.getPath("thumb/.pdf");
        if (!fileName.equals("")) {
            return StringJoinThree.join(path, "/", fileName);
        }
        return path;
    }

    /**
     * Copies a file or a whole directory to target, then removes the source with deleteRecursive
     * once the copy has succeeded. A failed copy leaves the source in place.
     */
    public static void moveFileOrDir(String fileOrDir, String target) {
        // isDirectory is also false for a missing path, which then goes to copyFile; that returns
        // false and nothing is deleted.
        File file = new File(fileOrDir);
        boolean copied;
        if (file.isDirectory()) {
            copied = copyFolder(fileOrDir, target);
        } else {
            copied = copyFile(fileOrDir, target);
        }
        if (copied) {
            deleteRecursive(fileOrDir);
        }
    }

    // Rotates point1 around point by -f degrees
    public static Point rotatePoint(Point point, Point point1, float f) {
        float f2 = (float) point.x;
        float f3 = (float) point.y;
        float f4 = point1.x;
        float f5 = point1.y;
        double radians = Math.toRadians((double) (-f));
        // The angle is narrowed to float precision before the sine and cosine are taken.
        float f6 = new Float(radians);
        // dx and d2 are the offsets of point1 from the pivot; both results add the pivot back
        // after rotating.
        float dx = f4 - f2;
        double d = (double) f6;
        double cos = Math.cos(d) * dx;
        double d2 = (double) (f5 - f3);
        double d3 = androidx.appcompat.app.RotationTerm.sinTerm(d, d2, cos) + f2;
        float f7 = new Float(d3);
        double d4 = Math.sin(d) * -dx;
        // y half of the rotation: cos times dy minus sin times dx, plus the pivot's y.
        double d5 = Math.cos(d) * d2 + d4 + f3;
        float f8 = new Float(d5);
        // The float results are truncated toward zero by the int cast, so 2.9 becomes 2 and -2.9
        // becomes -2.
        return new Point((int) f7, (int) f8);
    }

    /**
     * Decodes the whole image and, when its smaller side exceeds 2448 pixels, scales it so that
     * side is exactly 2448 with the aspect kept. For example 3264x4896 scales by 0.75 to
     * 2448x3672. The full-size bitmap is decoded first, so peak memory follows the original size.
     * An undecodable file gives null.
     */
    public static Bitmap decodeBitmapLimited(String inPath) {
        int wantSize = ScanQualityConfig.previewQuality;
        Bitmap img = BitmapFactory.decodeFile(inPath);
        if (img == null) {
            return null;
        }
        if (Math.min(img.getWidth(), img.getHeight()) > 2448) {
            float scale = ((float) 2448) / ((float) Math.min(img.getWidth(), img.getHeight()));
            img = scaleBitmap(img, (int) (((float) img.getWidth()) * scale), (int) (((float) img.getHeight()) * scale));
        }
        return img;
    }

    /**
     * Lists the children of str, or of the data directory when str is empty, as display entries.
     * Folders come first, then documents, each group in listFiles order. Returns null when the
     * directory can't be listed. Sets DocListActivity.folderCount to 1 plus the number of
     * subfolders.
     */
    public static JSONArray loadDocumentList(Context context, String str) {
        int size;
        DocListActivity.folderCount = 1;
        // Display format for the "date" field, e.g. "2020/01/31 14:05", in the device's default
        // locale and time zone.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        JSONArray jSONArray = new JSONArray();
        JSONArray jSONArray2 = new JSONArray();
        String path = PubDevice.getPath("jsonData/data");
        if (str.equals("")) {
            str = path;
        }
        String imagePath = getImagePath("");
        File[] listFiles = new File(str).listFiles();
        if (listFiles == null) {
            return null;
        }
        for (File file : listFiles) {
            try {
                // Every key is given a default first so consumers always see the full set;
                // document entries overwrite them below, folder entries keep most defaults.
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("img", "");
                jSONObject.put("path", file.getPath());
                jSONObject.put("title", file.getName());
                jSONObject.put("type", 1);
                jSONObject.put("type_string", context.getString(R.string.camera_type_0));
                jSONObject.put("pdf", "");
                jSONObject.put("excel", "");
                jSONObject.put("word", "");
                jSONObject.put("date_edit", file.lastModified());
                jSONObject.put("count", 0);
                jSONObject.put("is_folder", file.isDirectory() ? 1 : 0);
                if (file.isDirectory()) {
                    DocListActivity.folderCount++;
                }
                jSONObject.put("content", "");
                jSONObject.put("tag", new JSONArray());
                jSONObject.put("text", "text");
                jSONObject.put("selected", 0);
                if (file.isDirectory()) {
                    System.out.println("folder:" + file.getName());
                    // A folder's count is its number of direct children, whatever their kind.
                    jSONObject.put("count", file.list().length);
                    jSONArray.put(jSONObject);
                } else {
                    // A document file missing "img" or "type", with an empty "img" array, or with
                    // unparsable JSON throws JSONException, and the catch below then deletes that
                    // file from disk.
                    JSONObject jSONObject2 = new JSONObject(readFileText(file.getPath()));
                    JSONArray jSONArray3 = jSONObject2.getJSONArray("img");
                    // The first image serves as the cover and, for non-type-4 documents, as the
                    // key for the preview text.
                    String substring2 = jSONArray3.getString(0);
                    jSONObject.put("count", jSONArray3.length());
                    long dateCreate = getDateCreate(jSONObject2, file);
                    jSONObject.put("date_create", dateCreate);
                    jSONObject.put("date", simpleDateFormat.format(new Date(dateCreate)));
                    jSONObject.put("img", getImagePath(substring2));
                    jSONObject.put("type", jSONObject2.getInt("type"));
                    jSONObject.put("type_string", getCameraTypeName(context, jSONObject2.getInt("type")));
                    if (jSONObject2.has("pdf")) {
                        jSONObject.put("pdf", jSONObject2.getString("pdf"));
                    }
                    if (jSONObject2.has("excel")) {
                        jSONObject.put("excel", jSONObject2.getString("excel"));
                    }
                    if (jSONObject2.has("word")) {
                        jSONObject.put("word", jSONObject2.getString("word"));
                    }
                    if (jSONObject2.has("text")) {
                        // For type 4 the content line counts images whose text entry is non-empty
                        // and puts the count into the resource string at "%@". Three images with
                        // two non-empty entries give "2".
                        if (jSONObject2.getInt("type") == 4) {
                            JSONObject jSONObject3 = jSONObject2.getJSONObject("text");
                            int i3 = 0;
                            int i2 = 0;
                            while (true) {
                                if (i3 >= jSONArray3.length()) {
                                    jSONObject.put("content", context.getString(R.string.shibie_excel_string).replace("%@", "" + i2));
                                    jSONObject.put("text", jSONObject3);
                                    break;
                                }
                                String string = jSONArray3.getString(i3);
                                if (jSONObject3.has(string)) {
                                    if (!jSONObject3.getString(string).equals("")) {
                                        i2++;
                                    }
                                }
                                i3++;
                            }
                        } else {
                            // Other types show the first image's text. When that image has no
                            // entry, "content" stays empty and "text" keeps its placeholder value.
                            JSONObject jSONObject4 = jSONObject2.getJSONObject("text");
                            if (jSONObject4.has(substring2)) {
                                jSONObject.put("content", jSONObject4.getString(substring2));
                                jSONObject.put("text", jSONObject4);
                            }
                        }
                    }
                    if (jSONObject2.has("tag")) {
                        jSONObject.put("tag", jSONObject2.getJSONArray("tag"));
                    }
                    jSONArray2.put(jSONObject);
                }
            } catch (JSONException e2) {
                // Any document that fails to parse is deleted, not just skipped.
                e2.printStackTrace();
                file.delete();
            }
        }
        // Folders come first, documents after them
        for (size = 0; size < jSONArray2.length(); size++) {
            try {
                // A failure while appending returns the list built so far, holding all folders and
                // the documents before the failing one.
                jSONArray.put(jSONArray2.getJSONObject(size));
            } catch (JSONException e3) {
                return jSONArray;
            }
        }
        return jSONArray;
    }

    /**
     * Whole seconds since the epoch followed by four random decimal digits, e.g. seconds 1234567
     * with draws 0,8,2,9 give "12345670829". Two ids made in the same second collide with
     * probability 1 in 10000.
     */
    public static String generateRandomId() {
        String uuid = (System.currentTimeMillis() / 1000) + "";
        Random random = new Random();
        for (int i = 0; i < 4; i++) {
            uuid = uuid + random.nextInt(10);
        }
        return uuid;
    }

    /**
     * Same path pattern for the saved-question directory read by loadWrongQuestions.
     */
    public static String getQuestionPath(String fileName) {
        String path = PubDevice.getPath("jsonData/question/data");
        if (!fileName.equals("")) {
            return StringJoinThree.join(path, "/", fileName);
        }
        return path;
    }

    /**
     * Reads the file line by line with the platform default charset and appends "\n" after every
     * line, so CRLF endings become LF and non-empty output always ends with a newline. Null, empty
     * and directory paths give "". Read errors are logged and return whatever was read so far.
     */
    public static String readFileText(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String contentStr = "";
        File file = new File(path);
        if (file.isDirectory()) {
            return contentStr;
        }
        try {
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            while (true) {
                String line = buffreader.readLine();
                if (line == null) {
                    break;
                }
                contentStr = contentStr + line + "\n";
            }
            instream.close();
            return contentStr;
        } catch (Throwable th) {
            Logs.errorWithThrowable(th, th.getMessage());
            return contentStr;
        }
    }

    /**
     * Parses every entry of the question directory with WrongQuestionBean.toBean, in listFiles
     * order. Returns null when the directory can't be listed.
     */
    public static List<WrongQuestionBean> loadWrongQuestions() {
        String questionPath = getQuestionPath("");
        File dir = new File(questionPath);
        File[] listFiles = dir.listFiles();
        if (listFiles == null) {
            return null;
        }
        ArrayList<WrongQuestionBean> arrayList = new ArrayList<>();
        for (File file : listFiles) {
            arrayList.add(WrongQuestionBean.toBean(readFileText(file.getPath())));
        }
        return arrayList;
    }

    /**
     * Recycle counterpart of getImagePath; moveDocument moves page images, pdfs and text files
     * here.
     */
    public static String getRecycleImagePath(String fileName) {
        String path = PubDevice.getPath("recycleData/image");
        if (!fileName.equals("")) {
            return StringJoinThree.join(path, "/", fileName);
        }
        return path;
    }

    /**
     * Recycle directory for document info files; createUniqueName places its names here.
     */
    public static String getRecyclePath(String fileName) {
        String path = PubDevice.getPath("recycleData/recycle");
        if (!fileName.equals("")) {
            return StringJoinThree.join(path, "/", fileName);
        }
        return path;
    }

    /**
     * Deletes everything a document info file lists, then the info file itself, even when the JSON
     * fails to parse. Only the original and _edit images are removed here, not the _temp, _crop or
     * _sj variants.
     */
    public static void deleteDocumentFiles(String infoPath) {
        try {
            JSONObject jsonObject = new JSONObject(readFileText(infoPath));
            if (jsonObject.has("img")) {
                JSONArray imgArray = jsonObject.getJSONArray("img");
                for (int index = 0; index < imgArray.length(); index++) {
                    String imgName = imgArray.getString(index);
                    String originPath = getImagePath(imgName);
                    String editPath = getImagePath(imgName + "_edit");
                    File origin = new File(originPath);
                    File edit = new File(editPath);
                    if (origin.exists()) {
                        origin.delete();
                    }
                    if (edit.exists()) {
                        edit.delete();
                    }
                }
            }
            if (jsonObject.has("text")) {
                if (jsonObject.getInt("type") == 4) {
                    // "text" maps each image to its spreadsheet file name, "" where none was made.
                    JSONObject textObject = jsonObject.getJSONObject("text");
                    Iterator<String> keys = textObject.keys();
                    while (keys.hasNext()) {
                        // An empty value resolves to the image directory itself, which fails the
                        // isFile test and is skipped.
                        String imgName = textObject.getString(keys.next());
                        String path = getImagePath(imgName);
                        File f = new File(path);
                        if (f.isFile()) {
                            f.delete();
                        }
                    }
                }
            }
            if (jsonObject.has("pdf")) {
                // The pdf name is resolved inside the image directory, not the export directory.
                String pdfName = jsonObject.getString("pdf");
                String pdfPath = getImagePath(pdfName);
                File pdf = new File(pdfPath);
                if (pdf.exists()) {
                    pdf.delete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        File info = new File(infoPath);
        if (info.exists()) {
            info.delete();
        }
    }

    /**
     * Plain single-file delete; a missing path is a no-op and a failed delete is not reported.
     */
    public static void deleteFile(String filePath) {
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Treats every regular file below dirPath as a document info file, so each one's listed
     * images, text files and pdf are removed as well. Subfolders are handled recursively, and each
     * directory is deleted after its contents. A non-directory path is handled as a single info
     * file.
     */
    public static void deleteDocumentDir(String dirPath) {
        File d = new File(dirPath);
        if (!d.isDirectory()) {
            deleteDocumentFiles(dirPath);
            return;
        }
        for (File c : d.listFiles()) {
            if (c.isDirectory()) {
                deleteDocumentDir(c.getPath());
            } else {
                deleteDocumentFiles(c.getPath());
            }
        }
        d.delete();
    }

    /**
     * Post-order delete: children first, so each directory is empty by the time its own delete
     * runs. A missing path falls to deleteFile and does nothing.
     */
    public static void deleteRecursive(String fileOrDirectory) {
        File d = new File(fileOrDirectory);
        if (!d.isDirectory()) {
            deleteFile(fileOrDirectory);
            return;
        }
        for (File f : d.listFiles()) {
            if (f.isDirectory()) {
                deleteRecursive(f.getPath());
            } else {
                deleteFile(f.getPath());
            }
        }
        d.delete();
    }

    /**
     * Always leaves path holding json; a missing file is written directly. When an older version
     * exists with a different image count, that old JSON is first saved to a unique recycle path.
     */
    public static void updateDocumentImages(JSONObject json, String path) {
        if (!FileExistence.exists2(path)) {
            writeTextFile(path, json.toString());
            return;
        }
        String str = readFileText(path);
        try {
            JSONObject oldJson = new JSONObject(str);
            // A missing "img" array in either version throws JSONException, skipping the recycle
            // copy but not the final write.
            JSONArray oldList = oldJson.getJSONArray("img");
            JSONArray newList = json.getJSONArray("img");
            JSONArray list = new JSONArray();
            for (int i = 0; i < oldList.length(); i++) {
                String imgName = oldList.getString(i);
                boolean has = false;
                for (int j = 0; j < newList.length(); j++) {
                    if (newList.getString(j).equals(imgName)) {
                        has = true;
                    }
                }
                // Each old image absent from the new list is added, using its full _edit path when
                // that file exists and its bare name otherwise. Old [a,b,c], new [a,c] with b_edit
                // present gives [image dir + "/b_edit"].
                if (!has) {
                    String editPath = getImagePath(imgName + "_edit");
                    File edit = new File(editPath);
                    if (edit.exists()) {
                        list.put(editPath);
                    } else {
                        list.put(imgName);
                    }
                    oldJson.put("img", list);
                }
            }
            // Compares counts only, so a list that only grew is also recycled, with its "img" left
            // as the full old list because nothing was removed.
            if (oldList.length() != newList.length()) {
                writeTextFile(createUniqueName(path), oldJson.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writeTextFile(path, json.toString());
    }

    /**
     * Ends with path holding json whether or not the older file parses; a missing file is created
     * directly.
     */
    public static void saveDocumentImages(JSONObject json, String path) {
        if (!FileExistence.exists2(path)) {
            writeTextFile(path, json.toString());
            return;
        }
        String str = readFileText(path);
        try {
            JSONObject oldJson = new JSONObject(str);
            JSONArray oldList = oldJson.getJSONArray("img");
            JSONArray newList = json.getJSONArray("img");
            JSONArray list = new JSONArray();
            for (int i = 0; i < oldList.length(); i++) {
                String imgName = oldList.getString(i);
                boolean has = false;
                for (int j = 0; j < newList.length(); j++) {
                    if (newList.getString(j).equals(imgName)) {
                        has = true;
                    }
                }
                if (!has) {
                    String editPath = getImagePath(imgName + "_edit");
                    File edit = new File(editPath);
                    if (edit.exists()) {
                        list.put(editPath);
                    } else {
                        list.put(imgName);
                    }
                    oldJson.put("img", list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writeTextFile(path, json.toString());
    }

    /**
     * Copies into DCIM/Camera under the source's full name plus ".jpg", so "/x/abc.png" lands as
     * "abc.png.jpg". The scanner connection is kept in MediaScanHelper. The MediaStore row is
     * inserted only when the copy exists.
     */
    public static void saveImageToGallery(Context context, String str) {
        File srcFile = new File(str);
        String str2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + "Camera" + File.separator + srcFile.getName() + ".jpg";
        // The copy's result is not checked here; the exists2 test below decides whether the
        // MediaStore row is written.
        copyFile(str, str2);
        (MediaScanHelper.mediaScannerConnection = new MediaScannerConnection(context, new MediaScanClient(str2, "image/jpeg"))).connect();
        // One timestamp in milliseconds is reused for date_modified, date_added and datetaken.
        long currentTimeMillis = System.currentTimeMillis();
        if (FileExistence.exists2(str2)) {
            if (currentTimeMillis <= 0) {
                currentTimeMillis = System.currentTimeMillis();
            }
            ContentValues contentValues = new ContentValues();
            File file = new File(str2);
            if (currentTimeMillis <= 0) {
                currentTimeMillis = System.currentTimeMillis();
            }
            contentValues.put("title", file.getName());
            contentValues.put("_display_name", file.getName());
            contentValues.put("date_modified", Long.valueOf(currentTimeMillis));
            contentValues.put(MediaStore.MediaColumns.DATE_ADDED, Long.valueOf(currentTimeMillis));
            // Records the absolute path and the size of the copied file as it is on disk right
            // now.
            contentValues.put("_data", file.getAbsolutePath());
            contentValues.put("_size", Long.valueOf(file.length()));
            contentValues.put("datetaken", Long.valueOf(currentTimeMillis));
            contentValues.put("orientation", 0);
            contentValues.put("orientation", 0);
            String mime_type = "image/jpeg";
            if (!str2.toLowerCase().endsWith("jpg") && !str2.toLowerCase().endsWith("jpeg")) {
                if (str2.toLowerCase().endsWith("png")) {
                    mime_type = "image/png";
                } else if (str2.toLowerCase().endsWith("gif")) {
                    mime_type = "image/gif";
                }
            }
            contentValues.put("mime_type", mime_type);
            // Inserted through the application context into the external images collection; the
            // returned URI is discarded.
            context.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to the _temp sibling of the stripped path, the file
     * deleteTempFile removes later.
     */
    public static void saveTempPicture(String str, Bitmap bitmap) {
        String stripEditSuffix = stripEditSuffix(str);
        String str2 = stripEditSuffix + "_temp";
        saveBitmapJpeg(bitmap, str2, 100);
        LogUtils.log("saveTempPic: ", str2);
    }

    /**
     * Returns the filter object with -1 added for every image that lacks an entry, leaving
     * existing values alone. When json had no "filter" the result is detached and must be put back
     * by the caller. A missing "img" array gives an empty object.
     */
    public static JSONObject fillFilterMissing(JSONObject json) {
        try {
            JSONObject filter = getFilterObject(json);
            JSONArray array = json.getJSONArray("img");
            for (int i = 0; i < array.length(); i++) {
                String imgName = array.getString(i);
                if (!filter.has(imgName)) {
                    filter.put(imgName, -1);
                }
            }
            return filter;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Scales to exactly i by i2 pixels, so the aspect ratio changes unless the caller keeps it;
     * 4000x3000 to 2000x1500 uses factors of 0.5. Filtering is off. The source bitmap is not
     * recycled, so the caller owns both bitmaps.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int i, int i2) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) i) / ((float) width), ((float) i2) / ((float) height));
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        bitmap.isRecycled();
        return createBitmap;
    }

    /**
     * Like fillFilterMissing but fills gaps with value instead of -1; existing entries are never
     * overwritten.
     */
    public static JSONObject fillFilterWithValue(JSONObject json, int value) {
        try {
            JSONObject filter = getFilterObject(json);
            JSONArray array = json.getJSONArray("img");
            for (int i = 0; i < array.length(); i++) {
                String imgName = array.getString(i);
                if (!filter.has(imgName)) {
                    filter.put(imgName, value);
                }
            }
            return filter;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Same path pattern for the sign-logo directory.
     */
    public static String getSignLogoPath(String str) {
        String path = PubDevice.getPath("jsonData/signLogo");
        if (!str.equals("")) {
            return StringJoinThree.join(path, "/", str);
        }
        return path;
    }

    /**
     * Copies the info file to targetPath, then moves each image and its _edit version into the
     * recycle image directory. It removes the _temp, _crop and _sj variants, and moves type-4 text
     * files and the pdf the same way. The info file is deleted last, even when its JSON fails to
     * parse. When the info file can't be copied nothing is moved, and a file whose copy fails
     * stays where it is.
     */
    public static void moveDocument(String infoPath, String targetPath) {
        // The info file is copied first; if that fails the method returns before touching any
        // image.
        if (!copyFile(infoPath, targetPath)) {
            return;
        }
        String infoJson = readFileText(infoPath);
        try {
            JSONObject jsonObject = new JSONObject(infoJson);
            if (jsonObject.has("img")) {
                JSONArray imgArray = jsonObject.getJSONArray("img");
                for (int index = 0; index < imgArray.length(); index++) {
                    String imgName = imgArray.getString(index);
                    String imgPath = getImagePath(imgName);
                    String editPath = getImagePath(imgName + "_edit");
                    String targetImgPath = getRecycleImagePath(imgName);
                    String targetEditPath = getRecycleImagePath(imgName + "_edit");
                    File imgFile = new File(imgPath);
                    File editFile = new File(editPath);
                    // An image is deleted only after its copy into the recycle image directory
                    // succeeds, so a failed copy leaves it in place.
                    if (imgFile.exists() && copyFile(imgPath, targetImgPath)) {
                        deleteFile(imgPath);
                        imgFile.delete();
                    }
                    if (editFile.exists() && copyFile(editPath, targetEditPath)) {
                        deleteFile(editPath);
                        editFile.delete();
                    }
                    // These derive from editPath, stripped back to the base image path, so the
                    // page's _temp, _crop and _sj files are deleted outright rather than moved.
                    deleteTempFile(editPath);
                    deleteCropFile(editPath);
                    deleteSjFile(editPath);
                }
            }
            if (jsonObject.has("text")) {
                if (jsonObject.getInt("type") == 4) {
                    // "text" maps each image to its spreadsheet file name, "" where none was made.
                    JSONObject textObject = jsonObject.getJSONObject("text");
                    Iterator<String> keys = textObject.keys();
                    while (keys.hasNext()) {
                        String imgName = textObject.getString(keys.next());
                        String imgPath = getImagePath(imgName);
                        String targetImgPath = getRecycleImagePath(imgName);
                        File imgFile = new File(imgPath);
                        // Empty names resolve to the image directory, which isFile rejects, so
                        // pages without a text file are skipped.
                        if (imgFile.isFile() && copyFile(imgPath, targetImgPath)) {
                            deleteFile(imgPath);
                            imgFile.delete();
                        }
                    }
                }
            }
            if (jsonObject.has("pdf")) {
                // The pdf is moved like an image, from the image directory to the recycle image
                // directory.
                String imgName = jsonObject.getString("pdf");
                String imgPath = getImagePath(imgName);
                String targetImgPath = getRecycleImagePath(imgName);
                File imgFile = new File(imgPath);
                if (imgFile.exists() && copyFile(imgPath, targetImgPath)) {
                    deleteFile(imgPath);
                    imgFile.delete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (infoPath != null) {
            // Reached even after a JSON error, so the source info file is removed once its copy
            // exists at targetPath.
            File infoFile = new File(infoPath);
            if (infoFile.exists()) {
                infoFile.delete();
            }
        }
    }

    /**
     * Same path pattern for the signYz directory.
     */
    public static String getSignYzPath(String str) {
        String path = PubDevice.getPath("jsonData/signYz");
        if (!str.equals("")) {
            return StringJoinThree.join(path, "/", str);
        }
        return path;
    }

    /**
     * Same path pattern for the temp image directory under jsonData, separate from getTempDirPath.
     */
    public static String getTempImagePath(String fileName) {
        String path = PubDevice.getPath("jsonData/tempimage");
        if (!fileName.equals("")) {
            return StringJoinThree.join(path, "/", fileName);
        }
        return path;
    }

    /**
     * Temp directory that saveStreamToFile writes into and checks names against.
     */
    public static String getTempDirPath(String str) {
        String path = PubDevice.getPath("temp");
        if (!str.equals("")) {
            return StringJoinThree.join(path, "/", str);
        }
        return path;
    }

    /**
     * Stores value under the page's base name in "img_change" and writes the whole json to
     * infoPath. For example a path "/img/p1_edit" stores under "p1". JSON errors are logged and
     * nothing is written.
     */
    public static void updateImgChange(JSONObject json, String path, int value, String infoPath) {
        String imgName = getBaseName(path);
        try {
            JSONObject imgChange = getImgChangeObject(json);
            imgChange.put(imgName, value);
            json.put("img_change", imgChange);
            writeTextFile(infoPath, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a JPEG at ScanQualityConfig.captureQuality, then logs the resulting size and the
     * elapsed time in seconds.
     */
    public static void compressBitmapWithLog(Bitmap bitmap, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        saveBitmapJpeg(bitmap, str, ScanQualityConfig.captureQuality);
        Logs.debugObject("bitmap压缩结束:压缩后文件大小：" + FileUtils.getFileSizeText(str) + str + "\n压缩时间：" + (((float) (System.currentTimeMillis() - currentTimeMillis)) / 1000.0f));
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect on the output. A null bitmap does
     * nothing, and write errors are only logged.
     */
    public static void saveBitmapPng(Bitmap bitmap, String str) {
        if (bitmap == null) {
            return;
        }
        File file = new File(str);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Sets the filter for the image at position index in "img", stores the filter back into json
     * and writes json to infoPath. An index outside the array throws JSONException, which is
     * logged and leaves the file unchanged.
     */
    public static void setFilterValue(JSONObject json, int index, int value, String infoPath) {
        try {
            JSONObject filter = getFilterObject(json);
            JSONArray array = json.getJSONArray("img");
            String imgName = array.getString(index);
            filter.put(imgName, value);
            json.put("filter", filter);
            writeTextFile(infoPath, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Default sign directory, the fallback getSignPath uses when no current sign path is set.
     */
    public static String getSignDirPath(String str) {
        String path = PubDevice.getPath("jsonData/sign");
        if (!str.equals("")) {
            return StringJoinThree.join(path, "/", str);
        }
        return path;
    }

    /**
     * Same as compressBitmapWithLog but with a caller-chosen JPEG quality, and the log also
     * includes the file path.
     */
    public static void compressBitmapToFile(Bitmap bitmap, String str, int quality) {
        long currentTimeMillis = System.currentTimeMillis();
        saveBitmapJpeg(bitmap, str, quality);
        Logs.debugObject("bitmap压缩结束,文件大小：" + FileUtils.getFileSizeText(str) + "\n文件路径：" + str + "\n压缩时间：" + (((float) (System.currentTimeMillis() - currentTimeMillis)) / 1000.0f));
    }

    /**
     * Truncates and overwrites filePath with content encoded in the platform default charset. The
     * parent directory must already exist, and failures are only logged, so callers can't detect a
     * lost write.
     */
    public static void writeTextFile(String filePath, String content) {
        try (FileOutputStream f = new FileOutputStream(filePath)) {
            f.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same path pattern for the zip directory.
     */
    public static String getZipPath(String filename) {
        String path = PubDevice.getPath("zip");
        if (!filename.equals("")) {
            return StringJoinThree.join(path, "/", filename);
        }
        return path;
    }

    /**
     * Encodes the bitmap as JPEG at quality i into str, replacing any existing file. The quality
     * is logged before the null check, so a null bitmap is still logged and then skipped. Open and
     * write errors are only logged.
     */
    public static void saveBitmapJpeg(Bitmap bitmap, String str, int i) {
        IntLogger.logWithNumber("writeBitmap...", i);
        if (bitmap == null) {
            return;
        }
        File file = new File(str);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, i, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Same path pattern for the signQfz directory.
     */
    public static String getSignQfzPath(String str) {
        String path = PubDevice.getPath("jsonData/signQfz");
        if (!str.equals("")) {
            return StringJoinThree.join(path, "/", str);
        }
        return path;
    }
}
