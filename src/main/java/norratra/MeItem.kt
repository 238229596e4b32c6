package norratra

/**
 * One row of the Me page's list: icon, title string, two row flags the rows leave at -1, and an
 * optional subtitle.
 */
data class MeItem(
    val icon: Int,
    val titleRes: Int,
    val flag: Int,
    val extra: Int = -1,
    val subtitle: String? = null
) {
    val title: Int
        get() = titleRes
}

/** The row type under the name the list adapter uses. */
typealias MineItem = MeItem
