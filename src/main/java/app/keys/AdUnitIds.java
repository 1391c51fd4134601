package app.keys;

/**
 * Ad network app and unit ids. The code holds none of them; an empty id makes the ad calls
 * skip their request.
 */
public class AdUnitIds {
    public static String channelName = "";
    public static String adUnitId = "";
    public static String feedUnitId = "";
    public static String interstitialUnitId = "";
    public static String nativeUnitId = "";
    public static String ocrUnitId = "";
    public static String resumeUnitId = "";
    public static String rewardUnitId = "";
    public static String splashUnitId = "";
    public static String textUnitId = "";
}
