package progress;

/**
 * Told how many of the total bytes are done.
 */
public interface ProgressListener {
    void onProgress(long current, long total);
}
