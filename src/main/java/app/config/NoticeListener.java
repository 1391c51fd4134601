package app.config;

/**
 * Told on every counted call; the implementation decides when a notice is due.
 */
public interface NoticeListener {
    void checkNotice();
}
