// Stand-in for the unserved ffmpeg-kit (com.arthenica.ffmpegkit): its FFmpegKit.executeAsync, under the name the code uses.
package norratra;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

public final class AsyncCommandRunner {
    private AsyncCommandRunner() {
    }

    /** Starts the command on a background thread; the callbacks are called there. */
    public static ConvertSession execute(String command, ConvertCompleteCallback completeCallback,
                                         LogListener logCallback, ProgressListener statisticsCallback) {
        ConvertSession session =
                new ConvertSession(FFmpegKitConfig.parseArguments(command), logCallback, completeCallback, statisticsCallback);
        FFmpegKitConfig.asyncFFmpegExecute(session);
        return session;
    }
}
