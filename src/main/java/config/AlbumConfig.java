package config;

/**
 * Album options set before a picker opens. They are static, so a value stays for every later
 * album screen of the process.
 */
public class AlbumConfig {
    public static boolean showCamera = true;
    public static boolean showMenuOption = true;
    public static boolean showExtraOption = true;
    public static boolean exportThumbnail = true;
    public static int maxSelect = 1;
    public static int mode;
}
