// Stand-in for the unserved ffmpeg-kit (com.arthenica.ffmpegkit): its FFmpegSession. It
// runs the machine's ffmpeg (Debian package ffmpeg) with ProcessBuilder and keeps the return code and every line
// ffmpeg prints; statistics lines ("size=... time=...") and the end of the run go to the hooks that sessions with
// callbacks override. Debian's ffmpeg has no AMR-NB encoder, so an .amr output is written by ffmpeg as WAV and
// encoded by Debian's sox (package sox, libsox-fmt-base).
package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norratra.LogEntry;
import norratra.ProgressStats;

public class FFmpegSession {
    private static final Pattern TIME = Pattern.compile("time=\\s*(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static Boolean ffmpegEncodesAmr;

    private final String[] arguments;
    private final List<LogEntry> logs = Collections.synchronizedList(new ArrayList<>());
    private volatile Integer returnCode;

    protected FFmpegSession(String[] arguments) {
        this.arguments = arguments;
    }

    /** All log lines of the run so far. */
    public List<LogEntry> getAllLogs() {
        return logs;
    }

    /** ffmpeg's exit code; null while it runs. */
    public Integer getReturnCode() {
        return returnCode;
    }

    protected void onLog(LogEntry log) {
    }

    protected void onStatistics(ProgressStats statistics) {
    }

    protected void onComplete() {
    }

    final void execute() {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        String output = arguments.length > 0 ? arguments[arguments.length - 1] : "";
        File amrWav = null;
        if (output.toLowerCase().endsWith(".amr") && !ffmpegEncodesAmr()) {
            amrWav = new File(output + ".wav");
            command.set(command.size() - 1, amrWav.getPath());
        }
        int rc = run(command);
        if (amrWav != null) {
            if (rc == 0) {
                rc = run(Arrays.asList("sox", amrWav.getPath(), "-r", "8000", "-c", "1", "-C", "7", "-t", "amr-nb", output));
            }
            amrWav.delete();
        }
        returnCode = rc;
        onComplete();
    }

    private int run(List<String> command) {
        try {
            Process process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .start();
            readLines(process.getInputStream());
            return process.waitFor();
        } catch (IOException e) {
            addLog(command.get(0) + ": " + e.getMessage());
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 255;
        }
    }

    /** ffmpeg ends statistics lines with '\r' and other lines with '\n'. */
    private void readLines(InputStream stream) throws IOException {
        Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            if (c == '\r' || c == '\n') {
                takeLine(line.toString());
                line.setLength(0);
            } else {
                line.append((char) c);
            }
        }
        takeLine(line.toString());
    }

    private void takeLine(String line) {
        if (line.isEmpty()) {
            return;
        }
        Matcher time = TIME.matcher(line);
        if ((line.startsWith("size=") || line.startsWith("frame=")) && time.find()) {
            double ms = (Integer.parseInt(time.group(2)) * 3600 + Integer.parseInt(time.group(3)) * 60
                    + Double.parseDouble(time.group(4))) * 1000;
            onStatistics(new ProgressStats(time.group(1).isEmpty() ? ms : -ms));
        } else {
            addLog(line);
        }
    }

    private void addLog(String message) {
        LogEntry log = new LogEntry(Level.AV_LOG_STDERR, message + "\n");
        logs.add(log);
        onLog(log);
    }

    private static synchronized boolean ffmpegEncodesAmr() {
        if (ffmpegEncodesAmr == null) {
            FFmpegSession probe = new FFmpegSession(new String[]{"-hide_banner", "-encoders"});
            probe.run(Arrays.asList("ffmpeg", "-hide_banner", "-encoders"));
            boolean found = false;
            for (LogEntry log : probe.logs) {
                found |= log.getMessage().contains("libopencore_amrnb");
            }
            ffmpegEncodesAmr = found;
        }
        return ffmpegEncodesAmr;
    }
}
