package norratra

import android.text.Editable
import com.qihoo.audio.text2audio.page.widget.spanner.TtaTextToAudioSpan

/**
 * Turns the editor's text into SSML segments: plain text is escaped, each effect span is replaced
 * by its SSML, and the text is cut into one segment a line (a long line also after a punctuation
 * mark once it holds [MAX_SEGMENT_CHARS] characters), each wrapped in <speak>.
 */
class SsmlConverter {
    companion object {
        private const val MAX_SEGMENT_CHARS = 300
        private const val PUNCTUATIONS = "。，,；！：？;!～~:?"

        fun toSsmlList(text: Editable?): List<String> {
            val segments = ArrayList<String>()
            if (text == null || text.isBlank()) {
                return segments
            }
            val current = StringBuilder()
            var chars = 0
            fun flush() {
                if (current.isNotBlank()) {
                    segments.add("<speak>$current</speak>")
                }
                current.setLength(0)
                chars = 0
            }
            var i = 0
            while (i < text.length) {
                val span = text.getSpans(i, i + 1, TtaTextToAudioSpan::class.java)
                    .firstOrNull { text.getSpanStart(it) == i && text.getSpanEnd(it) > i }
                if (span != null) {
                    current.append(span.ssmlString)
                    i = text.getSpanEnd(span)
                    continue
                }
                val c = text[i]
                if (c == '\n') {
                    flush()
                } else {
                    current.append(escape(c))
                    chars++
                    if (chars >= MAX_SEGMENT_CHARS && PUNCTUATIONS.indexOf(c) >= 0) {
                        flush()
                    }
                }
                i++
            }
            flush()
            return segments
        }

        private fun escape(c: Char): String = when (c) {
            '&' -> "&amp;"
            '<' -> "&lt;"
            '>' -> "&gt;"
            '"' -> "&quot;"
            '\'' -> "&#39;"
            else -> c.toString()
        }
    }
}
