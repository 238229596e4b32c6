package norratra

/**
 * One row of the voice-translation history (table `translate`, see TranslateDaoImpl): fromName is the
 * recognised source text, toName its translation, isOwn puts the row on the right-hand side.
 * The adapter reads the row under its own names (content, translation, timestamp, isRight,
 * targetLanguage).
 */
data class TranslateModel(
    val id: Long,
    val toName: String?,
    val fromName: String?,
    val createTime: Long,
    val isOwn: Boolean,
    val isSelected: Boolean,
    val toLagEnName: String?,
    val fromLagEnName: String?,
    val toCode: String?,
    val fromCode: String?
) {
    val content: String get() = fromName ?: ""
    val translation: String get() = toName ?: ""
    val timestamp: Long get() = createTime
    val isRight: Boolean get() = isOwn
    val targetLanguage: String? get() = toLagEnName
}
