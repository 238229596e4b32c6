package norratra;

import java.util.Map;

/**
 * Usage reports by type number. There is no report server: a report is logged through
 * StatisticsReporter, and once logged it counts as delivered.
 */
public final class Reporter {
    private static final Reporter INSTANCE = new Reporter();

    private int reportType;

    private Reporter() {
    }

    public static Reporter getInstance() {
        return INSTANCE;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void report(int type, Map<String, String> data, ReportCallback callback) {
        StatisticsReporter.track("report_" + type, "reportType=" + reportType, data);
        if (callback != null) {
            callback.onReportSuccess();
        }
    }

    public interface ReportCallback {
        void onReportSuccess();

        void onReportFailed();
    }
}
