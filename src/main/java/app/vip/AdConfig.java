package app.vip;

/**
 * Daily caps on interstitial ads: at most adCountImage on the image screens, every
 * adSpaceImage-th opening (never 0), and adCountText on the text result screen.
 */
public class AdConfig {
    public static int adCountImage = 5;
    public static int adSpaceImage = 2;
    public static int adCountText = 3;
}
