/*
 * Builds ffmpeg argument lists for converting between audio formats and for mixing a looped track
 * under a main input. It also reads a file's duration from a JSON probe, runs commands through
 * FFmpegKit and puts the AMR header in front of .amr files that lack it. convertWithProgress and
 * convertWithCallback hand a command to AsyncCommandRunner and turn the finished session's return
 * code into a Boolean, which they post to the main thread through mainHandler. convertWithProgress
 * also posts progress fractions, throttled by the static lastProgressTime that it shares with
 * canReportProgress. buildConvertCommand chooses its options per format through the FormatMap
 * table.
 */
package norratra;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.arthenica.ffmpegkit.Level;
import com.qihoo.audio.text2audio.constant.TtaAudioFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class AudioConverter {
    /**
     * AMR file magic: "#!AMR\n".
     */
    public static final byte[] AMR_HEADER;
    /**
     * Shared instance; the static helpers use it for the progress throttle check.
     */
    public static final AudioConverter INSTANCE = new AudioConverter();
    /**
     * Bound to the main looper, so every posted result and progress callback runs on the main
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Time of the last posted progress, in ms; starting at 0 lets the first report through.
     */
    public static long lastProgressTime = 0;

    static {
        // Filled once at class load; stripAmrHeader both compares against these six bytes and
        // writes them.
        byte[] header = new byte[6];
        header[0] = 35;
        header[1] = 33;
        header[2] = 65;
        header[3] = 77;
        header[4] = 82;
        header[5] = 10;
        AMR_HEADER = header;

    }

    /**
     * Hands the float to the callback, boxed as a Float.
     */
    public static final void dispatchProgress(Function1 callback, float progress) {
        callback.invoke(progress);
    }

    /**
     * Posts statistics.getTime() / durationMs, so both must use the same unit; for example, time
     * 2500 and duration 10000 give 0.25. A non-positive duration, or a call within 500 ms of the
     * last report, posts nothing. lastProgressTime is updated before the post is queued.
     */
    public static final void reportProgress(long durationMs, final Function1 callback, ProgressStats statistics) {
        if (durationMs > 0L && INSTANCE.canReportProgress()) {
            lastProgressTime = System.currentTimeMillis();
            final float progress = (float) statistics.getTime() / durationMs;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchProgress(callback, progress);
                }
            });
        }
    }

    public static final void notifyCallbackSuccess(Function1 callback) {
        callback.invoke(Boolean.TRUE);
    }

    public static final void notifyProgressSuccess(Function1 callback) {
        callback.invoke(Boolean.TRUE);
    }

    /**
     * Null-safe comparison: two nulls are equal, a null and a non-null are not. With ignoreCase
     * set, "AMR" matches "amr".
     */
    public static final boolean stringEquals(String first, String second, boolean ignoreCase) {
        if (first == null) {
            return second == null;
        }
        if (!ignoreCase) {
            return first.equals(second);
        }
        return first.equalsIgnoreCase(second);
    }

    public static final void notifyProgressFailure(Function1 callback) {
        callback.invoke(Boolean.FALSE);
    }

    public static final void notifyCallbackFailure(Function1 callback) {
        callback.invoke(Boolean.FALSE);
    }

    /**
     * Turns the session's return code into TRUE or FALSE on the main thread. A null session passes
     * a null code to ReturnCodeChecker.isSuccess.
     */
    public static final void notifyIfHasData(final Function1 callback, ConvertSession session) {
        if (ReturnCodeChecker.isSuccess(session != null ? session.getReturnCode() : null)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyProgressSuccess(callback);
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyProgressFailure(callback);
                }
            });
        }
    }

    /**
     * Same decision as notifyIfHasData, delivered through the notifyCallback pair instead.
     */
    public static final void notifyIfHasDataFlag(final Function1 callback, ConvertSession session) {
        if (ReturnCodeChecker.isSuccess(session != null ? session.getReturnCode() : null)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyCallbackSuccess(callback);
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyCallbackFailure(callback);
                }
            });
        }
    }

    /**
     * Makes sure an .amr file starts with the AMR header, rewriting it through a temp file if it does not.
     */
    public final void stripAmrHeader(final File file) {
        // Returns without action for null, for anything that is not a regular file, and for any
        // extension other than amr (case ignored).
        if (file == null || !file.isFile() || !stringEquals(FileNameUtils.getExtension(file), "amr", true)) {
            return;
        }
        // The temp file sits in the same directory, so the later rename keeps the file in place.
        final File tempFile = new File(file.getParent(), "temp_" + file.getName());
        FileInputStream fileInputStream = null;
        try {
            try {
                boolean headerMatches;
                int mismatchIndex;
                fileInputStream = new FileInputStream(file);
                byte[] header = AMR_HEADER;
                byte[] headerBuffer = new byte[header.length];
                int headerRead = 0;
                int count;
                // read may return fewer bytes than asked, so the loop keeps filling until six
                // bytes arrive or the stream ends. A shorter file leaves zeros in the remaining
                // slots, and those zeros take part in the comparison.
                while (headerRead < headerBuffer.length
                        && (count = fileInputStream.read(headerBuffer, headerRead, headerBuffer.length - headerRead)) > 0) {
                    headerRead += count;
                }
                // The lengths always match here, so the pair gives either a full match or the
                // first index that differs.
                Pair<Boolean, Integer> match = matchHeader(headerBuffer, AMR_HEADER);
                headerMatches = match.first.booleanValue();
                mismatchIndex = match.second.intValue();
                // A file that already starts with the header is left untouched.
                if (headerMatches) {
                    return;
                }
                final byte[] buffer = new byte[8192];
                FileUtils fileUtils = FileUtils.INSTANCE;
                fileUtils.prepareFile(tempFile);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
                try {
                    bufferedOutputStream.write(AMR_HEADER);
                    // Bytes before mismatchIndex already equal the header, so they are dropped
                    // rather than written twice. If the first four bytes match and byte 4 differs,
                    // the output is the header, then headerBuffer[4..headerRead), then the rest of
                    // the input.
                    bufferedOutputStream.write(headerBuffer, mismatchIndex, headerRead - mismatchIndex);
                    while (true) {
                        final int read = fileInputStream.read(buffer);
                        if (read == -1) {
                            bufferedOutputStream.flush();
                            // The original is replaced only after the whole copy is flushed: first
                            // it is deleted, then the temp file takes its name.
                            fileUtils.deleteFile(file);
                            fileUtils.renameFile(tempFile, file.getName());
                            return;
                        }
                        bufferedOutputStream.write(buffer, 0, read);
                    }
                } finally {
                    // Both streams are closed here. The outer finally closes the input again, and
                    // close errors are ignored.
                    try {
                        fileInputStream.close();
                        bufferedOutputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * True when more than 500 ms have passed since the last posted progress.
     */
    public final boolean canReportProgress() {
        return System.currentTimeMillis() - lastProgressTime > 500L;
    }

    /**
     * Gives (true, 0) on a full match, (false, first differing index) on a mismatch, and (false,
     * 0) when the lengths differ. For example, {1,2,9} against {1,2,3} gives (false, 2).
     */
    public final Pair<Boolean, Integer> matchHeader(byte[] actual, byte[] expected) {
        if (actual.length != expected.length) {
            return new Pair<>(Boolean.FALSE, 0);
        }
        int length = actual.length;
        for (int i = 0; i < length; i++) {
            if (actual[i] != expected[i]) {
                return new Pair<>(Boolean.FALSE, i);
            }
        }
        return new Pair<>(Boolean.TRUE, 0);
    }

    /**
     * onResult receives the success Boolean; onProgress receives throttled fractions of
     * durationMs. Log output is discarded.
     */
    public final void convertWithProgress(String command, final long durationMs, final Function1 onResult, final Function1 onProgress) {
        if (command != null) {
            if (command.length() > 0) {
                AsyncCommandRunner.execute(command, new ConvertCompleteCallback() {
                    @Override
                    public void onComplete(ConvertSession session) {
                        notifyIfHasData(onResult, session);
                    }
                }, new LogListener() {
                    @Override
                    public void onLog(LogEntry log) {
                    }
                }, new ProgressListener() {
                    @Override
                    public void onProgress(ProgressStats statistics) {
                        reportProgress(durationMs, onProgress, statistics);
                    }
                });
                return;
            }
        }
        // A null or empty command fails at once on the caller's thread, without going through
        // mainHandler.
        onResult.invoke(Boolean.FALSE);
    }

    /**
     * Like convertWithProgress, but with no progress reporting.
     */
    public final void convertWithCallback(String command, final Function1 onResult) {
        if (command != null) {
            if (command.length() > 0) {
                AsyncCommandRunner.execute(command, new ConvertCompleteCallback() {
                    @Override
                    public void onComplete(ConvertSession session) {
                        notifyIfHasDataFlag(onResult, session);
                    }
                }, new LogListener() {
                    @Override
                    public void onLog(LogEntry log) {
                    }
                }, new ProgressListener() {
                    @Override
                    public void onProgress(ProgressStats statistics) {
                    }
                });
                return;
            }
        }
        onResult.invoke(Boolean.FALSE);
    }

    /**
     * Returns null if either path has no resolvable format. Each path is one argument, so a name
     * with quotes or spaces reaches ffmpeg as it is.
     */
    public final String[] buildConvertCommand(String inputPath, String outputPath) {
        TtaAudioFormat inputFormat = AudioFormatResolver.INSTANCE.getFormat(inputPath);
        if (inputFormat == null) {
            return null;
        }
        TtaAudioFormat outputFormat = AudioFormatResolver.INSTANCE.getFormat(outputPath);
        if (outputFormat == null) {
            return null;
        }
        // For a PCM input and an AMR output the result is [-hide_banner, -y, -f, s16be, -acodec,
        // pcm_s16le, -ar, 16000, -i, in, -ar, 8000, -ac, 1, out].
        List<String> args = new ArrayList<>(Arrays.asList("-hide_banner", "-y"));
        // FormatMap gives 1 for PCM, 2 for AMR and 0 for every other format.
        int inputKind = FormatMap.formatOrdinalMap[inputFormat.ordinal()];
        // These options come before -i, so ffmpeg applies them to the input rather than to the
        // output.
        if (inputKind == 1) {
            args.addAll(Arrays.asList("-f", "s16be", "-acodec", "pcm_s16le", "-ar", "16000"));
        }
        args.addAll(Arrays.asList("-i", inputPath));
        int outputKind = FormatMap.formatOrdinalMap[outputFormat.ordinal()];
        // PCM output gets raw 16 kHz mono, AMR output 8000 Hz mono, and any other format only a
        // downmix to mono.
        if (outputKind == 1) {
            args.addAll(Arrays.asList("-f", "s16be", "-ar", "16000", "-ac", "1", "-acodec", "pcm_s16le"));
        } else if (outputKind != 2) {
            args.addAll(Arrays.asList("-ac", "1"));
        } else {
            args.addAll(Arrays.asList("-ar", "8000", "-ac", "1"));
        }
        args.add(outputPath);
        return args.toArray(new String[0]);
    }

    public final long probeDurationMs(String path) {
        long durationMs = 0L;
        if (path != null) {
            if (path.length() != 0) {
                // Unlike the array builders, this is a single command string, with the path
                // wrapped in double quotes.
                StringBuilder command = new StringBuilder().append("-v quiet -hide_banner -print_format json -show_format -i \"").append(path).append("\"");
                String log = runFfmpegAndCollectLog(command.toString());
                if (!(log == null || log.length() == 0)) {
                    try {
                        // Any parse failure, including a missing format object, leaves the
                        // duration at 0.
                        JSONObject format = new JSONObject(log).optJSONObject("format");
                        String duration = format != null ? format.optString("duration") : null;
                        if (duration != null) {
                            // The duration is in seconds, so "12.345" becomes 12345 ms. A missing
                            // key yields an empty string from optString, parseFloat throws, and
                            // the result stays 0.
                            durationMs = (long) (Float.parseFloat(duration) * 1000.0F);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return durationMs;
    }

    public final String[] buildMixCommand(String inputPath, float inputVolume, String loopPath, float loopVolume, long durationMs, String outputPath) {
        // Returns null when any path is empty or durationMs is not positive.
        if (!(inputPath == null || inputPath.length() == 0)) {
            if (!(loopPath == null || loopPath.length() == 0) && durationMs > 0) {
                if (!(outputPath == null || outputPath.length() == 0)) {
                    List<String> args = new ArrayList<>(Arrays.asList("-hide_banner", "-y", "-i", inputPath));
                    // -stream_loop -1 repeats the second input without end, so the -t limit below
                    // is what ends the output.
                    args.addAll(Arrays.asList("-stream_loop", "-1", "-i", loopPath));
                    // With volumes 1.0 and 0.3 the filter reads
                    // "[0]volume=1.0[a0];[1]volume=0.3[a1];[a0][a1]amix[out]".
                    args.addAll(Arrays.asList("-filter_complex",
                            "[0]volume=" + inputVolume + "[a0];[1]volume=" + loopVolume + "[a1];[a0][a1]amix[out]"));
                    // The duration is passed in ms, for example "30000ms".
                    args.addAll(Arrays.asList("-map", "[out]", "-t", durationMs + "ms", outputPath));
                    return args.toArray(new String[0]);
                }
            }
        }
        return null;
    }

    /**
     * Returns null for an empty command or for a null log list. It returns an empty string when no
     * session comes back or the call throws, since logs then stays the empty list.
     */
    public final String runFfmpegAndCollectLog(String command) {
        List<LogEntry> logs = new ArrayList<>();
        if (command != null && command.length() != 0) {
            try {
                com.arthenica.ffmpegkit.FFmpegSession session = FfmpegCommands.executeCommand(command);
                if (session != null) {
                    logs = session.getAllLogs();
                }
            } catch (Throwable ignored) {
            }
            if (logs == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (LogEntry log : logs) {
                // Only entries at AV_LOG_STDERR level are kept; probeDurationMs parses this
                // concatenation as JSON.
                if (log.getLevel() == Level.AV_LOG_STDERR) {
                    sb.append(log.getMessage());
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Lookup table indexed by TtaAudioFormat ordinal; formats other than PCM and AMR stay 0.
     */
    public static class FormatMap {
        public static final int[] formatOrdinalMap;

        static {
            int[] ordinals = new int[TtaAudioFormat.values().length];
            ordinals[TtaAudioFormat.PCM.ordinal()] = 1;
            ordinals[TtaAudioFormat.AMR.ordinal()] = 2;
            formatOrdinalMap = ordinals;
        }
    }
}
