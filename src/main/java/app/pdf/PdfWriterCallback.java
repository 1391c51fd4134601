/*
 * Callback that receives an iText writer and document to act on them.
 */
package app.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;

public interface PdfWriterCallback {
    void apply(PdfWriter writer, Document document) throws DocumentException;
}
