/*
 * Shows translation records in a RecyclerView as chat-style bubbles, picking a left or right
 * layout from each item's isRight flag. Tapping a bubble opens a menu with copy, edit, delete and
 * full-screen actions. A shared TTS service reads translations aloud for three target languages,
 * showing an animated speaker icon until speech ends. Adapter-wide fields link the listeners set
 * at bind time to the public speakItem and performLastIconClick calls: selectedView holds the
 * single open menu, selectedIcon the icon of the row last sent to edit, and lastIcon the bottom
 * row's icon. Those calls therefore act on whichever rows were bound or tapped most recently.
 */
package com.qihoo.audio.transformer.translate

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import norratra.DrawableIds
import norratra.LayoutIds
import norratra.Logger
import norratra.ResultCallback
import norratra.StatsReporter
import norratra.TranslateModel
import norratra.ToastHelper
import norratra.ServiceManager

import com.elraro.autils.alimt.MtServiceManager
import com.qihoo.audio.transformer.translate.AudioTranslateAdapterKt.getDiffCallback
import com.elraro.database.translate.TranslateDataBase
import com.qihoo.audio.transformer.databinding.ItemAudioTransLeftBinding
import com.qihoo.audio.transformer.databinding.ItemAudioTransRightBinding
import com.qihoo360.crazyidiom.common.interfaces.ITTSService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ListAdapter diffs each submitted list using getDiffCallback(); callback is told about edits
 * only, with code 1 and the edited item.
 */
