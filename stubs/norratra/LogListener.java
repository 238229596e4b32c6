// Stand-in for the unserved ffmpeg-kit (com.arthenica.ffmpegkit): its LogCallback, under the name the code uses.
package norratra;

public interface LogListener {
    void onLog(LogEntry log);
}
