/*
 * Both calls go to StatisticsReporter.track with the event's page first and a fixed action,
 * "click" or "success"; the four nullable fields follow unchanged, nulls included.
 */
package norratra

import com.qihoo.audio.transformer.main.tool.ToolActionEvent

/** Statistics of a tool's action button (see StatisticsReporter). */
object ToolEventTracker {
    fun trackClick(event: ToolActionEvent, from: String?, page: String?, prePage: String?, ext: String?) =
        StatisticsReporter.track(event.page, "click", from, page, prePage, ext)

    fun trackSuccess(event: ToolActionEvent, from: String?, page: String?, prePage: String?, ext: String?) =
        StatisticsReporter.track(event.page, "success", from, page, prePage, ext)
}
