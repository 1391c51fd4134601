/*
 * Runs the log upload and pruning for a kind 0 Letter and sends any exception to ErrorLogger
 * instead of letting it escape run.
 */
package app.report;

public final class LogSendTask implements Runnable {

    public final Letter letter;

    public LogSendTask(Letter file) {
        this.letter = file;
    }

    @Override
    public final void run() {
        try {
            Letter.uploadAndPruneLogs(letter);
        } catch (Exception e) {
            ErrorLogger.logThrowable(e);
        }
    }

}
