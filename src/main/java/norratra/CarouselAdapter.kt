/*
 * Binds a fixed list of MineItem rows to list-item views, reusing inflated rows through a
 * ViewHolder kept in each view's tag. getView fills the icon and title, then chooses per-row
 * extras by comparing the item's title with known string values. The version row appends the app
 * version to its subtitle, and the speech row shows a stored setting through its icon's selected
 * state. Row clicks go to an optional listener set by setOnItemClickListener, together with the
 * position and view.
 */
package norratra

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.qihoo360.crazyidiom.common.interfaces.IMineService

class CarouselAdapter(
    private val context: Context,
    private val items: List<MineItem>
) : BaseAdapter() {

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val viewHolder: ViewHolder

        if (convertView == null) {
            view = View.inflate(context, Layouts.listItem, null)
            viewHolder = ViewHolder().apply {
                icon = view.findViewById(Ids.icon)
                title = view.findViewById(Ids.title)
                subtitle = view.findViewById(Ids.subtitle)
                check = view.findViewById(Ids.check)
            }
            view.tag = viewHolder
        } else {
            view = convertView
            // A recycled view must have been built by the branch above, or this cast fails.
            viewHolder = view.tag as ViewHolder
        }

        viewHolder.icon?.setImageResource(items[position].icon)
        // Selection is reset on every bind because a recycled view may still show the speech row's
        // selected icon.
        viewHolder.icon?.isSelected = false
        viewHolder.title?.setText(items[position].title)

        when (items[position].title) {
            MineStrings.version -> {
                viewHolder.subtitle?.visibility = View.VISIBLE
                items[position].subtitle?.let {
                    // The text is the subtitle, then "V", then the version name; when the item has
                    // no subtitle, the old text stays.
                    viewHolder.subtitle?.text = "$it" + "V" + AppInfo.getVersionName()
                }
            }
            MineStrings.speech -> {
                viewHolder.subtitle?.visibility = View.VISIBLE
                viewHolder.subtitle?.text = items[position].subtitle
                viewHolder.icon?.let {
                    // The mine service is looked up by route on every bind of this row, and
                    // speech_cfg is read with true passed as the fallback.
                    var bean = ServiceManager.getInstance().build("/mine/MineServiceImpl").navigation() as IMineService
                    val speechSwitch = bean.fetchSetting("speech_cfg", true) as Boolean
                    if (speechSwitch) {
                        it.isSelected = true
                    } else {
                        it.isSelected = false
                    }
                }
            }
            else -> {
                viewHolder.subtitle?.visibility = View.GONE
            }
        }

        // The listener field is read at click time, so a listener set after binding still gets
        // clicks; position is fixed at bind time.
        view.setOnClickListener {
            listener?.onItemClick(position, view)
        }

        return view
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View)
    }

    class ViewHolder {
        var icon: ImageView? = null
        var title: TextView? = null
        var subtitle: TextView? = null
        var check: ImageView? = null
    }
}
