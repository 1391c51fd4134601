/*
 * Prints an existing PDF file through the Android print framework by redrawing it. onLayout opens
 * the file with PdfRenderer, renders every page to a bitmap kept in pageBitmaps, computes A4 page
 * size in points and reports the page count; onWrite then draws each requested bitmap scaled onto
 * a page of the PrintedPdfDocument created in onLayout and writes that document to the
 * destination. The two calls share pdfDocument, pageBitmaps, pageCount and the page size, so
 * onLayout must run before each onWrite, because onWrite closes the document and sets it to null
 * when it ends.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfPrintAdapter extends PrintDocumentAdapter {
    public Context context;
    public PdfDocument pdfDocument;
    /**
     * Replaced by the renderer's page count when the file has at least one page.
     */
    public int pageCount = 1;
    public String filePath;
    /**
     * Index i holds the rendered image of source page i, which onWrite reads by the same page
     * number.
     */
    public List<Bitmap> pageBitmaps;
    public int pageWidth;
    public int pageHeight;

    public PdfPrintAdapter(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                            CancellationSignal cancellationSignal, LayoutResultCallback callback,
                            Bundle extras) {
        // A fresh output document is made on every layout, replacing the one a previous write
        // closed.
        this.pdfDocument = (PdfDocument) new PrintedPdfDocument(this.context, newAttributes);
        newAttributes.getMediaSize();
        // Mils are thousandths of an inch and a PDF point is 1/72 inch, so height is mils * 72 /
        // 1000 with integer division: 11690 mils gives 841 points.
        this.pageHeight = PrintAttributes.MediaSize.ISO_A4.getHeightMils();
        this.pageHeight = this.pageHeight * 72;
        this.pageHeight /= 1000;
        newAttributes.getMediaSize();
        // The same conversion for width: 8270 mils gives 595 points.
        this.pageWidth = PrintAttributes.MediaSize.ISO_A4.getWidthMils();
        this.pageWidth = this.pageWidth * 72;
        this.pageWidth /= 1000;
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        } else {
            PdfRenderer.Page page = null;
            PdfRenderer pdfRenderer = null;
            ParcelFileDescriptor parcelFileDescriptor = null;
            int i;
            try {
                parcelFileDescriptor = ParcelFileDescriptor.open(new File(this.filePath),
                        268435456);
                if (parcelFileDescriptor != null) {
                    pdfRenderer = new PdfRenderer(parcelFileDescriptor);
                } else {
                    pdfRenderer = null;
                }
                this.pageBitmaps = new ArrayList<Bitmap>();
                if (pdfRenderer.getPageCount() > 0) {
                    this.pageCount = pdfRenderer.getPageCount();
                    for (i = 0; i < pdfRenderer.getPageCount(); ++i) {
                        // The previous page is closed before opening the next, since PdfRenderer
                        // allows only one open page at a time.
                        if (page != null) {
                            page.close();
                            page = null;
                        }
                        PdfRenderer.Page page2 = pdfRenderer.openPage(i);
                        page = page2;
                        // Each bitmap is twice the page's width and height, e.g. a 612x792 page
                        // becomes 1224x1584; onWrite scales it back down to fit.
                        Bitmap bitmap = Bitmap.createBitmap(page2.getWidth() * 2, page2.getHeight() * 2, Bitmap.Config.ARGB_8888);
                        page2.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        this.pageBitmaps.add(bitmap);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                callback.onLayoutFailed(e.toString());
                return;
            } catch (IOException e) {
                e.printStackTrace();
                callback.onLayoutFailed(e.toString());
                return;
            } finally {
                try {
                    if (page != null) {
                        page.close();
                    }
                    if (pdfRenderer != null) {
                        pdfRenderer.close();
                    }
                    if (parcelFileDescriptor != null) {
                        parcelFileDescriptor.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (this.pageCount > 0) {
                // The document name comes from FileUtils2.getLastPathSegment of the path; passing
                // true tells the framework the layout changed, so it asks for a new write.
                PrintDocumentInfo info = new PrintDocumentInfo.Builder(FileUtils2.getLastPathSegment(this.filePath)).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(this.pageCount).build();
                callback.onLayoutFinished(info, true);
            } else {
                callback.onLayoutFailed("Page count is zero.");
            }
        }
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                           CancellationSignal cancellationSignal, WriteResultCallback callback) {
        int i;
        // A page is written when its index lies inside any requested range, both ends inclusive:
        // ranges 0-1 and 4-4 select pages 0, 1 and 4.
        for (i = 0; i < this.pageCount; i++) {
            boolean inRange = false;
            for (int j = 0; j < pages.length; j++) {
                if (i >= pages[j].getStart() && i <= pages[j].getEnd()) {
                    inRange = true;
                    break;
                }
            }
            if (inRange) {
                // The page is started before the cancel check; on cancel the whole document is
                // closed and cleared instead of finishing it.
                PdfDocument.Page page = this.pdfDocument.startPage(new PdfDocument.PageInfo.Builder(this.pageWidth,
                        this.pageHeight, i).create());
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    this.pdfDocument.close();
                    this.pdfDocument = null;
                    return;
                }
                Canvas canvas = page.getCanvas();
                // Without bitmaps the page is finished blank.
                if (this.pageBitmaps != null) {
                    Paint paint = new Paint();
                    Bitmap bitmap = this.pageBitmaps.get(i);
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    float pageWidthF = this.pageWidth;
                    float bitmapHeightF = bitmapHeight;
                    // fit the page bitmap into the page, keeping its aspect ratio
                    float scale = Math.min(pageWidthF / bitmapWidth, this.pageHeight / bitmapHeightF);
                    float scaledWidth = scale * bitmap.getWidth();
                    float scaledHeight = bitmap.getHeight() * scale;
                    // Example: a 1224x1584 bitmap on a 595x841 page gives scale min(0.486, 0.531)
                    // = 0.486, a 595x770 image, left 297 - 297.5 truncated to 0 and top 420 - 385
                    // = 35.
                    int left = (int) ((this.pageWidth / 2) - scaledWidth / 2.0F);
                    int top = (int) ((this.pageHeight / 2) - scaledHeight / 2.0F);
                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(left, top, (int) (left + scaledWidth), (int) (top + scaledHeight)), paint);
                }
                this.pdfDocument.finishPage(page);
            }
        }
        try {
            // Only the pages finished above are in the output, and the requested ranges are
            // reported back as written.
            this.pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
            callback.onWriteFinished(pages);
        } catch (Exception exception) {
            callback.onWriteFailed(exception.toString());
        } finally {
            // Closing here on success or failure means a second write needs another onLayout to
            // create a new document.
            this.pdfDocument.close();
            this.pdfDocument = null;
        }
    }
}
