/*
 * Turns Annotation descriptions into PdfAnnotation objects, and collects the annotations and form
 * fields of a page so they can be written when that page is placed. addField queues a field,
 * followed by its unused kids, in annotations. placeAnnotations then walks that list and moves
 * entries aimed at a later page into deferred. It registers form templates and top-level fields
 * with the shared acroForm and rotates each unused rectangle to match the page rotation. It writes
 * each unused annotation to the body once and marks it used. Nothing in this class clears either
 * list.
 */
package app.pdf.writer;

import com.itextpdf.text.Annotation;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfAcroForm;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfAnnotation;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfFileSpecification;
import com.itextpdf.text.pdf.PdfFormField;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfRectangle;
import com.itextpdf.text.pdf.PdfString;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Annotations helper.
 */
public class AnnotationManager {

    /** The AcroForm of the writer. */
    public PdfAcroForm acroForm;
    /** Annotations for the current page. */
    public ArrayList<PdfAnnotation> annotations = new ArrayList<>();
    /** Annotations deferred to a later page. */
    public ArrayList<PdfAnnotation> deferred = new ArrayList<>();

    /**
     * Binds the AcroForm to the writer; placeAnnotations later adds form templates and top-level
     * field references to it.
     */
    public AnnotationManager(PdfWriter writer) {
        acroForm = new PdfAcroForm(writer);
    }


    /**
     * Converts an annotation into a PdfAnnotation.
     * @param writer
     * @param info
     * @param rectangle the rectangle used for text annotations
     * @return PdfAnnotation
     * @throws java.io.IOException
     */
    public static PdfAnnotation createAnnotation(PdfWriter writer, Annotation info, Rectangle rectangle) throws IOException {
        // Each code reads its own keys from info.attributes(), cast to the types shown. A missing
        // "page" or "named" value throws NullPointerException when it is unboxed.
        switch(info.annotationType()) {
            // Code 1 links to the URL stored under "url"; codes 1 to 6 all place the annotation at
            // info's own llx, lly, urx and ury and ignore the rectangle argument.
            case 1:
                return writer.createAnnotation(info.llx(), info.lly(), info.urx(), info.ury(),
                        new PdfAction((URL)info.attributes().get("url")), null);
            // Code 2 hands the "file" string alone to PdfAction.
            case 2:
                return writer.createAnnotation(info.llx(), info.lly(), info.urx(), info.ury(),
                        new PdfAction((String)info.attributes().get("file")), null);
            // Code 3 pairs "file" with the "destination" string.
            case 3:
                return writer.createAnnotation(info.llx(), info.lly(), info.urx(), info.ury(),
                        new PdfAction((String)info.attributes().get("file"), (String)info.attributes().get("destination")), null);
            // Code 4 pairs "file" with the page number stored as an Integer under "page".
            case 4:
                return writer.createAnnotation(info.llx(), info.lly(), info.urx(), info.ury(),
                        new PdfAction((String)info.attributes().get("file"), ((Integer)info.attributes().get("page")).intValue()), null);
            // Code 5 builds an action from the Integer stored under "named".
            case 5:
                return writer.createAnnotation(info.llx(), info.lly(), info.urx(), info.ury(),
                        new PdfAction(((Integer)info.attributes().get("named")).intValue()), null);
            // Code 6 passes four strings, "application", "parameters", "operation" and
            // "defaultdir", in that order.
            case 6:
                return writer.createAnnotation(info.llx(), info.lly(), info.urx(), info.ury(),
                        new PdfAction((String)info.attributes().get("application"), (String)info.attributes().get("parameters"),
                                (String)info.attributes().get("operation"), (String)info.attributes().get("defaultdir")), null);
            // Code 7 builds a screen annotation; the boolean array under "parameters" must hold at
            // least two entries, or indexing it throws.
            case 7: {
                boolean[] params = (boolean[])info.attributes().get("parameters");
                String file = (String)info.attributes().get("file");
                String mime = (String)info.attributes().get("mime");
                PdfFileSpecification fs;
                // The first flag chooses an embedded file specification over an external one; the
                // second flag is passed on to createScreen.
                if (params[0])
                    fs = PdfFileSpecification.fileEmbedded(writer, file, file, null);
                else
                    fs = PdfFileSpecification.fileExtern(writer, file);
                return PdfAnnotation.createScreen(writer,
                        new Rectangle(info.llx(), info.lly(), info.urx(), info.ury()),
                        file, fs, mime, params[1]);
            }
            // Any other code makes a text annotation on the rectangle argument, not on info's
            // coordinates; a missing title or content becomes an empty UnicodeBig string.
            default:
                String title = (String)info.attributes().get("title");
                String content = (String)info.attributes().get("content");
                return new PdfAnnotation(writer, rectangle.getLeft(), rectangle.getBottom(), rectangle.getRight(), rectangle.getTop(), new PdfString(title != null ? title
                        : "", "UnicodeBig"), new PdfString(content != null ? content : "", "UnicodeBig"));
        }
    }

