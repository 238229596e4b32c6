package norratra

import android.view.View

/**
 * One row of a more-tools list: label, icon and what a tap does. Rows are told apart by their
 * label.
 */
data class MoreToolItem(val title: String, val icon: Int, val onClick: View.OnClickListener?) {
    val id: String get() = title
}
