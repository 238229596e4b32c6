package norratra;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

public class FFmpegRunner {
  public static FfmpegCommandSession execute(String command) {
    // The command text goes through FFmpegKitConfig.parseArguments and then follows the executeArguments path.
    return executeArguments(FFmpegKitConfig.parseArguments(command));
  }

  public static FfmpegCommandSession executeAsync(
      String command,
      SessionLogCallback logCallback,
      SessionExecuteCallback executeCallback,
      SessionStatisticsCallback statisticsCallback) {
    return executeArgumentsAsync(FFmpegKitConfig.parseArguments(command), logCallback, executeCallback, statisticsCallback);
  }

  /**
   * The sync and async paths differ only in callbacks and in whether FFmpegKitConfig.ffmpegExecute or .asyncFFmpegExecute
   * receives the session. Both return that session.
   */
  public static FfmpegCommandSession executeArguments(String[] arguments) {
    FfmpegCommandSession ffmpegSession = FfmpegCommandSession.create(arguments);
    FFmpegKitConfig.ffmpegExecute(ffmpegSession);
    return ffmpegSession;
  }

  public static FfmpegCommandSession executeArgumentsAsync(
      String[] arguments,
      SessionLogCallback logCallback,
      SessionExecuteCallback executeCallback,
      SessionStatisticsCallback statisticsCallback) {
    FfmpegCommandSession ffmpegSession =
        FfmpegCommandSession.create(arguments, logCallback, executeCallback, statisticsCallback);
    FFmpegKitConfig.asyncFFmpegExecute(ffmpegSession);
    return ffmpegSession;
  }
}
