// Stand-in for the unserved ffmpeg-kit (com.arthenica.ffmpegkit): its Log, under the name the code uses.
package norratra;

import com.arthenica.ffmpegkit.Level;

public class LogEntry {
    private final Level level;
    private final String message;

    public LogEntry(Level level, String message) {
        this.level = level;
        this.message = message;
    }

    public Level getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }
}
