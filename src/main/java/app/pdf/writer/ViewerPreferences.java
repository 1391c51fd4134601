/*
 * Holds a PdfDictionary of viewer preferences. When the class loads, it reads PdfName constants
 * for the preference keys and their allowed values into local variables that are then discarded.
 */
package app.pdf.writer;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;

/**
 * The ViewerPreferences dictionary.
 */
public class ViewerPreferences {

    /**
     * Starts empty, and no code in this class writes entries into it.
     */
    public PdfDictionary dictionary = new PdfDictionary();

    // Reads the viewer preference names; the values are not kept.
    static {
        // The first group names the window and display flags, the non-full-screen page mode, the
        // reading direction, the view, print and clip areas, and the print options.
        PdfName hideToolbar = PdfName.HIDETOOLBAR;
        PdfName hideMenubar = PdfName.HIDEMENUBAR;
        PdfName hideWindowUi = PdfName.HIDEWINDOWUI;
        PdfName fitWindow = PdfName.FITWINDOW;
        PdfName centerWindow = PdfName.CENTERWINDOW;
        PdfName displayDocTitle = PdfName.DISPLAYDOCTITLE;
        PdfName nonFullScreenPageMode = PdfName.NONFULLSCREENPAGEMODE;
        PdfName direction = PdfName.DIRECTION;
        PdfName viewArea = PdfName.VIEWAREA;
        PdfName viewClip = PdfName.VIEWCLIP;
        PdfName printArea = PdfName.PRINTAREA;
        PdfName printClip = PdfName.PRINTCLIP;
        PdfName printScaling = PdfName.PRINTSCALING;
        PdfName duplex = PdfName.DUPLEX;
        PdfName pickTrayByPdfSize = PdfName.PICKTRAYBYPDFSIZE;
        PdfName printPageRange = PdfName.PRINTPAGERANGE;
        PdfName numCopies = PdfName.NUMCOPIES;
        // USENONE through USEOC are the choices for the non-full-screen page mode; L2R and R2L are
        // the two directions.
        PdfName useNone = PdfName.USENONE;
        PdfName useOutlines = PdfName.USEOUTLINES;
        PdfName useThumbs = PdfName.USETHUMBS;
        PdfName useOc = PdfName.USEOC;
        PdfName l2r = PdfName.L2R;
        PdfName r2l = PdfName.R2L;
        // The five box names are the values that the view, print area and clip entries accept.
        PdfName mediaBox = PdfName.MEDIABOX;
        PdfName cropBox = PdfName.CROPBOX;
        PdfName bleedBox = PdfName.BLEEDBOX;
        PdfName trimBox = PdfName.TRIMBOX;
        PdfName artBox = PdfName.ARTBOX;
        // APPDEFAULT and NONE are print scaling values; SIMPLEX and the two flip names are duplex
        // values.
        PdfName appDefault = PdfName.APPDEFAULT;
        PdfName none = PdfName.NONE;
        PdfName simplex = PdfName.SIMPLEX;
        PdfName duplexFlipShortEdge = PdfName.DUPLEXFLIPSHORTEDGE;
        PdfName duplexFlipLongEdge = PdfName.DUPLEXFLIPLONGEDGE;
    }
}
