/*
 * Runs the voice-translation screen on AudioTranslateViewModel. The view model owns recognition,
 * the spoken-text buffer and the history LiveData. This activity keeps the language pair and the
 * side flag and decides when spoken text becomes a row. translateSpoken is the one path from
 * buffer to row: the mic and send buttons reach it, and so do the reset and VIP-timeout signals.
 * An edited row comes back through onActivityResult, is translated again and replaces the old row.
 * History changes reach the adapter through allTranslateData.
 */
package com.qihoo.audio.transformer.translate

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import norratra.ConfigManager
import norratra.ResultCallback
import norratra.SpeechTranscriberManager.UiState
import norratra.ToastUtils
import norratra.TranslateModel
import com.elraro.autils.alimt.MtServiceManager
import com.elraro.database.translate.TranslateDataBase
import com.qihoo.audio.transformer.databinding.ActivityAudioTranslateBinding
import com.qihoo.audio.transformer.speech.VIPTipDialog
import com.qihoo.audio.transformer.translate.dialog.MtLanguageSelectDialog
import com.qihoo360.crazyidiom.base.activity.BaseActivity

/**
 * Voice translation (route /translate/AudioTranslateActivity): the mic button starts real-time
 * recognition in the source language; stopping it (or the send button, or the silence stop for
 * members) translates what was said into the target language and keeps it as a row of the history
 * (TranslateDataBase), shown as a chat. Rows can be copied, deleted, edited, shown full screen and read
 * aloud. Non-members are stopped after 60 s and offered the VIP page.
 */
class AudioTranslateActivity : BaseActivity() {
    private lateinit var binding: ActivityAudioTranslateBinding
    private lateinit var viewModel: AudioTranslateViewModel
    private lateinit var adapter: AudioTranslateAdapter
    /**
     * The pair starts as English to Chinese. Unlike the interpretation screen, the pair is read
     * only when a translation starts and is never pushed to the view model.
     */
    private var srcLanguage = info(MtServiceManager.TranslateList.English)
    private var dstLanguage = info(MtServiceManager.TranslateList.Chinese)
    /** Rows spoken after a swap go to the left-hand side. */
    private var swapped = false
    /**
     * The row whose edit is in progress. The adapter callback sets it, and it is read when the
     * edit result returns; it is null when no edit is pending.
     */
    private var editingItem: TranslateModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudioTranslateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[AudioTranslateViewModel::class.java]
        viewModel.init()
        // Loading starts before the observer below is attached; LiveData still delivers the latest
        // list once it is observed.
        viewModel.loadAllData(this)

        adapter = AudioTranslateAdapter(this, object : ResultCallback<TranslateModel> {
            override fun onResult(code: Int, msg: String?, data: TranslateModel?) {
                // code 1: an edit of this row was started
                if (code == 1) editingItem = data
            }
        })
        binding.historyList.layoutManager = LinearLayoutManager(this)
        binding.historyList.adapter = adapter
        // The scroll runs in submitList's commit callback, after the diff has been applied, so the
        // last row exists. An empty list skips the scroll, since list.size - 1 would be -1.
        viewModel.allTranslateData.observe(this) { list ->
            adapter.submitList(list) {
                if (list.isNotEmpty()) binding.historyList.scrollToPosition(list.size - 1)
            }
        }

        binding.titleText.text = "语音翻译"
        showLanguages()
        binding.iconView.setOnClickListener { finish() }
        binding.sourceFrame.setOnClickListener { pickLanguage(true) }
        binding.targetFrame.setOnClickListener { pickLanguage(false) }
        binding.swapButton.setOnClickListener { swapLanguages() }
        binding.micButton.setOnClickListener { onMicClicked() }
        // Stops a running dialog before translating what the buffer holds.
        binding.sendText.setOnClickListener {
            if (viewModel.isSpeaking()) viewModel.stopDialog()
            translateSpoken()
        }
        // Clears both the view model's text and the source view.
        binding.clearText.setOnClickListener {
            viewModel.changeText("")
            binding.sourceText.text = ""
        }
        binding.copyText.setOnClickListener { copy(binding.targetText.text.toString()) }
        binding.playButton.setOnClickListener { adapter.performLastIconClick() }

