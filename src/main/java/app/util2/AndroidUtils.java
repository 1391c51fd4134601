package app.util2;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class AndroidUtils {
    /**
     * The context of the application.
     */
    public static Context context;

    /**
     * Checks if a {@link Uri} to a file can be opened using the content resolver.
     *
     * @param uri      The {@link Uri} of the file to open.
     * @param resolver The {@link ContentResolver} to open it with.
     * @return ```true``` if the given {@link Uri} can be opened.
     */
    public static boolean canOpenUri(Uri uri, ContentResolver resolver) {
        try {
            ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(uri, "r");
            parcelFileDescriptor.close();

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();

            return false;
        } catch (IOException e) {
            // Ignore errors related to the file descriptor close() operation.
            e.printStackTrace();
        }

        // Reached only when close fails; the open succeeded, so the uri still counts as openable.
        return true;
    }

    /**
     * Converts a String to an UTF-8 byte array.
     *
     * @param string The string to convert.
     * @return The UTF-8 byte array.
     */
    public static byte[] toUtf8Bytes(String string) {
        // Charset.forName avoids the checked exception of getBytes(String); a null string throws
        // NullPointerException.
        return string.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Gets the size of the resource at the given {@link Uri}.
     *
     * @param uri      A reference to the file.
     * @param resolver The {@link ContentResolver}
     * @return The size of the file in bytes. -1 if there was an error.
     */
    public static long getUriSize(Uri uri, ContentResolver resolver) {
        String scheme = uri.getScheme();

        if ("content".equals(scheme)) {
            InputStream inputStream = null;

            try {
                // The size is found by reading the whole stream, so the time grows with the file
                // size.
                inputStream = resolver.openInputStream(uri);
                long size = 0;
                byte[] buffer = new byte[8192];

                while (true) {
                    int read = inputStream.read(buffer);

                    // -1 = end of stream.
                    if (read == -1) {
                        break;
                    }

                    size += read;
                }

                return size;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return -1;
        } else if ("file".equals(scheme)) {
            // File.length gives 0, not -1, when the file does not exist.
            return new File(uri.getPath()).length();
        }

        // Other schemes, and a missing scheme, give -1.
        return -1;
    }

    /**
     * Checks if the given CharSequence has length 0 or is null.
     *
     * @param string The CharSequence to check
     * @return ```true``` if the given CharSequence is null or of length 0.
     */
    public static boolean isEmpty(CharSequence string) {
        return (string == null) || (string.length() == 0);
    }

    /**
     * Checks if there is an active network connection.
     *
     * @return ```true``` if the network is available or cannot be checked, ```false``` if not.
     */
    public static boolean isNetworkAvailable() {
        if (context == null) {
            return true;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            // Without a connectivity service the answer stays optimistic, as with a null context.
            return true;
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return (activeNetworkInfo != null) && activeNetworkInfo.isConnected();
    }
}
