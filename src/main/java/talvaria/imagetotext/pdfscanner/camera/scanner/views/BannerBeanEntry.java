package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.BannerBean;

import app.report.Letter;

import banner.BannerItem;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfIndirectReference;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Both full constructors set type 3. The int constructor leaves every other field null.
 */
public class BannerBeanEntry implements BannerItem<BannerBean> {

    public final int type;
    public Object reference, resourceKey, dictionary;
    public Object parser;
    public Object extra;
    public Object items;



    public BannerBeanEntry(com.itextpdf.text.pdf.parser.GraphicsState parser, PdfIndirectReference reference, PdfDictionary dictionary, Collection lines) {
        this.type = 3;
        this.extra = null;
        this.parser = parser;
        this.reference = reference;
        this.resourceKey = null;
        this.dictionary = dictionary;
        // lines is copied into a new list, so later changes to the caller's collection do not show
        // here. A null lines gives an empty list.
        Collection list = new ArrayList<>();
        this.items = list;
        if (lines != null) {
            list.addAll(lines);
        }
    }

    public BannerBeanEntry(com.itextpdf.text.pdf.parser.GraphicsState parser, Letter resourceEntry, PdfDictionary dictionary, Collection lines) {
        this.type = 3;
        this.extra = null;
        this.parser = parser;
        // Exactly one of reference and resourceKey is set, depending on the constructor.
        this.reference = null;
        this.resourceKey = resourceEntry;
        this.dictionary = dictionary;
        Collection list = new ArrayList<>();
        this.items = list;
        if (lines != null) {
            list.addAll(lines);
        }
    }

    public BannerBeanEntry(int type) {
        this.type = type;
    }
}
