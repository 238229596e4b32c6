package norratra

import com.qihoo.audio.transformer.main.tool.ToolActionEvent

/** Statistics of a tool screen (see StatisticsReporter): the tool's page, what was done, and its kind. */
object ToolReporter {
    fun report(event: ToolActionEvent, action: String, type: String) =
        StatisticsReporter.track(event.page, action, type)
}
