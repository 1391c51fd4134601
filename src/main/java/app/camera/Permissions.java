/*
 * Holds the Android external-storage write permission string that ToolLauncher checks.
 */
package app.camera;

public class Permissions {
    public static String writeStoragePermission = "android.permission.WRITE_EXTERNAL_STORAGE";
}
