/*
 * Runs an FFmpeg command: executeCommand splits the string with FFmpegKitConfig.parseArguments,
 * and executeArguments wraps the arguments in a session, executes it and returns it.
 */
package norratra;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

public class FfmpegCommands {

    public static FfmpegSession executeCommand(String command) {
        return FfmpegCommands.executeArguments(FFmpegKitConfig.parseArguments(command));
    }

    /**
     * Returns the same session object that was handed to FFmpegKitConfig.ffmpegExecute.
     */
    public static FfmpegSession executeArguments(String[] arguments) {
        final FfmpegSession session = FfmpegSession.create(arguments);
        FFmpegKitConfig.ffmpegExecute(session);
        return session;
    }
}
