package report;

import loading.HiddenLoadingEvent;

/**
 * The one report sink, with the event it was created for.
 */
public class ReportSender implements ReportSink {
    public static ReportSender instance;
    public static HiddenLoadingEvent loadingEvent;
}
