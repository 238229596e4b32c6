/*
 * Holds top-level helpers for the recent-records list. They are a DiffUtil callback, suspend
 * delete and rename routines, and string mappers for titles and menu actions. The delete and
 * rename routines show a toast on the caller's thread, then do their storage work on
 * Dispatchers.IO. deleteData removes the database row and, unless the item's source equals a fixed
 * string, also deletes the file at item.path. toEventName turns a MoreToolEvent title into a short
 * event name. MainRecentAdapter, the list of stored records on the home and file tabs, uses them.
 */
package com.qihoo.audio.transformer.main.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter

import norratra.ARouter
import norratra.AudioItem
import norratra.BaseDialog
import norratra.CustomConfirmEditDialog
import norratra.FileUtil
import norratra.ShareUtils
import norratra.StatsReporter
import norratra.Styles
import norratra.TimeFormatter
import norratra.ToastUtil
import norratra.TransformHelper

import com.elraro.database.AudioDatabase
import com.qihoo.audio.transformer.AudioCuttingActivity
import com.qihoo.audio.transformer.AudioSplitActivity
import com.qihoo.audio.transformer.R
import com.qihoo.audio.transformer.databinding.DialogHomeMoreToolsBinding
import com.qihoo.audio.transformer.main.tool.ToolActionEvent
import com.qihoo.audio.transformer.result.AudioChangeResultActivity
import com.qihoo.audio.transformer.select.BottomFormatFragment
import com.qihoo360.crazyidiom.common.interfaces.ITransformService
import com.qihoo360.crazyidiom.common.media.MediaDetail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val diffCallback = object : DiffUtil.ItemCallback<AudioItem>() {
    // Identity is the id alone, so an edited item with the same id is rebound in place rather than
    // removed and re-added.
    override fun areItemsTheSame(oldItem: AudioItem, newItem: AudioItem) =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: AudioItem, newItem: AudioItem) =
        oldItem == newItem
}

private suspend fun deleteData(context: Context, item: AudioItem) {
    ToastUtil.show(context, "\u5220\u9664\u6210\u529f")
    withContext(Dispatchers.IO) {
        AudioDatabase.getInstance(context).audioDao().delete(item)
        // Imported records keep their source file on disk
        if (item.from != "\u5bfc\u5165") {
            FileUtil.delete(item.path)
        }
    }
}

private suspend fun rename(context: Context, item: AudioItem) {
    ToastUtil.show(context, "\u91cd\u547d\u540d\u6210\u529f")
    withContext(Dispatchers.IO) {
        TransformHelper.updateAudio(item)
    }
}

fun translateTitle(title: String): String {
    return ITransformService.typeMapper.toApiType(title)
}

fun toEventName(titleName: String): String {
    // Unknown titles fall back to "cancel", the same as MORE_NONE; if two events share a title,
    // the first matching branch wins.
    return when (titleName) {
        MoreToolEvent.MORE_CUT.title -> "trim"
        MoreToolEvent.MORE_SPLIT.title -> "split"
        MoreToolEvent.MORE_RENAME.title -> "rename"
        MoreToolEvent.MORE_DELETE.title -> "delete"
        MoreToolEvent.MORE_FORMAT.title -> "audio_convert"
        MoreToolEvent.MORE_SHARE_AUDIO.title -> "voice_share"
        MoreToolEvent.MORE_SHARE_TEXT.title -> "text"
        MoreToolEvent.MORE_TRANSLATE.title -> "translate"
        MoreToolEvent.MORE_NONE.title -> "cancel"
        else -> "cancel"
    }
}

/**
 * The stored records of the home tab (isHome) and of the file tab's pages. A tap on a row opens
 * its result screen; the row's more icon opens the more-tools dialog, whose actions work on that
 * record.
 */
