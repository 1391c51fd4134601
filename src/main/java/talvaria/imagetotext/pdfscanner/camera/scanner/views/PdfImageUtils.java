/*
 * Static bitmap and PDF helpers: rendering PDF pages to bitmaps with the platform PdfRenderer,
 * writing bitmaps to a PDF with iText, and recoloring, masking or watermarking bitmaps. Both
 * renderers open a descriptor, renderer and page in turn and pass whatever was opened to closePdf
 * in their finally blocks. The two recolor methods compare pixels through splitArgb. Caught
 * failures are printed, not thrown, so callers see only a partial list, a null bitmap or an
 * incomplete file.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.camera.ImageUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Size;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logging.Logs;

public class PdfImageUtils {
    /**
     * Returns a mutable ARGB_8888 copy with matching pixels made fully transparent. Color -1
     * clears pixels whose red, green and blue all exceed 235, color 0 clears every pixel, and any
     * other color clears pixels whose red, green and blue equal it exactly, ignoring alpha.
     */
    public static Bitmap replaceColorPixels(Bitmap bitmap, int color) {
        Bitmap src1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int srcImgW = src1.getWidth();
        int srcImgH = src1.getHeight();
        int[] argb = splitArgb(color);
        int[] argb12 = splitArgb(Color.TRANSPARENT);
        for (int i = 0; i < srcImgH; i++) {
            for (int j = 0; j < srcImgW; j++) {
                int[] argb2 = splitArgb(src1.getPixel(j, i));
                if (color == -1) {
                    // near-white pixels become transparent
                    if (argb2[0] > 235 && argb2[1] > 235 && argb2[2] > 235) {
                        src1.setPixel(j, i, Color.argb(argb12[3], argb12[0], argb12[1], argb12[2]));
                    }
                } else if (color == 0 || (argb[0] == argb2[0] && argb[1] == argb2[1] && argb[2] == argb2[2])) {
                    src1.setPixel(j, i, Color.argb(argb12[3], argb12[0], argb12[1], argb12[2]));
                }
            }
        }
        return src1;
    }

    /**
     * Splits a packed color into {r, g, b, a} by parsing its hex string two digits at a time;
     * 0xFF336699 gives {51, 102, 153, 255}. Zero, and any color whose hex form has fewer than
     * eight digits, that is alpha below 0x10, yields all zeros.
     */
    public static int[] splitArgb(int color) {
        if (color == 0) {
            return new int[]{0, 0, 0, 0};
        }
        String colorHex = Integer.toHexString(color);
        if (colorHex.length() < 8) {
            return new int[]{0, 0, 0, 0};
        }
        int a = Integer.parseInt(colorHex.substring(0, 2), 16);
        int r = Integer.parseInt(colorHex.substring(2, 4), 16);
        int g = Integer.parseInt(colorHex.substring(4, 6), 16);
        int b = Integer.parseInt(colorHex.substring(6, 8), 16);
        return new int[]{r, g, b, a};
    }

    /**
     * Renders every page of the PDF at the given path into a white-filled ARGB_8888 bitmap,
     * returned in page order. The listener must be non-null and is called after each page with a
     * 1-based page number and the page count. On an IOException the pages finished so far are
     * returned.
     */
    public static List<Bitmap> loadPdfPages(String uri, PageProgressListener listener) {
        List<Bitmap> bitmapList = new ArrayList<>();
        File file = new File(uri);
        ParcelFileDescriptor parcelFileDescriptor = null;
        PdfRenderer pdfRenderer = null;
        PdfRenderer.Page currentPage = null;
        try {
            parcelFileDescriptor = ParcelFileDescriptor.open(file, 268435456);
            pdfRenderer = new PdfRenderer(parcelFileDescriptor);
            int pagesCount = pdfRenderer.getPageCount();
            int index = 0;
            for (int i = 0; i < pdfRenderer.getPageCount(); i++) {
                currentPage = pdfRenderer.openPage(i);
                // Page sizes are in points of 1/72 inch, so 300/72 targets 300 dpi: a 612-point
                // width becomes 2550 pixels.
                int width = (currentPage.getWidth() * 300) / 72;
                int height = (currentPage.getHeight() * 300) / 72;
                Logs.debugObject("pdf width:" + width + ", pdf height:" + height);
                // Narrower pages are widened to 1200 with height scaled alike: 200x300 points
                // gives 833x1250, scale 1200/833 ≈ 1.4406, final 1200x1800 after truncation.
                if (width < 1200) {
                    int targetWidth = 1200;
                    float scale = (float) targetWidth / width;
                    width = targetWidth;
                    height = (int) (height * scale);
                }
                Logs.debugObject("width:" + width + ", height:" + height);
                Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);
                // Filled white first so areas the page does not paint are white rather than
                // transparent.
                canvas.drawColor(-1);
                currentPage.render(newBitmap, null, null, 2);
                bitmapList.add(newBitmap);
                currentPage.close();
                // Cleared after closing so the finally block does not close this page again.
                currentPage = null;
                listener.onProgress(index + 1, pagesCount);
                index++;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closePdf(parcelFileDescriptor, pdfRenderer, currentPage);
        }
        return bitmapList;
    }

    /**
     * Tiles the watermark text across a transparent width x height bitmap, row by row from the
     * top-left. The bitmap from ImageUtils.textToBitmap is passed to ImageUtils.transformBitmap
     * with -45 and drawn with paint alpha 255*density, e.g. density 0.4 gives 102.
     */
    public static Bitmap createWatermarkBitmap(int width, int height, String watermarkText, int fontSize, float alpha, float density) {
        Bitmap refinedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(refinedBitmap);
        Bitmap gradientBitmap = ImageUtils.textToBitmap(watermarkText, fontSize, alpha, 1.0f);
        Bitmap rotatedScaleBitmap = ImageUtils.transformBitmap(gradientBitmap, -45.0f, false);
        Paint paint = new Paint();
        paint.setAlpha((int) (255.0f * density));
        int x = 0;
        int y = 0;
        // At least one tile is drawn; x advances by tile width and wraps to a new row once past
        // width, and the loop stops when the row start passes height, so edge tiles are clipped.
        do {
            tempCanvas.drawBitmap(rotatedScaleBitmap, x, y, paint);
            x += rotatedScaleBitmap.getWidth();
            if (x > width) {
                y += rotatedScaleBitmap.getHeight();
                x = 0;
            }
        } while (y <= height);
        return refinedBitmap;
    }

    /**
     * Renders one zero-based page into a white-filled bitmap at the page's point size, widened to
     * 1200 pixels with proportional height when narrower, so 600x800 becomes 1200x1600. Every
     * exception is caught and printed, so a file or page that cannot be opened yields null.
     */
    public static Bitmap renderPdfPage(String uri, int pageNo) {
        int height;
        int targetWidth;
        File file = new File(uri);
        Bitmap newBitmap = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        PdfRenderer pdfRenderer = null;
        PdfRenderer.Page currentPage = null;
        try {
            parcelFileDescriptor = ParcelFileDescriptor.open(file, 268435456);
            pdfRenderer = new PdfRenderer(parcelFileDescriptor);
            currentPage = pdfRenderer.openPage(pageNo);
            int width = currentPage.getWidth();
            int height2 = currentPage.getHeight();
            if (width < 1200) {
                targetWidth = 1200;
                float scale = (float) targetWidth / width;
                height = (int) (height2 * scale);
            } else {
                targetWidth = width;
                height = height2;
            }
            newBitmap = Bitmap.createBitmap(targetWidth, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawColor(-1);
            currentPage.render(newBitmap, null, null, 1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            closePdf(parcelFileDescriptor, pdfRenderer, currentPage);
        }
        return newBitmap;
    }

    /**
     * Closes page, renderer, then descriptor, the reverse of opening order, skipping null
     * arguments.
     */
    private static void closePdf(ParcelFileDescriptor descriptor, PdfRenderer renderer, PdfRenderer.Page page) {
        if (page != null) {
            page.close();
        }
        if (renderer != null) {
            renderer.close();
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes one image per page in list order; an empty list returns before any file is created. A
     * 0x0 pageSize sizes each page to its own bitmap, and any other size is used for every page,
     * with each image scaled to fit within it.
     */
    public static void createPdfFromBitmaps(String filePath, List<Bitmap> bmps, Size pageSize, String qualitys) {
        if (bmps.isEmpty()) {
            return;
        }
        Rectangle rectang = new Rectangle(0.0f, 0.0f, pageSize.getWidth(), pageSize.getHeight());
        if (pageSize.getWidth() == 0 && pageSize.getHeight() == 0) {
            rectang = new Rectangle(0.0f, 0.0f, bmps.get(0).getWidth(), bmps.get(0).getHeight());
        }
        Document document = new Document(rectang, 0.0f, 0.0f, 0.0f, 0.0f);
        try {
            PdfWriter.getInstance(document, new FileOutputStream(filePath));
            document.open();
            document.setPageSize(rectang);
            Logs.debugObject("0 == rctang:" + rectang.getWidth() + ", " + rectang.getHeight());
            for (int i = 0; i < bmps.size(); i++) {
                Bitmap mp = bmps.get(i);
                // iText applies setPageSize to the next page started, so page i+1's size is set
                // before newPage ends page i: with 800x600 then 600x800 bitmaps and a 0x0
                // pageSize, the pages come out 800x600 and 600x800.
                if (i < bmps.size() - 1) {
                    Bitmap nextMp = bmps.get(i + 1);
                    Rectangle rectang2 = new Rectangle(0.0f, 0.0f, pageSize.getWidth(), pageSize.getHeight());
                    if (pageSize.getWidth() == 0 && pageSize.getHeight() == 0) {
                        rectang2 = new Rectangle(0.0f, 0.0f, nextMp.getWidth(), nextMp.getHeight());
                    }
                    document.setPageSize(rectang2);
                    Logs.debugObject(i + " == rctang:" + rectang2.getWidth() + ", " + rectang2.getHeight());
                }
                Rectangle rectang3 = new Rectangle(0.0f, 0.0f, pageSize.getWidth(), pageSize.getHeight());
                if (pageSize.getWidth() == 0 && pageSize.getHeight() == 0) {
                    rectang3 = new Rectangle(0.0f, 0.0f, mp.getWidth(), mp.getHeight());
                }
                ByteArrayOutputStream iostream = new ByteArrayOutputStream();
                // Re-encoded as JPEG at quality 100, so any transparency is lost.
                mp.compress(Bitmap.CompressFormat.JPEG, 100, iostream);
                Image image = Image.getInstance(iostream.toByteArray());
                image.setAbsolutePosition(0.0f, 0.0f);
                image.scaleToFit(rectang3.getWidth(), rectang3.getHeight());
                Logs.debugObject("image.scaleToFit:" + rectang3.getWidth() + ", " + rectang3.getHeight());
                document.add(image);
                document.newPage();
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            document.close();
        }
    }

    /**
     * Returns a new same-size bitmap with corners rounded at radius width*rate, e.g. width 400 and
     * rate 0.1 give 40, and transparent outside the curve.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, float rate) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // A rounded rectangle is painted as a mask on a cleared canvas; its color never shows,
        // because SRC_IN then draws the source bitmap's own colors only where the mask was
        // painted.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-65536);
        System.out.println("ROUNDCORNER:" + (bitmap.getWidth() * rate));
        canvas.drawRoundRect(rectF, bitmap.getWidth() * rate, bitmap.getWidth() * rate, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Returns a mutable copy in which pixels whose red, green and blue equal colorOld, or every
     * pixel when colorOld is 0, take colorNew's red, green and blue but keep their own alpha;
     * colorNew's alpha is not used.
     */
    public static Bitmap replaceColorWith(Bitmap bitmap, int colorOld, int colorNew) {
        Bitmap src = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int srcImgW = src.getWidth();
        int srcImgH = src.getHeight();
        int[] argbOld = splitArgb(colorOld);
        int[] argbNew = splitArgb(colorNew);
        for (int i = 0; i < srcImgH; i++) {
            for (int j = 0; j < srcImgW; j++) {
                int[] argb = splitArgb(src.getPixel(j, i));
                if (colorOld == 0 || (argbOld[0] == argb[0] && argbOld[1] == argb[1] && argbOld[2] == argb[2])) {
                    src.setPixel(j, i, Color.argb(argb[3], argbNew[0], argbNew[1], argbNew[2]));
                }
            }
        }
        return src;
    }

    /**
     * Progress callback for loadPdfPages, called once per rendered page.
     */
    public interface PageProgressListener {
        void onProgress(int current, int total);
    }
}
