package app.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.OooOO0_2;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Single-method callback given the writer and document; it may fail with DocumentException.
 */
public interface PdfWriterCallback {
    void apply(PdfWriter writer, OooOO0_2 document) throws DocumentException;
}
