/*
 * Builds a tab configuration from an Options holder. It copies the text id and view pager, and
 * resets colors and visible count to their defaults.
 */
package ui.tab2;

import androidx.viewpager.widget.ViewPager;

public class TabConfig {
    private static final int DEFAULT_CHECK_COLOR = -2;

    public static class Options {
        public ViewPager viewPager;
        public int color;
        public int textId = -2;
    }
    public int visibleCount = -1;
    public  int defaultPos = 0;
    public ViewPager viewPager;
    public int selectedColor = DEFAULT_CHECK_COLOR;
    public int textId = DEFAULT_CHECK_COLOR;
    public int unSelectColor = DEFAULT_CHECK_COLOR;


    /**
     * defaultPos is taken from options.color, and options.color goes into no color field; both
     * colors become -2 whatever the options hold.
     */
    public TabConfig(Options options) {
        this.textId = options.textId;
        this.unSelectColor = DEFAULT_CHECK_COLOR;
        this.selectedColor = DEFAULT_CHECK_COLOR;
        this.defaultPos = options.color;
        this.viewPager = options.viewPager;
        this.visibleCount = -1;
    }


    @Override
    public String toString() {
        // viewpager2 is always printed as null.
        return "TabConfig{textId=" + this.textId + ", unSelectColor=" + this.unSelectColor + ", defaultPos=" + this.defaultPos + ", selectedColor=" + this.selectedColor + ", viewPager=" + this.viewPager + ", viewpager2=" + ((Object)null) + ", visibleCount=" + this.visibleCount + '}';
    }
}
