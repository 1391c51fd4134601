/*
 * Declares one lookup that returns the PdfObject stored under a given PdfName.
 */
package app.pdf.model;

import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;

public interface AttributeProvider {
    PdfObject getAttribute(PdfName name);
}
