/*
 * Static instance and refresh time, plus session info whose status and code start at -1.
 */
package app.session;

public class SessionHolder {
    public static long lastRefreshTime;
    public SessionHolder.SessionInfo info = null;
    public static SessionHolder instance;

    public static class SessionInfo {
        public int status = -1;
        public int code = -1;
    }

}
