/*
 * Describes an entry in the document list header: a localized title, an index and a drawable
 * resource id. getDefaultData resolves titles through the given Context and picks one of two entry
 * sets according to VipConfig.isGooglePlay().
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import android.content.Context;

import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

import app.vip.VipConfig;

public class DocListHeadBean {
    public String title;
    public int res;
    public int index;

    /**
     * The argument order is title, index, res, which differs from the field order; both are int,
     * so swapped arguments compile without error.
     */
    public DocListHeadBean(String title, int index, int res) {
        this.title = title;
        this.res = res;
        this.index = index;
    }

    /**
     * Both branches call getString on the context's resources, so context must be non-null.
     */
    public static List<DocListHeadBean> getDefaultData(Context context) {
        List<DocListHeadBean> list = new ArrayList<>();
        // This set has eight entries with indices 0 to 4, then 6, 10 and 9, in that order. The
        // index, not the list position, identifies an entry: the seventh entry has index 10.
        if (VipConfig.isGooglePlay()) {
            list.add(new DocListHeadBean(context.getResources().getString(R.string.doc_scan), 0, R.drawable.ic_doc_scan));
            list.add(new DocListHeadBean(context.getResources().getString(R.string.doc_textscan), 1, R.drawable.ic_doc_text));
            list.add(new DocListHeadBean(context.getResources().getString(R.string.camera_type_1), 2, R.drawable.ic_doc_zjz));
            list.add(new DocListHeadBean(context.getResources().getString(R.string.doc_excel), 3, R.drawable.ic_doc_excel));
            list.add(new DocListHeadBean(context.getResources().getString(R.string.doc_img_word), 4, R.drawable.ic_to_word));
            list.add(new DocListHeadBean(context.getResources().getString(R.string.camera_type_zjz), 6, R.drawable.ic_doc_zjz_b));
            list.add(new DocListHeadBean(context.getResources().getString(R.string.function_title4), 10, R.drawable.ic_format_pdf));
            list.add(new DocListHeadBean(context.getResources().getString(R.string.text_more), 9, R.drawable.ic_doc_more));
        } else {

            // This set has ten entries with indices 0 to 9 in order, including 5, 7 and 8, which
            // the other set lacks. The index-8 title is a fixed string rather than a string
            // resource.
            list.add(new DocListHeadBean(context.getResources().getString(R.string.doc_scan), 0, R.drawable.ic_doc_scan));
            list.add(new DocListHeadBean(context.getResources().getString(R.string.doc_textscan), 1, R.drawable.ic_doc_text));
            list.add(new DocListHeadBean(context.getResources().getString(R.string.camera_type_1), 2, R.drawable.ic_doc_zjz));
            list.add(new DocListHeadBean(context.getResources().getString(R.string.doc_excel), 3, R.drawable.ic_doc_excel));
            list.add(new DocListHeadBean(context.getResources().getString(R.string.doc_img_word), 4, R.drawable.ic_to_word));
            list.add(new DocListHeadBean(context.getResources().getString(R.string.doc_wx_import), 5, R.drawable.ic_doc_wx));
            list.add(new DocListHeadBean(context.getResources().getString(R.string.camera_type_zjz), 6, R.drawable.ic_doc_zjz_b));
            list.add(new DocListHeadBean(context.getResources().getString(R.string.camera_type_55), 7, R.drawable.ic_doc_sj));
            list.add(new DocListHeadBean("速算批改", 8, R.drawable.ic_to_susuan));
            list.add(new DocListHeadBean(context.getResources().getString(R.string.text_more), 9, R.drawable.ic_doc_more));
        }


        return list;
    }
}
