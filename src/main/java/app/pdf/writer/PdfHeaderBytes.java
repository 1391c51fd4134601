/*
 * Holds three ISO-encoded byte arrays: a newline, the "%PDF-" prefix and a line that starts with
 * "%".
 */
package app.pdf.writer;

import com.itextpdf.text.DocWriter;

public class PdfHeaderBytes {

    public static final byte headerMarkers[][] = {
            DocWriter.getISOBytes("\n"),
            DocWriter.getISOBytes("%PDF-"),
            DocWriter.getISOBytes("\n%\u00E2\u00E3\u00CF\u00D3\n")
    };
}
