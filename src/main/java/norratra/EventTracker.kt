/*
 * Sends tool statistics through StatisticsReporter, keyed by the event's page. reportStart tags
 * the run "start" and reportAction tags it "success"; each passes its context strings on in the
 * order given.
 */
package norratra

import com.qihoo.audio.transformer.main.tool.ToolActionEvent

/** Statistics of a tool's run (see StatisticsReporter). */
object EventTracker {
    fun reportStart(event: ToolActionEvent, from: String?, prePage: String?, ext: String?) =
        StatisticsReporter.track(event.page, "start", from, prePage, ext)

    fun reportAction(event: ToolActionEvent, from: String?, page: String?, prePage: String?, ext: String?) =
        StatisticsReporter.track(event.page, "success", from, page, prePage, ext)

    fun pageName(event: ToolActionEvent): String = event.page
}
