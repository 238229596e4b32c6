/*
 * Shows media items as rows in a RecyclerView list for one tool action, and hands picks and button
 * taps back to the caller through the constructor lambdas. Checking a row's checkbox starts a
 * preview through AudioPlayCenter. The adapter keeps that single previewed item in selectedItem
 * and clears it when playback stops or resets. In AUDIO_COMBINE mode, a numbered badge reflects
 * selectedItems, a list the adapter only reads and the caller updates through onSelect and
 * onSelectCancel. Every state change redraws the row through notifyItemChanged, which binds the
 * row again.
 */
package com.qihoo.audio.transformer.select

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import norratra.AudioPlayListener
import norratra.DisplayUtils
import norratra.EventReporter
import norratra.FileUtils
import norratra.Formats
import norratra.LayoutIds
import norratra.StringIds
import norratra.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.qihoo.audio.transformer.databinding.AudioSelectItemBinding
import com.qihoo.audio.transformer.main.tool.ToolActionEvent
import com.qihoo.audio.transformer.player.AudioPlayCenter
import com.qihoo360.crazyidiom.common.media.MediaDetail

// 针对 ListAdapter 的子类来实现
class AudioSelectAdapter(
    private val context: Context,
    private val action: ToolActionEvent,
    private val prePage: String,

    // 外部将 onClick 作为一个参数传入,
    // MediaDetail是一个回调函数的参数类型, 回调没有返回值
    private val onClick: (MediaDetail) -> Unit = { _ -> },
    private val onSelect: (MediaDetail) -> Unit = { _ -> },
    private val onSelectCancel: (MediaDetail) -> Unit = { _ -> }
) : ListAdapter<MediaDetail, AudioSelectViewHolder>(AudioSelectAdapterKt.getDiffCallback()) {

    // 当前只支持选中一个
    private var selectedItem: MediaDetail? = null

    // 合并音频时已选中的列表, 序号按列表中的位置计算
    var selectedItems: List<MediaDetail> = mutableListOf()
    // Checked only before adding: with 5 already picked, a sixth tap shows a toast and changes
    // nothing.
    private val maxSelect = 5

    // attachToRoot is false because the RecyclerView attaches the row itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioSelectViewHolder {
        return AudioSelectViewHolder(
            LayoutInflater.from(parent.context).inflate(
                LayoutIds.audio_select_item,
                parent,
                false
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AudioSelectViewHolder, position: Int) {
        val itemViewBinding = holder.binding
        val item = getItem(position)
        itemViewBinding.formatText.text = item.name
        itemViewBinding.titleText.text = Formats.formatDate(item.dateModify)
        itemViewBinding.sizeText.text = FileUtils.formatSize(item.size)
        itemViewBinding.subtitleText.text = Formats.formatDuration((item.duration / 1000))
        itemViewBinding.timeText.text = item.from

        // A recycled holder still carries the listener bound to its previous item, so it is
        // removed before isChecked is set; otherwise that old listener could start or stop
        // playback for the wrong item.
        itemViewBinding.checkBox.setOnCheckedChangeListener(null)
        itemViewBinding.checkBox.isChecked = selectedItem == item
        itemViewBinding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Only this field changes here; other rows show the new selection the next time
                // they are bound.
                selectedItem = item
                EventReporter.reportAudioPreview(action, item.from, prePage)
                // The lifecycle comes from the view tree and is null if the checkbox is not
                // attached to one.
                AudioPlayCenter.play(context, item.uri, itemViewBinding.checkBox.findViewTreeLifecycleOwner()?.lifecycle, object : AudioPlayListener {
                    override fun onStart() {
                    }

                    override fun onPlaybackStop() {
                        // Stop and reset both clear the selection and rebind the row, which
                        // unchecks its box.
                        onPreviewStopped(item)
                    }

                    override fun onPlaybackReset() {
                        onPreviewStopped(item)
                    }
                })
            } else {
                // Playback stops only when the unchecked row is the one being previewed.
                if (item == selectedItem) {
                    AudioPlayCenter.stop()
                    selectedItem = null
                }
            }
        }
        itemViewBinding.checkBox.isChecked = item == selectedItem

        // 用外部播放器打开视频
        itemViewBinding.trailingContainer.setOnClickListener {
            // ACTION_VIEW with a video MIME type, plus a read grant so the receiving app can open
            // the content URI; NO_HISTORY keeps that activity off the back stack.
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(
                item.uri,
                "video/*"
            )
            intent.flags =
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NO_HISTORY
            ContextCompat.startActivity(itemViewBinding.trailingContainer.context, intent, null)
        }

        // 合并音频时显示选中序号
        if (action == ToolActionEvent.AUDIO_COMBINE) {
            itemViewBinding.actionButton.visibility = View.GONE
            itemViewBinding.infoText.visibility = View.VISIBLE
            itemViewBinding.infoText.setOnClickListener(null)
            // 判断item是否在已选列表中并获取序号
            val selectedIndex = selectedItems.indexOf(item)
            if (selectedIndex != -1) {
                // 序号为索引值加1
                itemViewBinding.infoText.text = (selectedIndex + 1).toString()
                itemViewBinding.infoText.isSelected = true
            } else {
                itemViewBinding.infoText.text = ""
                itemViewBinding.infoText.isSelected = false
            }

            itemViewBinding.infoText.setOnClickListener {
                onSelectNumberClicked(this, item, itemViewBinding, position, it)
            }
        } else {
            itemViewBinding.infoText.visibility = View.GONE
            // 按钮文字最多取标题末尾 4 个字
            if (action.tittle.length > 4) {
                itemViewBinding.actionButton.text = action.tittle.substring(action.tittle.length - 4)
            } else {
                itemViewBinding.actionButton.text = action.tittle
            }

            // Video-to-audio rows show a thumbnail instead of the checkbox and replace the button
            // text set above.
            if (action == ToolActionEvent.VIDEO_TO_AUDIO) {
                itemViewBinding.trailingContainer.visibility = View.VISIBLE
                itemViewBinding.checkBox.visibility = View.GONE
                // Glide first shows a version at a third of the full size, then crops to center
                // with corners rounded by 4dp converted to pixels.
                Glide.with(itemViewBinding.iconImage).load(item.uri).thumbnail(0.33f)
                    .apply(
                        RequestOptions().transform(CenterCrop(), RoundedCorners(
                            DisplayUtils.dp2px(context,4f)
                        ))
                    )
                    .into(itemViewBinding.iconImage)
                itemViewBinding.actionButton.text = itemViewBinding.root.context.getText(StringIds.videoToAudioAction)
                itemViewBinding.formatText.setEms(7)
            }

            itemViewBinding.actionButton.setOnClickListener {
                onItemClick(
                    this,
                    item,
                    it
                )
            }
        }
    }

    // Finds the row by equality in currentList; if the item is no longer listed, no row is
    // rebound.
    private fun onPreviewStopped(item: MediaDetail) {
        if (selectedItem == item) {
            selectedItem = null
        }
        val index = currentList.indexOf(item)
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    companion object {

        /**
         * Passes the tapped item to the caller's onClick lambda.
         */
        private fun onItemClick(adapter: AudioSelectAdapter, item: MediaDetail, view: View) {
            adapter.onClick.invoke(item)
        }

        /**
         * Toggles an item's place in the combine list. The badge is set at once, but
         * notifyItemChanged then rebinds from selectedItems. The final badge therefore depends on
         * whether onSelect or onSelectCancel updated that list.
         */
        private fun onSelectNumberClicked(
            adapter: AudioSelectAdapter,
            item: MediaDetail,
            itemViewBinding: AudioSelectItemBinding,
            position: Int,
            view: View,
        ) {
            // 判断是否已经选中该媒体项
            if (adapter.selectedItems.contains(item)) {
                itemViewBinding.infoText.isSelected = false
                itemViewBinding.infoText.text = ""
                adapter.onSelectCancel.invoke(item)
            } else if (adapter.selectedItems.size >= adapter.maxSelect) {
                // Returns before notifyItemChanged, so the row is left as it was.
                ToastUtils.show(adapter.context, "最多支持${adapter.maxSelect}个音频同时合并")
                return
            } else {
                itemViewBinding.infoText.isSelected = true
                // This shows the count before adding: with 2 picked it shows "2" until the rebind
                // reads the list again, which shows "3" if the callback appended the item.
                itemViewBinding.infoText.text = "" + adapter.selectedItems.size
                adapter.onSelect.invoke(item)
            }
            adapter.notifyItemChanged(position)
        }
    }

    // Unchecks the given checkbox when playback stops or resets; setting isChecked runs any change
    // listener attached to that box.
    class CheckBoxPlaybackListener(
        private val checkBox: CheckBox
    ) : AudioPlayListener {
        override fun onStart() {
            // 开始播放时不需要更新 CheckBox
        }

        override fun onPlaybackStop() {
            checkBox.isChecked = false
        }

        override fun onPlaybackReset() {
            checkBox.isChecked = false
        }
    }
}