        viewModel.resultText.observe(this) { binding.sourceText.text = it }
        // A reset from the view model turns the words spoken so far into a row, the same way a
        // stop does.
        viewModel.resetSignal.observe(this) { if (it) translateSpoken() }
        // On the non-member time limit, what was said is translated and kept first, and only then
        // is the VIP tip shown.
        viewModel.vipTimeoutSignal.observe(this) {
            if (it) {
                translateSpoken()
                showVipTip()
            }
        }
        viewModel.countdownText.observe(this) { binding.micHint.text = "剩余${it}秒" }
        lifecycleScope.launch {
            viewModel.dialogState.collect { state ->
                val speaking = state is UiState.StartedState
                binding.micButton.isSelected = speaking
                binding.loadingAnimation.visibility = if (speaking) View.VISIBLE else View.GONE
                if (speaking) binding.loadingAnimation.playAnimation() else binding.loadingAnimation.cancelAnimation()
                binding.statusText.text = when (state) {
                    is UiState.StartedState -> "正在聆听..."
                    is UiState.ErrorState -> "识别出错(${state.code})"
                    else -> "点击话筒开始说话"
                }
            }
        }
    }

    private fun showLanguages() {
        binding.sourceLabel.text = srcLanguage.code
        binding.targetLabel.text = dstLanguage.code
    }

    private fun pickLanguage(isSource: Boolean) {
        // Stops a running dialog first. The choice changes only the fields and labels, and it
        // applies from the next translation on.
        if (viewModel.isSpeaking()) viewModel.stopDialog()
        val dialog = MtLanguageSelectDialog(this, MtLanguageSelectDialog.StatFrom.TYPE_TRANSLATE.id)
        dialog.setSelectedLanguage(if (isSource) srcLanguage else dstLanguage)
        dialog.setOnSelectListener { language ->
            if (language == null) return@setOnSelectListener
            if (isSource) srcLanguage = language else dstLanguage = language
            showLanguages()
        }
        dialog.show()
    }

    private fun swapLanguages() {
        if (viewModel.isSpeaking()) viewModel.stopDialog()
        val from = srcLanguage
        srcLanguage = dstLanguage
        dstLanguage = from
        // Each swap flips swapped, and rows are saved with isOwn = !swapped. After one swap a new
        // row gets isOwn false; after a second swap it gets true again.
        swapped = !swapped
        showLanguages()
    }

    private fun onMicClicked() {
        // While speaking, a tap stops and translates. Otherwise it starts after the permission
        // check, and a grant comes back here through onRequestPermissionsResult.
        if (viewModel.isSpeaking()) {
            viewModel.stopDialog()
            translateSpoken()
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD)
        } else {
            viewModel.startDialog(ConfigManager.getCurSpeechConfig().getLanguage())
        }
    }

    /** Translates the finished sentences and keeps them as a history row, then clears them. */
    private fun translateSpoken() {
        // Blank or whitespace-only speech makes no row and leaves the buffer as it is.
        val text = viewModel.showTextBuffer.toString().trim()
        if (text.isEmpty()) {
            return
        }
        // The buffer is cleared before the network call, and the languages are copied into locals.
        // Speech or a swap during the call therefore does not alter this row.
        viewModel.changeText("")
        val from = srcLanguage
        val to = dstLanguage
        lifecycleScope.launch {
            val translated = viewModel.doTransLate(text, from, to)
            // An empty translation counts as failure: a toast is shown and no row is saved.
            if (translated.isEmpty()) {
                ToastUtils.show(this@AudioTranslateActivity, "翻译失败")
                return@launch
            }
            binding.targetText.text = translated
            // The row is saved with id 0, isOwn taken from the side flag, the name and title of
            // both languages, and createTime 0.
            viewModel.insertData(
                this@AudioTranslateActivity,
                viewModel.createTranslateModel(0, text, translated, !swapped, from.name, to.name, from.title, to.title, 0)
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val item = editingItem
        // All four must hold: the edit request code, RESULT_OK, an Intent and a pending
        // editingItem. Otherwise the pending edit is kept.
        if (requestCode != REQUEST_EDIT || resultCode != Activity.RESULT_OK || data == null || item == null) return
        // Without a contentStr extra, the method returns before clearing editingItem.
        val newText = data.getStringExtra("contentStr") ?: return
        editingItem = null
        lifecycleScope.launch {
            // Rebuilds the pair from the row's stored English names and codes. The row is
            // therefore translated again in its own languages, whatever the screen is set to now.
            val from = info(item.fromLagEnName, item.fromCode)
            val to = info(item.toLagEnName, item.toCode)
            val translated = viewModel.doTransLate(newText, from, to)
            if (translated.isEmpty()) {
                ToastUtils.show(this@AudioTranslateActivity, "翻译失败")
                return@launch
            }
            // The old row is deleted on the IO dispatcher only after the new translation has
            // succeeded. It is then reinserted with its id, side and createTime and the new texts.
            // A failed translation leaves the old row untouched.
            withContext(Dispatchers.IO) { TranslateDataBase.getInstance(this@AudioTranslateActivity).translateDao().delete(item) }
            viewModel.insertData(
                this@AudioTranslateActivity,
                viewModel.createTranslateModel(item.id, newText, translated, item.isOwn,
                    item.fromLagEnName ?: "", item.toLagEnName ?: "", item.fromCode ?: "", item.toCode ?: "", item.createTime)
            )
            // Reads the new translation aloud at the position the editor returned, or at the last
            // row when that extra is missing.
            adapter.speakItem(data.getIntExtra("position", adapter.itemCount - 1), translated)
        }
    }

    private fun copy(text: String) {
        // An empty target text copies nothing and shows no toast.
        if (text.isEmpty()) return
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("语音翻译", text))
        ToastUtils.show(this, "已复制译文到剪切板")
    }

    private fun showVipTip() {
        VIPTipDialog().apply {
            setClickListener { _, which ->
                if (which == VIPTipDialog.CLICK_BTN_CONFIRM) viewModel.showVipGuide(this@AudioTranslateActivity)
            }
        }.show(supportFragmentManager, VIPTipDialog.TAG)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A denial is silent here; only a grant retries onMicClicked.
        if (requestCode == REQUEST_RECORD && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onMicClicked()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.detachAndStop()
    }

    companion object {
        /**
         * Request codes checked in onRequestPermissionsResult and onActivityResult.
         */
        private const val REQUEST_RECORD = 2102
        private const val REQUEST_EDIT = 100

        private fun info(item: MtServiceManager.TranslateList) = MtServiceManager.LanguageInfo().apply {
            code = item.label
            name = item.enName
            title = item.code
        }

        /**
         * The reverse of the first info. The stored code is looked up among the TranslateList
         * entries to recover the label that goes into code, which stays null when no entry
         * matches. The stored code goes back into title, matching what the first info put there.
         */
        private fun info(enName: String?, code: String?) = MtServiceManager.LanguageInfo().apply {
            this.code = MtServiceManager.TranslateList.values().firstOrNull { it.code == code }?.label
            this.name = enName
            this.title = code
        }
    }
}
