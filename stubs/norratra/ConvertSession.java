// Stand-in for the unserved ffmpeg-kit (com.arthenica.ffmpegkit): a com.arthenica.ffmpegkit.FFmpegSession with the callbacks it was
// started with, under the name the code uses.
package norratra;

import com.arthenica.ffmpegkit.FFmpegSession;

public class ConvertSession extends FFmpegSession {
    private final LogListener logCallback;
    private final ConvertCompleteCallback completeCallback;
    private final ProgressListener statisticsCallback;

    /**
     * Takes the log callback before the complete callback, while ffmpeg-kit's FFmpegSession takes
     * the complete callback first.
     */
    protected ConvertSession(String[] arguments, LogListener logCallback, ConvertCompleteCallback completeCallback,
                             ProgressListener statisticsCallback) {
        super(arguments);
        this.logCallback = logCallback;
        this.completeCallback = completeCallback;
        this.statisticsCallback = statisticsCallback;
    }

    @Override
    protected void onLog(LogEntry log) {
        if (logCallback != null) {
            logCallback.onLog(log);
        }
    }

    @Override
    protected void onStatistics(ProgressStats statistics) {
        if (statisticsCallback != null) {
            statisticsCallback.onProgress(statistics);
        }
    }

    @Override
    protected void onComplete() {
        if (completeCallback != null) {
            completeCallback.onComplete(this);
        }
    }
}
