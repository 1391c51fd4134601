// Stand-in for GuideView's Component (com.binioter.guideview, not served here): a view the guide places next to its target, with the side, alignment, offsets (dp) and width to place it by.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    int FIT_START = 0x10;
    int FIT_CENTER = 0x20;
    int FIT_END = 0x30;

    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();

    /** Layout width of the view, e.g. MATCH_PARENT for the whole guide's width. */
    int getWidth();
}
