package norratra;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

public class FFmpegRunner {
  public static FfmpegCommandSession execute(String command) {
    // The command text goes through FFmpegKitConfig.r and then follows the executeArguments path.
    return executeArguments(FFmpegKitConfig.r(command));
  }

  public static FfmpegCommandSession executeAsync(
      String command,
      SessionLogCallback logCallback,
      SessionExecuteCallback executeCallback,
      SessionStatisticsCallback statisticsCallback) {
    return executeArgumentsAsync(FFmpegKitConfig.r(command), logCallback, executeCallback, statisticsCallback);
  }

  /**
   * The sync and async paths differ only in callbacks and in whether FFmpegKitConfig.h or .d
   * receives the session. Both return that session.
   */
  public static FfmpegCommandSession executeArguments(String[] arguments) {
    FfmpegCommandSession ffmpegSession = FfmpegCommandSession.create(arguments);
    FFmpegKitConfig.h(ffmpegSession);
    return ffmpegSession;
  }

  public static FfmpegCommandSession executeArgumentsAsync(
      String[] arguments,
      SessionLogCallback logCallback,
      SessionExecuteCallback executeCallback,
      SessionStatisticsCallback statisticsCallback) {
    FfmpegCommandSession ffmpegSession =
        FfmpegCommandSession.create(arguments, logCallback, executeCallback, statisticsCallback);
    FFmpegKitConfig.d(ffmpegSession);
    return ffmpegSession;
  }
}