class AudioTranslateAdapter(
    private val context: Context,
    private val callback: ResultCallback<TranslateModel>
) : ListAdapter<TranslateModel, RecyclerView.ViewHolder>(getDiffCallback()) {

    /**
     * Set only when a row's edit action is chosen; speakItem animates this icon instead of looking
     * up the row by position.
     */
    private var selectedIcon: ImageView? = null
    /**
     * Holds the icon from the most recent bind of the final position; performLastIconClick taps
     * it.
     */
    private var lastIcon: ImageView? = null
    /**
     * The one menu layout treated as open, or null; toggleMoreMenu sets it and resetMenu clears it
     * when its holder is rebound to a different item.
     */
    private var selectedView: View? = null
    /**
     * Resolved once per adapter by route path; the cast throws if the routed object is not an
     * ITTSService.
     */
    private val ttsService = ServiceManager.getInstance().build("/tts/TTSServiceImpl").navigation() as ITTSService
    /**
     * Starts at -1; it is exposed read-only through curSelectedIndex and appears in the delete log
     * messages.
     */
    private var selectedIndex = -1
    val curSelectedIndex get() = selectedIndex

    companion object {
        /**
         * getItemViewType maps isRight == false to 1 and true to 0; onCreateViewHolder builds a
         * right holder for any type other than 1.
         */
        private const val TYPE_LEFT = 1
        private const val TYPE_RIGHT = 0
    }

    /**
     * The binding is created once per holder, so each rebind only updates views and replaces
     * listeners.
     */
    class LeftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemAudioTransLeftBinding.bind(itemView)
    }

    class RightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemAudioTransRightBinding.bind(itemView)
    }

    @SuppressLint("SuspiciousIndentation")
    private fun setLeftData(
        context: Context,
        holder: LeftViewHolder,
        item: TranslateModel,
        i: Int,
    ) {

        holder.binding.textFifth.text = item.content
        holder.binding.titleText.text = item.translation
        // Each listener captures this bind's i and item; because every bind replaces the
        // listeners, a recycled holder always acts on its current item.
        holder.binding.textFirst.setOnClickListener {
            hideLeftMenu(i, holder)
            copyText(context, item.translation)
        }

        // selectedIcon is recorded before editText so that a later speakItem call can animate this
        // row's icon.
        holder.binding.textThird.setOnClickListener {
            //edit text menu
            selectedIcon = holder.binding.icon
            hideLeftMenu(i, holder)
            editText(i, item.content, item.timestamp, item)
        }

        holder.binding.textSecond.setOnClickListener {
            hideLeftMenu(i, holder)
            // The coroutine runs on Main; deleteData suspends while the DAO call runs on IO, so
            // notifyDataSetChanged only runs after the delete has returned.
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    deleteData(context, item)
                    Logger.log(
                        "index",
                        "deleteData curSelectedIndex: ${selectedIndex} position: ${i}"
                    )

                    notifyDataSetChanged()
                }
            }
        }

        holder.binding.textFourth.setOnClickListener {
            hideLeftMenu(i, holder)
            fullScreenText(item.translation)
        }

        holder.itemView.setOnClickListener {
            toggleMoreMenu(holder.binding.infoLayout)
        }

        // Visibility is decided at bind time, so if TTS becomes available later the icon stays
        // hidden until the row is rebound.
        holder.binding.icon.visibility =
            if (isSpeakable(item) && ttsService.isAvailable()) View.VISIBLE else View.GONE

        holder.binding.icon.setOnClickListener {
            speakLeft(holder, item)
        }

        // With 5 items this fires when position 4 is bound, whichever holder that is.
        if (i == itemCount - 1) {
            lastIcon = holder.binding.icon
        }
    }

    private fun speakLeft(
        holder: LeftViewHolder,
        item: TranslateModel
    ) {
        // Stopping first ensures only one utterance plays; the speaker icons of other rows are not
        // reset here.
        if (ttsService.isInitialized()) {
            ttsService.stop()
        }
        if (isSpeakable(item) && ttsService.isAvailable()) {
            holder.binding.icon.setImageResource(DrawableIds.anim_speak_left)
            // The cast assumes the resource is an animation-list; the completion callback stops
            // the animation and restores the static icon.
            val animationDrawable = holder.binding.icon.drawable as AnimationDrawable
            animationDrawable.start()
            if (Logger.isDebug()) {
                Logger.log("TTSHelper", "tts.isSupport() view" + ttsService.isAvailable())
            }

            ttsService.speak(item.translation) {
                ttsService.stop()
                animationDrawable.stop()
                holder.binding.icon.setImageResource(DrawableIds.ic_speak_left)
            }
        }
    }

    /**
     * Mirrors setLeftData using the right layout's binding, hideRightMenu and speakRight.
     */
    private fun setRightData(
        context: Context,
        holder: RightViewHolder,
        item: TranslateModel,
        i: Int
    ) {
        holder.binding.textFifth.text = item.content
        holder.binding.titleText.text = item.translation
        holder.binding.textFirst.setOnClickListener {
            hideRightMenu(i, holder)
            copyText(context, item.translation)
        }

        holder.binding.textThird.setOnClickListener {
            //edit text menu
            selectedIcon = holder.binding.icon
            hideRightMenu(i, holder)
            editText(i, item.content, item.timestamp, item)
        }
        holder.binding.textSecond.setOnClickListener {
            hideRightMenu(i, holder)
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    deleteData(context, item)
                    Logger.log(
                        "index",
                        "deleteData curSelectedIndex: ${selectedIndex} position: ${i}"
                    )
                    notifyDataSetChanged()
                }
            }
        }

        holder.binding.textFourth.setOnClickListener {
            hideRightMenu(i, holder)
            fullScreenText(item.translation)
        }

        holder.itemView.setOnClickListener {
            toggleMoreMenu(holder.binding.infoLayout)
        }
        holder.binding.icon.visibility =
            if (isSpeakable(item) && ttsService.isAvailable()) View.VISIBLE else View.GONE

        holder.binding.icon.setOnClickListener {
            speakRight(holder, item)
        }

        if (i == itemCount - 1) {
            lastIcon = holder.binding.icon
        }
    }

    /**
     * Compares the item's target language with the enName of the Chinese, English and Japanese
     * entries; any other value hides the icon and skips speech.
     */
    fun isSpeakable(item: TranslateModel): Boolean {
        return item.targetLanguage == MtServiceManager.TranslateList.Chinese.enName ||
                item.targetLanguage == MtServiceManager.TranslateList.English.enName ||
                item.targetLanguage == MtServiceManager.TranslateList.Japanese.enName
    }

    private fun speakRight(
        holder: RightViewHolder,
        item: TranslateModel
    ) {
        if (ttsService.isInitialized()) {
            ttsService.stop()
        }
        if (isSpeakable(item) && ttsService.isAvailable()) {
            holder.binding.icon.setImageResource(DrawableIds.anim_speak_right)
            val animationDrawable = holder.binding.icon.drawable as AnimationDrawable
            animationDrawable.start()
            if (Logger.isDebug()) {
                Logger.log("TTSHelper", "tts.isSupport() view" + ttsService.isAvailable())
            }

            ttsService.speak(item.translation) {
                ttsService.stop()
                animationDrawable.stop()
                holder.binding.icon.setImageResource(DrawableIds.ic_speak_right)
            }
        }
    }

    override fun getItemViewType(i: Int): Int {
        val item = getItem(i)
        return if (!item.isRight) TYPE_LEFT else TYPE_RIGHT
    }

    /**
     * Clearing selectedView keeps toggleMoreMenu from treating a recycled holder's menu as the one
     * that is still open.
     */
    private fun resetMenu(menu: View) {
        menu.visibility = View.GONE
        if (selectedView == menu) {
            selectedView = null
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Compared with equals against the tag. When a holder is rebound to the same item, for
        // example by the full rebind in toggleMoreMenu, its menu keeps its state, so an open menu
        // stays open.
        val isNewItem = holder.itemView.tag != item
        holder.itemView.tag = item
        if (holder is LeftViewHolder) {
            if (isNewItem) resetMenu(holder.binding.infoLayout)
            setLeftData(context, holder, item, position)
        } else if (holder is RightViewHolder) {
            if (isNewItem) resetMenu(holder.binding.infoLayout)
            setRightData(context, holder, item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_LEFT) {
            LeftViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.item_audio_trans_left, parent, false)
            )
        } else {
            RightViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.item_audio_trans_right, parent, false)
            )
        }
    }

    // Shows the tapped item's menu, hiding the previously opened one, or toggles it when tapped again
    private fun toggleMoreMenu(menu: View) {
        StatsReporter.report("more", "click","")
        if (selectedView == null) {
            selectedView = menu
            menu.visibility = View.VISIBLE
        } else {
            // Three cases: a different row hides the old menu and shows the new one; the same row
            // with its menu visible hides it; the same row with its menu hidden shows it again.
            val isTheSame = selectedView == menu
            val isVisibility = menu.visibility == View.VISIBLE
            if (!isTheSame) {
                selectedView?.visibility = View.GONE
                selectedView = menu
                menu.visibility = View.VISIBLE
            } else {
                if (isVisibility) {
                    selectedView?.visibility = View.GONE
                } else {
                    selectedView?.visibility = View.VISIBLE
                }
            }
        }
        // Rebinds every visible row; the tag check in onBindViewHolder keeps the menu that was
        // just opened from being reset.
        notifyDataSetChanged()
    }

    /**
     * Hides the menu but leaves selectedView pointing at it, so the next tap on this row takes the
     * same-row branch and shows it again. i is not used.
     */
    private fun hideLeftMenu(i: Int, holder: AudioTranslateAdapter.LeftViewHolder) {
        holder.binding.infoLayout.visibility = View.GONE
    }

    private fun hideRightMenu(i: Int, holder: AudioTranslateAdapter.RightViewHolder) {
        holder.binding.infoLayout.visibility = View.GONE
    }

    /**
     * Suspends while the DAO delete runs on IO; the caller then resumes on its own dispatcher.
     */
    private suspend fun deleteData(
        context: Context,
        item: TranslateModel
    ) {
        StatsReporter.report("more", "click","delete")
        withContext(Dispatchers.IO) {
            TranslateDataBase.getInstance(context)
                .translateDao()
                .delete(item)
        }
    }

    private fun copyText(context: Context, text: String) {
        StatsReporter.report("more", "click","copy")
        // Replaces the system clipboard's primary clip with the translation as plain text, then
        // shows a toast.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", text)
        clipboard.setPrimaryClip(clip)

        ToastHelper.showToast(context, "已复制译文到剪切板")
    }

    /**
     * Starts the edit screen for a result with request code 100, passing the timestamp as both
     * sourceId and time. context must be an Activity or the cast throws. The callback fires at
     * once and does not wait for the edit to finish.
     */
    private fun editText(i: Int, content: String, time: Long, item: TranslateModel) {
        StatsReporter.report("more", "click","edit")
        ServiceManager.getInstance().build("/translate/AudioTranslateEditActivity")
            .withString("contentStr", content).withInt("position", i)
            .withLong("sourceId", time).withLong("time", time)
            .navigation(context as Activity, 100)
        callback.onResult(1, null, item)
    }

    private fun fullScreenText(text: String) {
        StatsReporter.report("more", "click","full")
        // Navigates without an Activity, unlike editText, so no result is returned.
        ServiceManager.getInstance().build("/translate/AudioFullScreenActivity")
            .withString("contentStr", text).navigation()
    }

    fun speakItem(position: Int, toName: String) {
        // The view type at position picks the left or right animation and icon pair. The item at
        // position is checked with isSpeakable, but toName is what gets spoken.
        val holdType = getItemViewType(position)
        val item = getItem(position)
        var drawable = DrawableIds.anim_speak_right
        var iconDraw = DrawableIds.ic_speak_right
        if (holdType == TYPE_LEFT) {
            drawable = DrawableIds.anim_speak_left
            iconDraw = DrawableIds.ic_speak_left
        }
        if (ttsService.isInitialized()) {
            ttsService.stop()
        }
        if (isSpeakable(item) && ttsService.isAvailable()) {
            selectedIcon?.setImageResource(drawable)
            // Animates selectedIcon, the icon of the row last chosen for editing, which may differ
            // from the row at position.
            val animationDrawable = selectedIcon?.drawable as AnimationDrawable
            animationDrawable.start()
            if (Logger.isDebug()) {
                Logger.log("TTSHelper", "tts.isSupport() view" + ttsService.isAvailable())
            }

            ttsService.speak(toName) {
                ttsService.stop()
                animationDrawable.stop()
                selectedIcon?.setImageResource(iconDraw)
            }
        }
    }

    /**
     * Runs that row's icon listener, which calls speakLeft or speakRight; it does nothing until
     * the last position has been bound.
     */
    fun performLastIconClick() {
        lastIcon?.performClick()
    }
}