    /**
     * Adds a form field and, recursively, its kids that are not used yet.
     * @param field
     */
    public void addField(PdfFormField field) {
        // The field is added before its kids, so each parent comes before its children in
        // annotations.
        annotations.add(field);

        ArrayList<PdfFormField> kids = field.getKids();
        if (kids != null) {
            for (int k = 0; k < kids.size(); ++k) {
                PdfFormField f = kids.get(k);

                // A kid already marked used is skipped together with its whole subtree; each
                // unused kid is followed down recursively.
                if (!f.isUsed())
                    addField(f);
            }
        }
    }


    /**
     * Places the annotations of the current page, rotated to the page rotation.
     * @param writer
     * @param pageSize
     * @return the references of the page annotations
     */
    public PdfArray placeAnnotations(PdfWriter writer, Rectangle pageSize) {
        PdfArray annots = new PdfArray();
        int currentPage = writer.getCurrentPageNumber();
        // The rotation is reduced modulo 360, so 450 becomes 90; only 90, 180 and 270 change the
        // rectangle below, and a negative result matches no case.
        int pageRotation = pageSize.getRotation() % 360;

        for (int k = 0; k < annotations.size(); ++k) {
            PdfAnnotation an = annotations.get(k);

            // If the annotation reference a page outside the page range added so far, defer it.
            if (an.getPlaceInPage() > currentPage) {
                deferred.add(an);
                // A deferred annotation gets no reference in this page's array and is not written,
                // and it is not removed from annotations either.
                continue;
            }

            // If the annotation is a form, add it to the AcroForm.
            if (an.isForm()) {
                // Templates go to the AcroForm only while the annotation is still unused, which is
                // before setUsed runs further down.
                if (!an.isUsed()) {
                    HashSet<PdfTemplate> templates = an.getTemplates();
                    if (templates != null)
                        acroForm.addFieldTemplates(templates);
                }
                PdfFormField field = (PdfFormField)an;
                // Only a field without a parent is registered as a document field; kids are
                // registered through their parent.
                if (field.getParent() == null)
                    acroForm.addDocumentField(field.getIndirectReference());
            }

            // Add it to the page annotations; if not used yet, rotate its rectangle.
            if (an.isAnnotation()) {
                // Every annotation kept on this page gets its reference in the result, but its
                // rectangle is rotated only while it is unused, so placing it again does not
                // rotate it a second time.
                annots.add(an.getIndirectReference());
                if (!an.isUsed()) {
                    PdfArray rectArray = an.getAsArray(PdfName.RECT);
                    PdfRectangle rect;
                    // A four-number Rect supplies both corners; otherwise only its first two
                    // numbers reach the two-argument PdfRectangle.
                    if (rectArray.size() == 4)
                        rect = new PdfRectangle(rectArray.getAsNumber(0).floatValue(),
                                rectArray.getAsNumber(1).floatValue(), rectArray.getAsNumber(2).floatValue(),
                                rectArray.getAsNumber(3).floatValue());
                    else
                        rect = new PdfRectangle(rectArray.getAsNumber(0).floatValue(),
                                rectArray.getAsNumber(1).floatValue());
                    // For example, at 90 with pageSize.getTop() = 842, a bottom of 100 becomes a
                    // left of 742.
                    switch (pageRotation) {
                        case 90:
                            an.put(PdfName.RECT,
                                    new PdfRectangle(
                                            pageSize.getTop() - rect.bottom(),
                                            rect.left(),
                                            pageSize.getTop() - rect.top(),
                                            rect.right()));
                            break;
                        // At 180, with getRight() = 595 and getTop() = 842, a left of 100 becomes
                        // 495 and a bottom of 100 becomes 742.
                        case 180:
                            an.put(PdfName.RECT,
                                    new PdfRectangle(
                                            pageSize.getRight() - rect.left(),
                                            pageSize.getTop() - rect.bottom(),
                                            pageSize.getRight() - rect.right(),
                                            pageSize.getTop() - rect.top()));
                            break;
                        // At 270, with getRight() = 595, the old bottom becomes the new left, and
                        // a left of 100 becomes a bottom of 495.
                        case 270:
                            an.put(PdfName.RECT,
                                    new PdfRectangle(
                                            rect.bottom(),
                                            pageSize.getRight() - rect.left(),
                                            rect.top(),
                                            pageSize.getRight() - rect.right()));
                            break;
                    }
                }
            }

            // Each annotation is written to the body at most once, under its own indirect
            // reference; it is marked used before the write, and an IOException is rethrown
            // unchecked as ExceptionConverter.
            if (!an.isUsed()) {
                an.setUsed();
                try {
                    writer.addToBody(an, an.getIndirectReference());
                } catch (IOException e) {
                    throw new ExceptionConverter(e);
                }
            }
        }
        // The array holds indirect references only, one for each annotation that stayed on this
        // page.
        return annots;
    }
}
