/*
 * Static helpers that copy, read, hash, size, name and share files across app storage, assets and
 * content URIs. The methods keep no state and mostly stand alone, with a few chains: copyFile
 * passes "content" strings to copyContentUri, getUriList and getCacheUris build URIs through
 * getFileUri, and getCacheUris names its copies with generateRandomName and writes them with
 * copyFile. Most methods signal failure by returning false, null or an empty string instead of
 * throwing. readTextFile and readFileBytes instead declare IOException.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.permission.FileExistence;

import logging.Logs;

import org.apache.commons.codec.binary.Hex;

public class FileUtils {

    /**
     * Builds a path for name inside the app's external "scanner_data" files directory, creating
     * the directory first if it is missing. A mkdirs failure is only logged, and the path is
     * returned anyway.
     */
    public static String getScannerFilePath(Context context, String name) {
        String path = context.getExternalFilesDir("scanner_data").getPath();
        if (TextUtils.isEmpty("")) {
            path += File.separator + "";
        }
        File fp = new File(path);
        if (!fp.exists()) {
            if (!fp.mkdirs()) {
                Logs.error("创建文件失败");
            }
        }
        return path + File.separator + name;
    }

    /**
     * Copies oldPath to newPath, overwriting any existing target, and returns true only after
     * every byte is written.
     */
    public static boolean copyFile(Context context, String oldPath, String newPath) {
        try {
            // Strings starting with "content" are treated as content URIs and read through the
            // ContentResolver; anything else is taken as a filesystem path.
            if (oldPath.startsWith("content")) {
                return copyContentUri(context, oldPath, newPath);
            }
            File oldFile = new File(oldPath);
            // A missing, non-regular or unreadable source is rejected with a log line before any
            // target file is created.
            if (!oldFile.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            try (FileInputStream fileInputStream = new FileInputStream(oldPath);    //读入原文件
                 FileOutputStream fileOutputStream = new FileOutputStream(newPath)) {
                byte[] buffer = new byte[1024];
                int byteRead;
                // read returns -1 at end of stream, and each pass writes only the byteRead bytes
                // actually filled, so a short final chunk is not padded.
                while (-1 != (byteRead = fileInputStream.read(buffer))) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
                fileInputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("pdfscanner", "006---" + e.getMessage());
        }
        return false;
    }

    /**
     * Null or empty paths are rejected without calling FileExistence.exists2; otherwise its answer
     * is returned unchanged.
     */
    public static boolean isAcceptedFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            return FileExistence.exists2(path);
        }
        return false;
    }

    /**
     * 从assets目录中读取图片
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        // Stays null when the asset is missing or cannot be decoded, since
        // BitmapFactory.decodeStream returns null for undecodable data and open failures are
        // caught.
        Bitmap image = null;
        AssetManager am = context.getAssets();
        try (InputStream is = am.open(fileName)) {
            image = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            System.out.println("异常信息:" + e.toString());
        }
        return image;
    }

    /**
     * Missing and empty files both give an empty string. Sizes of 1048576 bytes and up are shown
     * in MB, smaller ones in KB, each with two decimals: 1572864 bytes gives 1.50MB and 512 bytes
     * gives 0.50KB. String.format uses the default locale, so the decimal separator can be a
     * comma.
     */
    public static String getFileSizeText(final String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        if (file.length() == 0) {
            return "";
        }
        if (file.length() >= 1024 * 1024) {
            return String.format("%.2f", file.length() / 1024.0f / 1024.0f) + "MB";
        } else {
            return String.format("%.2f", file.length() / 1024.0f) + "KB";
        }
    }

    /**
     * Decodes the asset and re-encodes it as PNG, so the bytes are PNG whatever the asset's
     * format. Returns null when the asset is missing or undecodable. The quality 100 has no
     * effect, since Android writes PNG losslessly.
     */
    public static byte[] getAssetPngBytes(Context context, final String fileName) {
        try (InputStream input = context.getAssets().open(fileName)) {
            Bitmap image = BitmapFactory.decodeStream(input);
            if (image != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
                return out.toByteArray();
            }
        } catch (Exception e) {
            System.out.println("异常信息:" + e.toString());
        }
        return null;
    }

    /**
     * From API 24 the URI comes from FileProvider under the authority packageName +
     * ".fileprovider". That provider must be declared with a path covering filePath, or
     * getUriForFile throws IllegalArgumentException. Older versions get a plain file URI.
     */
    public static Uri getFileUri(Context context, String filePath) {
        //7.0以上的获取uri要特殊处理,
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
        } else {
            fileUri = Uri.fromFile(new File(filePath));
        }
        return fileUri;
    }

    /**
     * Streams the file through MD5 in 8 KB chunks and returns the 32-character uppercase hex
     * digest, or null if the file cannot be opened or read. The finally block closes the stream on
     * both paths.
     */
    public static String getFileMd5(File file) {
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;

        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }

            return new String(Hex.encodeHex(digest.digest())).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * When the path contains any listed marker, everything from the last underscore on is dropped,
     * extension included: "/d/page_edit.jpg" gives "/d/page". The cut is at the last underscore of
     * the whole path, which need not belong to the marker that matched.
     */
    public static String removeEditSuffix(String filepath) {
        if (filepath.contains("_sj") || filepath.contains("_edit") || filepath.contains("_edit2") || filepath.contains("_crop") || filepath.contains("_temp")) {
            return filepath.substring(0, filepath.lastIndexOf("_"));
        }
        return filepath;
    }

    /**
     * Returns the lowercased text after the last dot, so "/d/Scan.JPG" gives "jpg". It returns
     * null for a missing file, a directory, an empty path, a path ending in a dot or one with no
     * dot. Locale.US keeps the lowercasing independent of the device language.
     */
    public static String getFileExtension(final String filePath) {
        final File file = new File(filePath);
        String split = ".";
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        if (filePath.equals("") || filePath.endsWith(split))
            return null;
        int i = filePath.lastIndexOf(split);
        if (i != -1)
            return filePath.substring(i + 1).toLowerCase(Locale.US);
        return null;
    }

    /**
     * Returns null, not an empty list, when imagePaths is null or empty. Empty entries are
     * skipped, so the result can be shorter than the input.
     */
    public static ArrayList<Uri> getUriList(Context context, List<String> imagePaths) {
        ArrayList<Uri> uris = null;
        if (imagePaths != null && imagePaths.size() != 0) {
            uris = new ArrayList<>();
            for (String path : imagePaths) {
                if (!TextUtils.isEmpty(path)) {
                    uris.add(getFileUri(context, path));
                }
            }
        }
        return uris;
    }

    /**
     * The name is the current time in whole seconds followed by four random digits, each 0-9. Two
     * names made in the same second collide only if all four digits match.
     */
    public static String generateRandomName() {
        String randomName = (System.currentTimeMillis() / 1000) + "";
        Random random = new Random();
        for (int i = 0; i < 4; i++) {
            randomName += random.nextInt(10);
        }
        return randomName;
    }

    /**
     * Throws FileNotFoundException at once for a missing path. Bytes are decoded with the platform
     * default charset, since InputStreamReader is given none, and the builder is pre-sized to the
     * byte length as a capacity hint.
     */
    public static String readTextFile(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) throw new FileNotFoundException(path);
        int tracksRead;
        StringBuilder sb = new StringBuilder((int) file.length());

        char[] buf = new char[1024 * 10];
        FileInputStream fis = new FileInputStream(path);
        InputStreamReader reader = new InputStreamReader(fis);
        while ((tracksRead = reader.read(buf)) > 0) {
            sb.append(buf, 0, tracksRead);
        }
        fis.close();
        return sb.toString();
    }

    /**
     * With exactly one path, the original file is shared through getFileUri without copying. With
     * more, each non-empty path is copied into the external cache directory under a fresh random
     * .jpg name, and the copy's URI is added. Returns null for a null or empty list.
     */
    public static ArrayList<Uri> getCacheUris(Context context, List<String> paths) {
        ArrayList<Uri> uris = null;
        if (paths != null && paths.size() != 0) {
            uris = new ArrayList<>();
            if (paths.size() == 1) {
                uris.add(getFileUri(context, paths.get(0)));
            } else {
                for (String path : paths) {
                    if (!TextUtils.isEmpty(path)) {
                        String filename = FileUtils.generateRandomName() + ".jpg";
                        String newPath = context.getExternalCacheDir().getPath();
                        if (!TextUtils.isEmpty(filename)) {
                            newPath += "/" + filename;
                        }
                        // A failed copy drops only this path, so the result can hold fewer URIs
                        // than paths.
                        if (!copyFile(context, path, newPath)) continue;
                        if (Build.VERSION.SDK_INT >= 24) {
                            uris.add(FileUtils.getFileUri(context, newPath));
                        } else {
                            File newfile = new File(newPath);
                            uris.add(Uri.fromFile(newfile));
                        }
                    }
                }
            }
        }
        return uris;
    }

    /**
     * Reads the whole file into memory, with the output buffer pre-sized to the file length cast
     * to int. A missing file throws FileNotFoundException, and read errors propagate as
     * IOException after the finally block closes the input.
     */
    public static byte[] readFileBytes(final String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) throw new FileNotFoundException(path);
        BufferedInputStream in = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            byte[] buf = new byte[1024];
            int len = 0;
            while (-1 != (len = in.read(buf, 0, buf.length))) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            out.close();
        }
    }

    /**
     * Sizes the buffer from available(), fills it with a single read call and decodes it with the
     * platform default charset. Any failure returns an empty string, so callers cannot tell a
     * failed read from an empty asset.
     */
    public static String readAssetText(final Context context, final String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            String result = new String(buffer);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Creates or overwrites filePath with the bitmap as JPEG at the given quality, 0 to 100.
     * Errors are only printed, and nothing is returned to the caller.
     */
    public static void saveBitmapAsJpeg(final Bitmap bitmap, final String filePath, final int quality) {
        File f = new File(filePath);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stream behind a content URI to targetPath. Returns false for strings not starting
     * with "content", for a null stream from the resolver or on any Throwable, and true only after
     * the full copy.
     */
    public static boolean copyContentUri(final Context context, final String sourceContentUri, final String targetPath) {
        if (sourceContentUri.startsWith("content")) {
            Uri uri = Uri.parse(sourceContentUri);
            ContentResolver contentResolver = context.getContentResolver();
            try (InputStream fileInputStream = contentResolver.openInputStream(uri)) {
                if (fileInputStream != null) {
                    try (FileOutputStream fileOutputStream = new FileOutputStream(targetPath)) {
                        byte[] buffer = new byte[1024];
                        int byteRead;
                        while (-1 != (byteRead = fileInputStream.read(buffer))) {
                            fileOutputStream.write(buffer, 0, byteRead);
                        }
                        fileInputStream.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        return true;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
