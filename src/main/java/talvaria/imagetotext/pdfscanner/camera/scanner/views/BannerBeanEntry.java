/*
 * Holds one banner page. createView builds a vertical page of one picture and three texts, and
 * onBind fills it from a BannerBean or a GuideBean. onBind reads the children of page by position,
 * so createView must run first on the same instance. The type-3 constructors instead carry PDF
 * objects: a graphics state, an indirect reference or a Letter key, a dictionary and a copied list
 * of lines.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.BannerBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.GuideBean;

import app.report.Letter;

import banner.BannerViewHolder;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfIndirectReference;

import java.util.ArrayList;
import java.util.Collection;

public class BannerBeanEntry implements BannerViewHolder<Object> {

    /**
     * Set once per instance: the PDF constructors always use 3, and the int constructor stores any
     * value it is given.
     */
    public final int type;
    public Object reference, resourceKey, dictionary;
    public Object parser;
    public Object extra;
    public Object items;



    /**
     * Type-3 entry keyed by an indirect reference, with resourceKey and extra null. lines are
     * copied into a new ArrayList, so later changes to the caller's collection do not reach items,
     * and null gives an empty list.
     */
    public BannerBeanEntry(com.itextpdf.text.pdf.parser.GraphicsState parser, PdfIndirectReference reference, PdfDictionary dictionary, Collection lines) {
        this.type = 3;
        this.extra = null;
        this.parser = parser;
        this.reference = reference;
        this.resourceKey = null;
        this.dictionary = dictionary;
        Collection list = new ArrayList<>();
        this.items = list;
        if (lines != null) {
            list.addAll(lines);
        }
    }

    /**
     * Same as the constructor above, but keyed by a Letter, with reference left null.
     */
    public BannerBeanEntry(com.itextpdf.text.pdf.parser.GraphicsState parser, Letter resourceEntry, PdfDictionary dictionary, Collection lines) {
        this.type = 3;
        this.extra = null;
        this.parser = parser;
        this.reference = null;
        this.resourceKey = resourceEntry;
        this.dictionary = dictionary;
        Collection list = new ArrayList<>();
        this.items = list;
        if (lines != null) {
            list.addAll(lines);
        }
    }

    /**
     * Leaves every Object field null, items included.
     */
    public BannerBeanEntry(int type) {
        this.type = type;
    }

    /** The banner page made by createView: picture, title, description, content. */
    public LinearLayout page;

    @Override
    public View createView(Context context) {
        page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Zero height with weight 1 lets the picture take whatever height the three texts leave.
        page.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        for (int i = 0; i < 3; i++) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            // The first text is the title at 18 sp; the description and content texts use 14 sp.
            text.setTextSize(i == 0 ? 18 : 14);
            page.addView(text);
        }
        return page;
    }

    /**
     * Home cards (type 0) hold string resource ids, guide pages (type 1) plain strings; the extra
     * guide page has neither text nor picture and stays blank.
     */
    @Override
    public void onBind(Context context, int position, Object data) {
        // Indices 0 to 3 follow the order in which createView added the children.
        ImageView image = (ImageView) page.getChildAt(0);
        TextView title = (TextView) page.getChildAt(1);
        TextView des = (TextView) page.getChildAt(2);
        TextView content = (TextView) page.getChildAt(3);
        // A BannerBean sets no content text, and data of any other class leaves the page
        // unchanged.
        if (data instanceof BannerBean) {
            BannerBean bean = (BannerBean) data;
            image.setImageResource(bean.bg);
            title.setText(bean.title);
            des.setText(bean.des);
        } else if (data instanceof GuideBean) {
            GuideBean bean = (GuideBean) data;
            // A zero bg means there is no picture, so the image keeps whatever it showed before.
            if (bean.bg != 0) {
                image.setImageResource(bean.bg);
            }
            title.setText(bean.title);
            des.setText(bean.des);
            content.setText(bean.content);
        }
    }
}
