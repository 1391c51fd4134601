package report;

/**
 * Where reports of the payment code go.
 */
public interface ReportSink {
}
