/*
 * Helpers for images: draw a line of text into a tightly sized bitmap, test a path's extension,
 * load images into an ImageView with Picasso or Glide, and rotate or mirror a bitmap. The two
 * Glide loaders add a cache signature derived from the file (an MD5 of its bytes or its
 * last-modified time), so Glide reloads the image when the file changes instead of reusing a
 * cached copy for the same path. Each method is static and independent; none shares state.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;

import app.permission.FileExistence;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 图片工具，处理图片问题
 *
 */
public class ImageUtils {

    /**
     * 文字转换为bitmap
     *
     * @param text     文字
     * @param color    字符颜色
     * @param textSize 字符大小
     */
    public static Bitmap textToBitmap(String text, int color, float textSize, float opacity) {
        // Empty or null text yields null, as does text that measures zero wide or high.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        // Opacity is expected in 0 to 1 and scaled to an alpha of 0 to 255, e.g. 0.5 gives 127.
        paint.setAlpha((int) (opacity * 255));
        paint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int width = (int) (paint.measureText(text));
        // Ascent is negative, so this is the full line height: ascent -30 and descent 8 give a
        // 38-pixel-high bitmap.
        int height = fm.descent - fm.ascent;
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The baseline sits at leading minus ascent, e.g. 0 - (-30) = 30, so the glyphs' tops
            // start at the bitmap's top edge.
            canvas.drawText(text, 0, fm.leading - fm.ascent, paint);
            canvas.save();
            return bitmap;
        }
        return null;
    }

    public static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Only the string's ending is checked, case-insensitively, so "scan.JPG" matches; the
        // file's content is never read.
        return path.toLowerCase().endsWith("jpg") ||
                path.toLowerCase().endsWith("jpeg") ||
                path.toLowerCase().endsWith("png");
    }

    public static void loadWithPlaceholder(String url, ImageView imageView, int placeHolderResource) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A placeholder is set only for a positive resource id; otherwise the same cropped, fitted
        // load runs without one.
        if (placeHolderResource > 0) {
            RequestCreator creator = Picasso.get().load(url);
            // center crop around the middle (Gravity.CENTER), sized to the target view
            creator.centerCrop(17);
            // fit makes Picasso wait for the view's layout and size the image to it, which
            // center crop needs.
            creator.fit();
            creator.placeholder(placeHolderResource);
            creator.into(imageView, null);
        } else {
            RequestCreator creator = Picasso.get().load(url);
            creator.centerCrop(17);
            creator.fit();
            creator.into(imageView, null);
        }
    }

    public static void loadImageWithFileHash(Context context, String path, ImageView imageView) {
        // The request is built first and receives its signature at the end, once the content hash
        // is known.
        RequestBuilder requestBuilder = Glide.with(context).load(path);
        File file = new File(path);
        String fileMD5 = "";
        // Paths that are not regular files skip hashing and keep the initial key.
        if (file.isFile()) {
            MessageDigest digest = null;
            FileInputStream in = null;
            byte[] buffer = new byte[1024];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                // Reads in 1024-byte chunks until read returns -1, feeding each chunk's actual
                // length to the digest.
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
                BigInteger bigInt = new BigInteger(1, digest.digest());
                // The positive BigInteger gives lowercase hex without leading zeros, so a digest
                // beginning 0x0a yields a string beginning "a".
                fileMD5 = bigInt.toString(16);
            } catch (Exception e) {
                e.printStackTrace();
                // On any read or digest failure the stream is closed here and the initial key is
                // used instead.
                fileMD5 = "";
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // Same path but different bytes gives a different key, which makes Glide skip its cached
        // result.
        ObjectKey objectKey = new ObjectKey(fileMD5);
        ((RequestBuilder) requestBuilder.signature(objectKey)).into(imageView);
    }

    public static void loadResourceImage(int resourceId, ImageView imageView) {
        Picasso picasso = Picasso.get();
        // The zero check runs after Picasso.get(), so the singleton is obtained even when the call
        // then throws.
        if (resourceId == 0) {
            throw new IllegalArgumentException("Resource ID must not be zero.");
        }
        RequestCreator creator = picasso.load(resourceId);
        creator.fit();
        creator.into(imageView, null);
    }

    public static void loadImageWithModifiedTime(Context context, String path, ImageView imageView) {
        if (!TextUtils.isEmpty(path) && FileExistence.exists2(path)) {
            // Keying on lastModified reloads the image whenever the file's timestamp changes,
            // without reading its bytes.
            ObjectKey objectKey = new ObjectKey(new File(path).lastModified());
            ((RequestBuilder) Glide.with(context).load(path).signature(objectKey)).into(imageView);
        }
    }

    public static Bitmap transformBitmap(Bitmap bitmap, float degree, boolean isFlip) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Rotation is about the origin; createBitmap shifts the transformed result back into a
        // bitmap of the rotated size, e.g. 90 degrees turns 100x50 into 50x100.
        if (degree != 0) {
            matrix.setRotate(degree);
        }
        if (isFlip) {
            // postScale applies the horizontal mirror after the rotation, so the image is flipped
            // left to right in its rotated orientation.
            matrix.postScale(-1, 1);
        }
        // Filtering is off, so pixels are sampled without smoothing; a null input returns null
        // before this point.
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        result.setHasAlpha(true);
        result.equals(bitmap);
        return result;
    }


}
