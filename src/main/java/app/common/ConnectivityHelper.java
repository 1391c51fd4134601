/*
 * Lazily creates one shared holder for the system ConnectivityManager; double-checked locking on
 * the volatile instance field gives concurrent callers of getInstance the same object.
 */
package app.common;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectivityHelper {

    public ConnectivityManager connectivityManager;
    public static volatile ConnectivityHelper instance;

    public interface ConnectivityListener {

    }

    public ConnectivityHelper(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the context passed on the first call is used. If getSystemService throws there, the
     * trace is printed and connectivityManager stays null.
     */
    public static ConnectivityHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ConnectivityHelper.class) {
                if (instance == null) {
                    instance = new ConnectivityHelper(context);
                }
            }
        }
        return instance;
    }

}
