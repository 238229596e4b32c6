/*
 * Sends statistics events for a tool's file list, each keyed by the ToolActionEvent's page plus an
 * action name. enter also passes the previous page. Only select adds the file source, the previous
 * page and the extension.
 */
package norratra

import com.qihoo.audio.transformer.main.tool.ToolActionEvent

/** Statistics of the file list of a tool (see StatisticsReporter). */
object AudioReporter {
    fun enter(event: ToolActionEvent, prePage: String?) = StatisticsReporter.track(event.page, "show", prePage)

    fun reportBack(event: ToolActionEvent) = StatisticsReporter.track(event.page, "return")

    fun reportImport(event: ToolActionEvent) = StatisticsReporter.track(event.page, "import")

    fun reportImportResult(event: ToolActionEvent) = StatisticsReporter.track(event.page, "import_return")

    fun reportSelect(event: ToolActionEvent, from: String?, prePage: String?, ext: String?) =
        StatisticsReporter.track(event.page, "select", from, prePage, ext)
}
