// Stand-in for the unserved ffmpeg-kit (com.arthenica.ffmpegkit): the log level of a session's log line.
// The machine's ffmpeg gives no level with its output, so every line it prints carries AV_LOG_STDERR.
package com.arthenica.ffmpegkit;

public enum Level {
    AV_LOG_STDERR
}
