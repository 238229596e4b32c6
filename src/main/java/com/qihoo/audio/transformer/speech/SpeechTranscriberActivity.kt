/*
 * Connects the transcription screen to SpeechTransViewModel. Taps start, stop or restart
 * recognition, and the view model's LiveData and state flow update the edit box, timer, remaining
 * count, wave view and status line. The edit box text is pushed back to the view model before each
 * start and before saving, so hand edits become part of the kept text. Starting needs
 * RECORD_AUDIO; after a grant, the same start path runs again. Recognition and the manager are
 * both stopped when the activity is destroyed.
 */
package com.qihoo.audio.transformer.speech

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import norratra.SpeechTranscriberManager.UiState
import norratra.ToastUtils
import com.qihoo.audio.transformer.databinding.FragmentSpeechTranscriberBinding
import com.qihoo360.crazyidiom.base.activity.BaseActivity

/**
 * Real-time speech to text (route /speech/SpeechTranscriberActivity): the play button starts
 * recognition after the ASR config sheet (or stops it), the text grows live in the edit box, the mic
 * button switches noise suppression, the action button saves the recording with its text as a
 * "录音转文字" record. Non-members are stopped after 60 s and offered the VIP page.
 */
class SpeechTranscriberActivity : BaseActivity() {
    private lateinit var binding: FragmentSpeechTranscriberBinding
    private lateinit var viewModel: SpeechTransViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentSpeechTranscriberBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view model is scoped to this activity. init runs in onCreate before any observer
        // below is attached.
        viewModel = ViewModelProvider(this)[SpeechTransViewModel::class.java]
        viewModel.init()

        binding.titleText.text = "实时录音转文字"
        binding.closeImage.setOnClickListener { finish() }
        binding.playImage.setOnClickListener { onPlayClicked() }
        binding.micImage.setOnClickListener { viewModel.togglePause() }
        binding.actionButton.setOnClickListener { onSaveClicked() }
        binding.submitButton.setOnClickListener { viewModel.launchFunction(this, "rt_speech") }
        binding.labelText.setOnClickListener { onConfigClicked() }

        // Each update replaces the whole text and moves the cursor to its end. The scroll is
        // posted so that it runs after the new text has been laid out.
        viewModel.resultText.observe(this) {
            binding.inputEditText.setText(it)
            binding.inputEditText.setSelection(it.length)
            binding.scrollView.post { binding.scrollView.fullScroll(View.FOCUS_DOWN) }
        }
        viewModel.timerText.observe(this) { binding.timeText.text = it }
        viewModel.remainingText.observe(this) { binding.countText.text = it }
        // Null buffers are skipped before they reach the wave view.
        viewModel.audioData.observe(this) { data -> data?.let { binding.waveView.pushAudioData(it) } }
        viewModel.micEnabled.observe(this) { binding.micImage.isSelected = it }
        // Members (true) see neither the remaining count nor the upgrade button.
        viewModel.vipStatus.observe(this) {
            binding.countText.visibility = if (it) View.GONE else View.VISIBLE
            binding.submitButton.visibility = if (it) View.GONE else View.VISIBLE
        }
        viewModel.timeoutEvent.observe(this) { if (it) showVipTip() }
        lifecycleScope.launch {
            viewModel.stateFlow.collect { state ->
                binding.playImage.isSelected = state is UiState.StartedState
                // The box is read-only while recognition runs, so typing cannot clash with the
                // live text. It becomes editable again in every other state.
                binding.inputEditText.isEnabled = state !is UiState.StartedState
                binding.statusText.text = when (state) {
                    is UiState.StartedState -> "正在识别..."
                    is UiState.ErrorState -> "识别出错(${state.code})"
                    else -> "点击开始录音转文字"
                }
            }
        }
    }

    private fun onPlayClicked() {
        // A tap while isPartialState reports true only stops recognition; starting again needs
        // another tap.
        if (viewModel.isPartialState()) {
            viewModel.stopRecognition()
            return
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Returns without starting; onRequestPermissionsResult calls this method again after a
            // grant.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD)
            return
        }
        // Edits made while stopped become the text later sentences follow.
        viewModel.setText(binding.inputEditText.text?.toString() ?: "")
        // Recognition begins from the config sheet, not directly from here.
        viewModel.showSpeechConfig(supportFragmentManager)
    }

    /**
     * Stops a running recognition before showing the ASR config. Choosing the button with index 0
     * restarts recognition.
     */
    private fun onConfigClicked() {
        if (viewModel.isPartialState()) {
            viewModel.stopRecognition()
        }
        com.qihoo.audio.transformer.config.ASRCfgFragment.newInstance(com.qihoo.audio.transformer.config.ASRCfgFragment.JumpFrom.SPEECH).let {
            it.setClickListener { _, which ->
                if (which == 0) viewModel.restartRecognition()
            }
            it.showFromSpeech(supportFragmentManager, "ASRCfgFragment")
        }
    }

    private fun onSaveClicked() {
        if (viewModel.isPartialState()) {
            viewModel.stopRecognition()
        }
        // The box text is pushed before transformRecording, so the saved record carries the user's
        // edits. The activity closes right after.
        viewModel.setText(binding.inputEditText.text?.toString() ?: "")
        viewModel.transformRecording()
        ToastUtils.show(this, "已保存到文件列表")
        finish()
    }

    private fun showVipTip() {
        VIPTipDialog().apply {
            setClickListener { _, which ->
                if (which == VIPTipDialog.CLICK_BTN_CONFIRM) viewModel.launchFunction(this@SpeechTranscriberActivity, "rt_speech_timeout")
            }
        }.show(supportFragmentManager, VIPTipDialog.TAG)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_RECORD) {
            // An empty grantResults, as when the request is cancelled, counts as a denial and
            // shows the toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPlayClicked()
            } else {
                ToastUtils.show(this, "需要录音权限才能转写")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recognition is stopped before the manager itself.
        viewModel.stopRecognition()
        viewModel.stopManager()
    }

    companion object {
        /**
         * The request code that onRequestPermissionsResult matches against this screen's own
         * request.
         */
        private const val REQUEST_RECORD = 2101
    }
}
