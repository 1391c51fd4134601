/*
 * Holds tab styling and layout settings with their defaults, and prints them all in toString.
 */
package ui.tab2;

public class TabBean {
    /**
     * Most int settings start at -1; tabColor instead starts at -2 and tabOrientation at 2.
     */
    public int tabType = -1;
    public int tabColor = -2;
    public int tabWidth = -1;
    public int tabHeight = -1;
    public int tabRoundSize = -1;

    public int tabMarginLeft = -1;
    public int tabMarginTop = -1;
    public int tabMarginRight = -1;
    public int tabMarginBottom = -1;
    public int tabClickAnimTime = -1;
    public int tabItemRes = -1;
    /**
     * Scaling is off by default with a factor of 1.0, and auto scroll starts on.
     */
    public boolean autoScale = false;
    public float scaleFactor = 1.0f;
    public int tabOrientation = 2;
    public int actionOrientation = -1;
    public boolean isAutoScroll = true;
    public int visualCount = -1;

    @Override
    public String toString() {
        // Lists every field in declaration order; a new field only shows up here if it is added to
        // this string.
        return "TabBean{tabType=" + tabType + ", tabColor=" + tabColor + ", tabWidth=" + tabWidth + ", tabHeight=" + tabHeight + ", tabRoundSize=" + tabRoundSize + ", tabMarginLeft=" + tabMarginLeft + ", tabMarginTop=" + tabMarginTop + ", tabMarginRight=" + tabMarginRight + ", tabMarginBottom=" + tabMarginBottom + ", tabClickAnimTime=" + tabClickAnimTime + ", tabItemRes=" + tabItemRes + ", autoScale=" + autoScale + ", scaleFactor=" + scaleFactor + ", tabOrientation=" + tabOrientation + ", actionOrientation=" + actionOrientation + ", isAutoScroll=" + isAutoScroll + ", visualCount=" + visualCount + '}';
    }
}
