package app.keys;

/**
 * OCR settings: the recognition language sent to the OCR service (changed by the language
 * pickers) and the service's access keys, which the code does not hold.
 */
public class ChannelKeys {
    public static String channelCode = "CHN_ENG";
    public static String accessKey = "";
    public static String secretKey = "";
    public static boolean debug = false;
}
