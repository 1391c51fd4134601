/*
 * Builds a PDF from a list of image files with iText, one image per page, with an optional footer
 * logo and user id, page numbers, a tiled text watermark and password encryption. createPdf drives
 * the work: it sizes pages, opens the writer, and for each path calls buildPageImage to downscale
 * and JPEG-compress the bitmap. It then adds the overlays through addPageNumber and addWatermark
 * and starts the next page. Text overlays are drawn into Android bitmaps by
 * ImageUtils.textToBitmap and embedded as PNG images, not as PDF text. Any failure inside
 * createPdf reaches the caller as an IOException, and the document is closed in every case.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.utils;

import config2.ScanQualityConfig;

import app.camera.ImageUtils;

import app.vip.VipConfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.WaterMarkInfo;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.PdfContentByte;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.permission.LogBuilder;

import logging.Logs;

public class PdfCreator {

    /**
     * pageIndexPos sets the x position: 2 starts at pageWidth/2, 3 at pageWidth - 50, and any
     * other value keeps the left inset of 20; y is always 20. With pageWidth 555 the font size is
     * 16.65 and a position-2 number starts at 277.5.
     */
    public static void addPageNumber(int pageIndexPos, int page, final Document document, float pageWidth) {
        Log.d("addPageIndex2", String.valueOf(pageWidth));
        int pagePaddingLeft = 20;
        float pX = pagePaddingLeft;
        if (pageIndexPos == 2) {
            pX = pageWidth / 2;
        } else if (pageIndexPos == 3) {
            pX = pageWidth - 50;
        }

        float fontSize = pageWidth * 0.03f;
        try {
            android.graphics.Bitmap bitmap = ImageUtils.textToBitmap(page + "", 0, fontSize, 1f);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG ignores the quality argument, so 10 does not degrade the digits.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 10, stream);
            Image pageIndex = Image.getInstance(stream.toByteArray());
            pageIndex.setAbsolutePosition(pX, 20);
            document.add(pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addWatermark(final PdfWriter writer, Rectangle rect, WaterMarkInfo wifo) {
        try {
            // Scales wifo.waterSize by page width over device width, so the text takes about the
            // same share of width on the page as on screen. A 595-wide page on a 1080-wide device
            // with waterSize 40 gives about 22.04.
            float waterSize = rect.getWidth() / PubDevice.width(PubBaseApplication.instance) * wifo.waterSize;
            android.graphics.Bitmap bitmap = ImageUtils.textToBitmap(wifo.waterTxt, wifo.waterColor, waterSize, wifo.waterAlpha);
            bitmap = ImageUtils.transformBitmap(bitmap, -45, false);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, stream);
            Image waterMark1 = Image.getInstance(stream.toByteArray());
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            PdfContentByte canvas = writer.getDirectContent();
            // saveState and restoreState bracket the tiling, so graphics-state changes made while
            // adding tiles do not carry into later content.
            canvas.saveState();
            // Tile the rotated watermark over the page, row by row
            for (int yy = 0; yy < 50; yy++) {
                // Rows stop once a tile would start above the page height, and columns once one
                // would start past the width. The 50-row and 60-column limits cap the work for
                // very small tiles.
                if (yy * h > rect.getHeight()) {
                    break;
                }
                for (int xx = 0; xx < 60; xx++) {
                    if (xx * w > rect.getWidth()) {
                        break;
                    }
                    waterMark1.setAbsolutePosition(w * xx, h * yy);
                    canvas.addImage(waterMark1);
                }
            }
            canvas.restoreState();
        } catch (IOException | DocumentException e) {
            Logs.errorWithThrowable(e, e.getMessage());
        }
    }

    /**
     * Writes each path in imagespaths as one page of outputPdfPath. A pageSize width of 1 switches
     * to per-image page sizes, and margin applies on all four sides. pageIndexPos 0 turns page
     * numbers off, an empty password leaves the file unencrypted, and imageQualityConfig is the
     * JPEG quality for each page.
     */
    public static void createPdf(Context ctx, String outputPdfPath, Rectangle pageSize, List<String> imagespaths, WaterMarkInfo wifo, boolean addDate, float margin, int pageIndexPos, String password, int imageQualityConfig) throws IOException, BadElementException {
        float logW = 0, logH = 0, space = 0, logRightPadding = 0, timePadding = 0;
        float __timestamp_bottom_padding = 20;
        float _logo_bottom_padding = 30;

        // With addDate, room is reserved at the bottom for the logo: timePadding 10 below it,
        // space 20 above it and a 30-unit gap between its right edge and the page edge.
        if (addDate) {
            timePadding = 10;
            if (pageSize.getWidth() != 1) {
                // For example, a pageSize.getWidth() of 595 gives logW 238 and logH about 75.74.
                logW = pageSize.getWidth() * 2 / 5;
                logH = 0.3182406f * logW;
                Logs.debug("logw:" + logW + ", logH:" + logH + ", pagesize:" + pageSize);
            } else {
                // On per-image pages the logo gets a fixed size, about 43% of the 1080-wide page.
                logW = 463.80002f;
                logH = 147.6f;
            }
            space = __timestamp_bottom_padding;
            logRightPadding = _logo_bottom_padding;
        }

        // Height each per-image page reserves beyond its image. With addDate, width 1 and margin
        // 20 it is 147.6 + 20 + 10 + 40 = 217.6, so a 4:3 image gets a page 1657.6 high; without
        // addDate it is just 2 * margin.
        float pdfScreenHeight = logH + space + timePadding + margin * 2;

        // A page width of 1 means each page follows the aspect ratio of its image
        Rectangle documentPageSize = pageSize;
        if (pageSize.getWidth() == 1) {
            // The first image is loaded here only for its dimensions, because the first page's
            // size must be known before the Document is created.
            Rectangle imagePageSize = Image.getInstance(imagespaths.get(0));
            int mCompressWidth = ScanQualityConfig.previewQuality;
            float compressWidth = 1080;
            // The page is 1080 wide. Its other extent is 1080 times getHeight()/getWidth() of the
            // image. For example, a ratio of 4/3 gives 1440, plus pdfScreenHeight.
            float compressHeight = imagePageSize.getHeight() / imagePageSize.getWidth() * compressWidth;

            float pdfContentHeight = compressHeight + pdfScreenHeight;
            documentPageSize = new Rectangle(0, 0, compressWidth, pdfContentHeight);
        }

        Document document = new Document(documentPageSize, margin, margin, margin, margin);

        try {
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(outputPdfPath));
            // The same password bytes serve as both user and owner password, and
            // password.getBytes() uses the platform default charset.
            if (!TextUtils.isEmpty(password)) {
                writer.setEncryption(password.getBytes(), password.getBytes(), 2052, 2);
            }
            // iText accepts encryption settings only before open(), so setEncryption has to come
            // first.
            document.open();

            for (int i = 0; i < imagespaths.size(); i++) {
                String fileName = imagespaths.get(i);
                // Before the first page is drawn, the first source image is copied to the path
                // FileUtils2.getThumbPath gives for the output file's last path segment.
                if (i == 0) {
                    String fileId = FileUtils2.getLastPathSegment(outputPdfPath);
                    FileUtils2.copyFile(fileName, FileUtils2.getThumbPath(fileId));
                }
                // getPageSize() gives the size of the page now open, which under per-image sizing
                // was set by setPageSize in the previous iteration.
                Rectangle rect = document.getPageSize();
                // If buildPageImage returns null, scaleToFit throws and the catch below reports it
                // as an IOException.
                Image imageFile = buildPageImage(fileName, rect, imageQualityConfig);
                // The bounds are rect.getWidth() less both margins, and rect.getHeight() less one
                // margin and the footer reserve (logH + space + timePadding).
                imageFile.scaleToFit(rect.getWidth() - 2 * margin, rect.getHeight() - margin - logH - space - timePadding);
                imageFile.setAlignment(1);
                document.add(imageFile);
                if (addDate) {
                    // The asset depends on VipConfig.showPdfSmwLogo. The logo is right-aligned at
                    // y = timePadding: on a 595-wide page x = 595 - 238 - 30 = 327.
                    Image d1 = Image.getInstance(FileUtils.getAssetPngBytes(ctx, VipConfig.showPdfSmwLogo ? "pdf_mark.png" : "pdf_mark_create.png"));
                    d1.setAbsolutePosition((rect.getWidth() - logW - logRightPadding), timePadding);
                    d1.scaleAbsolute(logW, logH);
                    document.add(d1);
                    // The user id is drawn only for ids above 0, at x 10 on the logo's baseline,
                    // and sized from the device width rather than the page. A failure here is
                    // caught so the page still completes.
                    if (UserResultData.getUserId() > 0) {
                        try {
                            int screenWidth = PubDevice.width(ctx);
                            float textSize = screenWidth * 0.02f;
                            android.graphics.Bitmap bitmap = ImageUtils.textToBitmap(UserResultData.getUserId() + "", 0x616060, textSize, 0.1f);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 10, stream);
                            Image _user = Image.getInstance(stream.toByteArray());
                            _user.setAbsolutePosition(10, timePadding);
                            document.add(_user);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (pageIndexPos != 0) {
                    // Page numbers are 1-based. The width passed is the page width less one
                    // margin, so position 3 lands at width - margin - 50.
                    addPageNumber(pageIndexPos, i + 1, document, rect.getWidth() - margin);
                }

                if (wifo != null) {
                    addWatermark(writer, rect, wifo);
                }

                if (pageSize.getWidth() == 1) {
                    // On every page but the last, the next image's size is computed with the same
                    // 1080-wide rule and handed to document before newPage().
                    if (i < imagespaths.size() - 1) {
                        Rectangle nextImageSize = Image.getInstance(imagespaths.get(i + 1));

                        int mCompressWidth1 = ScanQualityConfig.previewQuality;
                        float compressWidth1 = 1080;
                        float compressHeight1 = nextImageSize.getHeight() / nextImageSize.getWidth() * compressWidth1;

                        float pdfContentHeight1 = compressHeight1 + pdfScreenHeight;
                        Rectangle pageSize1 = new Rectangle(0, 0, compressWidth1, pdfContentHeight1);
                        // setPageSize affects only pages opened after it, so it must come before
                        // newPage() for the next image's page to take this size.
                        document.setPageSize(pageSize1);
                    }
                }

                // This also runs after the last image; iText adds no blank page when the current
                // page is empty.
                document.newPage();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logs.errorWithThrowable(e, e.getMessage());
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            document.close();
        }
    }

    /**
     * Decodes imgPath and embeds it as a JPEG at mCompressQualityCreatePdf, 0 to 100, returning
     * null if iText rejects the bytes. An undecodable file makes decodeFile return null, and the
     * width check then throws.
     */
    public static Image buildPageImage(final String imgPath, Rectangle rect, int mCompressQualityCreatePdf) {
        android.graphics.Bitmap sourceBitmap = BitmapFactory.decodeFile(imgPath);
        float w = 0, h = 0;
        int mCompressWidth = ScanQualityConfig.previewQuality;
        int compressWidth = 2448;
        // The image is downscaled only when it is wider than both 2448 and rect.getWidth(). Aspect
        // ratio is kept, so 4896x3672 becomes 2448x1836.
        if (sourceBitmap.getWidth() > compressWidth && sourceBitmap.getWidth() > rect.getWidth()) {
            w = compressWidth;
            h = (sourceBitmap.getHeight() * 1f / sourceBitmap.getWidth()) * w;
        }
        // w and h stay 0 unless the condition above held, so smaller images keep their original
        // pixels.
        if (w != 0 && h != 0) {
            sourceBitmap = FileUtils2.scaleBitmap(sourceBitmap, (int) w, (int) h);
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Every page is re-encoded as JPEG even when no scaling happened, so the quality setting
        // always applies.
        sourceBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, mCompressQualityCreatePdf, stream);
        LogBuilder.appendAndLog(new StringBuilder().append("COMPRESS_QUALITY_CREATE_PDF: "), mCompressQualityCreatePdf);
        Image imageFile;
        try {
            imageFile = Image.getInstance(stream.toByteArray());
            return imageFile;
        } catch (BadElementException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