class MainRecentAdapter(
    private val context: Context,
    private val isHome: Boolean,
    listener: ItemActionListener?
) : ListAdapter<AudioItem, MainRecentViewHolder>(diffCallback) {

    /** Callbacks of the list's host; hosts keep every default. */
    interface ItemActionListener

    interface RecentActionListener : ItemActionListener

    private val prePage get() = if (isHome) "home_page" else "file"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainRecentViewHolder =
        MainRecentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_main_recent, parent, false))

    override fun onBindViewHolder(holder: MainRecentViewHolder, position: Int) {
        val item = getItem(position)
        val binding = holder.binding
        binding.nameText.text = item.title
        binding.timeText.text = TimeFormatter.formatDate(item.createTime)
        binding.tagFirst.text = item.from
        binding.tagFirst.visibility = if (item.from.isEmpty()) View.GONE else View.VISIBLE
        binding.tagSecond.text = TimeFormatter.formatDuration(item.duration / 1000)
        binding.tagThird.text = item.extension
        binding.tagThird.visibility = if (item.extension.isEmpty()) View.GONE else View.VISIBLE
        binding.selectBox.visibility = View.GONE
        binding.root.setOnClickListener { openResult(item) }
        binding.moreIcon.setOnClickListener { showMoreTools(item) }
    }

    private fun openResult(item: AudioItem) {
        val intent = Intent(context, AudioChangeResultActivity::class.java)
        intent.putExtra("extra_audio_data", item.id)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    private fun showMoreTools(item: AudioItem) {
        val dialog = BaseDialog(context, Styles.dialogTheme)
        val binding = DialogHomeMoreToolsBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        val viewModel = MainMoreToolsViewModel()
        val toolAdapter = MainMoreToolAdapter()
        binding.toolsList.layoutManager = LinearLayoutManager(context)
        binding.toolsList.adapter = toolAdapter
        toolAdapter.submitList(viewModel.tools.value)
        val observer = Observer<MoreToolEvent> { event ->
            dialog.dismiss()
            onMoreTool(event, item)
        }
        viewModel.moreToolEvent.observeForever(observer)
        dialog.setOnDismissListener { viewModel.moreToolEvent.removeObserver(observer) }
        binding.cancelButton.setOnClickListener {
            StatsReporter.reportEvent("click", toEventName(MoreToolEvent.MORE_NONE.title))
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun onMoreTool(event: MoreToolEvent, item: AudioItem) {
        StatsReporter.reportEvent("click", toEventName(event.title))
        val activity = context as FragmentActivity
        when (event) {
            MoreToolEvent.MORE_CUT ->
                AudioCuttingActivity.start(context, toMediaDetail(item), ToolActionEvent.AUDIO_TRIM.page, prePage)
            MoreToolEvent.MORE_SPLIT ->
                AudioSplitActivity.start(context, toMediaDetail(item), ToolActionEvent.AUDIO_SPLIT.page, prePage)
            MoreToolEvent.MORE_RENAME -> showRenameDialog(activity, item)
            MoreToolEvent.MORE_DELETE -> activity.lifecycleScope.launch { deleteData(context, item) }
            MoreToolEvent.MORE_FORMAT ->
                BottomFormatFragment.create(toMediaDetail(item), ToolActionEvent.AUDIO_FORMAT_TRANSFORM.page, prePage)
                    .show(activity.supportFragmentManager, BottomFormatFragment.TAG)
            MoreToolEvent.MORE_SHARE_AUDIO -> ShareUtils.shareFile(context, item.path)
            MoreToolEvent.MORE_SHARE_TEXT -> ShareUtils.shareText(context, item.content)
            MoreToolEvent.MORE_TRANSLATE ->
                ARouter.getInstance().build("/translate/TextTranslateActivity")
                    .withString("contentStr", item.content)
                    .navigation(context)
            MoreToolEvent.MORE_NONE -> {}
        }
    }

    private fun showRenameDialog(activity: FragmentActivity, item: AudioItem) {
        val dialog = CustomConfirmEditDialog(activity)
        dialog.setTitle("\u91cd\u547d\u540d")
        dialog.setContent(item.title)
        dialog.setConfirmButton("\u786e\u5b9a") {
            item.title = dialog.contentText
            // The shown item itself changed, so the reloaded list looks the same to the diff.
            notifyItemChanged(currentList.indexOfFirst { it === item })
            activity.lifecycleScope.launch { rename(context, item) }
            dialog.dismiss()
        }
        dialog.setCancelButton("\u53d6\u6d88") { dialog.dismiss() }
        dialog.show()
    }

    private fun toMediaDetail(item: AudioItem) = MediaDetail(
        item.id, Uri.parse(item.uri), item.name, item.duration, item.size, item.modifiedTime,
        item.path, item.addedTime, item.mimeType, item.bitRate, item.from, item.extension
    )
}
