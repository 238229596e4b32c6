// Stand-in for the unserved ffmpeg-kit (com.arthenica.ffmpegkit): its FFmpegSession under another name the code uses (one session type).
package norratra;

public class FfmpegCommandSession extends ConvertSession {
    private FfmpegCommandSession(String[] arguments, SessionLogCallback logCallback,
                                 SessionExecuteCallback executeCallback, SessionStatisticsCallback statisticsCallback) {
        super(arguments, logCallback, executeCallback, statisticsCallback);
    }

    public static FfmpegCommandSession create(String[] arguments) {
        return new FfmpegCommandSession(arguments, null, null, null);
    }

    /**
     * Log callback precedes the execute callback, unlike ffmpeg-kit's FFmpegSession.create, which
     * takes the complete callback first.
     */
    public static FfmpegCommandSession create(String[] arguments, SessionLogCallback logCallback,
                                              SessionExecuteCallback executeCallback,
                                              SessionStatisticsCallback statisticsCallback) {
        return new FfmpegCommandSession(arguments, logCallback, executeCallback, statisticsCallback);
    }
}
