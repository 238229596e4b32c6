package norratra;

import com.qihoo.audio.transformer.main.tool.ToolActionEvent;

/**
 * Event statistics of StatisticsReporter for a tool's import screen.
 */
public final class ToolActionStats {
    public static final ToolActionStats INSTANCE = new ToolActionStats();

    private ToolActionStats() {
    }

    public void report(ToolActionEvent event, String category, String action) {
        StatisticsReporter.track(String.valueOf(event), category, action);
    }
}
