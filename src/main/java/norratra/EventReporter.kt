package norratra

import com.qihoo.audio.transformer.main.tool.ToolActionEvent

/** Statistics of the list rows of a tool (see StatisticsReporter). */
object EventReporter {
    fun reportAudioPreview(event: ToolActionEvent, from: String?, prePage: String?) =
        StatisticsReporter.track(event.page, "preview", from, prePage)
}
