/*
 * Drives live interpretation from the view. It hands the chosen language pair to SimulViewModel
 * and starts and stops its dialog. It renders the view model's LiveData and its recognition state
 * flow into the text boxes, timer, wave view and status line. The languages live in this fragment
 * and are pushed to the view model whenever they change and again right before each start.
 * Recording starts only once RECORD_AUDIO is granted, either at once or through the permission
 * launcher. The view model is released when the fragment is destroyed.
 */
package com.qihoo.audio.transformer.simul

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import norratra.ConfigManager
import norratra.SpeechTranscriberManager.UiState
import norratra.ToastUtils
import com.elraro.autils.alimt.MtServiceManager
import com.qihoo.audio.transformer.databinding.FragmentSimultaneousTransBinding
import com.qihoo.audio.transformer.speech.VIPTipDialog
import com.qihoo.audio.transformer.translate.dialog.MtLanguageSelectDialog

/**
 * Simultaneous interpretation: speech in the source language is recognised live, each finished
 * sentence is translated into the target language, and the recording with both texts can be exported
 * as a "同声" record. Non-members are stopped after 60 s and offered the VIP page.
 */
class SimultaneousTransFragment : Fragment() {
    private lateinit var binding: FragmentSimultaneousTransBinding
    private lateinit var viewModel: SimulViewModel
    /**
     * The pair starts as English to Chinese. These two fields are what the view model receives on
     * every change and on every start.
     */
    private var srcLanguage = info(MtServiceManager.TranslateList.English)
    private var dstLanguage = info(MtServiceManager.TranslateList.Chinese)

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as the
     * result API requires. A grant goes straight to start(); a denial only shows a toast.
     */
    private val recordPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) start() else ToastUtils.show(requireContext(), "需要录音权限才能同声传译")
    }

    companion object {
        fun newInstance(): SimultaneousTransFragment = SimultaneousTransFragment()

        /**
         * Copies label into code, enName into name and code into title. showLanguages displays
         * code, so each label shows the entry's label.
         */
        private fun info(item: MtServiceManager.TranslateList) = MtServiceManager.LanguageInfo().apply {
            code = item.label
            name = item.enName
            title = item.code
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSimultaneousTransBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setLanguages runs right after init, so the view model holds the pair even before the
        // first start.
        viewModel = ViewModelProvider(this)[SimulViewModel::class.java]
        viewModel.init()
        viewModel.setLanguages(srcLanguage, dstLanguage)

        binding.titleText.text = "同声传译"
        binding.thirdLabel.text = "原文"
        binding.fourthLabel.text = "译文"
        showLanguages()
        binding.backImage.setOnClickListener { requireActivity().finish() }
        binding.firstFrame.setOnClickListener { pickLanguage(true) }
        binding.secondFrame.setOnClickListener { pickLanguage(false) }
        binding.leftImage.setOnClickListener { swapLanguages() }
        binding.playImage.setOnClickListener { onPlayClicked() }
        binding.actionButton.setOnClickListener { viewModel.togglePause() }
        binding.confirmButton.setOnClickListener { export() }
        binding.iconImage.setOnClickListener { viewModel.showVipGuide(requireContext()) }
        // The view model's caches are cleared along with both boxes. A later export therefore sees
        // an empty showTextCache and shows only the no-content toast.
        binding.closeImage.setOnClickListener {
            viewModel.showTextCache.setLength(0)
            viewModel.showToTextCache.setLength(0)
            binding.inputEditText.setText("")
            binding.outputEditText.setText("")
        }

        viewModel.translatedText.observe(viewLifecycleOwner) { binding.inputEditText.setText(it) }
        viewModel.showToTextLive.observe(viewLifecycleOwner) { binding.outputEditText.setText(it) }
        viewModel.timeText.observe(viewLifecycleOwner) { binding.durationText.text = it }
        viewModel.countdownText.observe(viewLifecycleOwner) { binding.hintText.text = it }
        viewModel.audioData.observe(viewLifecycleOwner) { binding.waveView.pushAudioData(it) }
        viewModel.paused.observe(viewLifecycleOwner) { binding.actionButton.isSelected = it }
        viewModel.vipState.observe(viewLifecycleOwner) {
            binding.iconImage.visibility = if (it) View.GONE else View.VISIBLE
            binding.hintText.visibility = if (it) View.GONE else View.VISIBLE
        }
        viewModel.timeLimitReached.observe(viewLifecycleOwner) { if (it) showVipTip() }
        // Collected in the view's lifecycle scope, so collection stops along with the view. The
        // play button is selected only in StartedState, and an ErrorState shows its code.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.recognitionState.collect { state ->
                binding.playImage.isSelected = state is UiState.StartedState
                binding.statusText.text = when (state) {
                    is UiState.StartedState -> "正在同传..."
                    is UiState.ErrorState -> "识别出错(${state.code})"
                    else -> "点击开始同声传译"
                }
            }
        }
    }

    private fun showLanguages() {
        binding.firstLabel.text = srcLanguage.code
        binding.secondLabel.text = dstLanguage.code
    }

    /**
     * When isStateError reports true, the dialog is stopped before the picker opens. A null
     * selection changes nothing; otherwise the new pair goes to the view model and to the labels.
     */
    private fun pickLanguage(isSource: Boolean) {
        if (viewModel.isStateError()) viewModel.stopDialog()
        val dialog = MtLanguageSelectDialog(requireActivity(), MtLanguageSelectDialog.StatFrom.TYPE_VOICE.id)
        dialog.setSelectedLanguage(if (isSource) srcLanguage else dstLanguage)
        dialog.setOnSelectListener { language ->
            if (language == null) return@setOnSelectListener
            if (isSource) srcLanguage = language else dstLanguage = language
            viewModel.setLanguages(srcLanguage, dstLanguage)
            showLanguages()
        }
        dialog.show()
    }

    /**
     * Swaps the pair through a temporary. Like a pick, it first stops a running dialog, then
     * pushes the new pair.
     */
    private fun swapLanguages() {
        if (viewModel.isStateError()) viewModel.stopDialog()
        val from = srcLanguage
        srcLanguage = dstLanguage
        dstLanguage = from
        viewModel.setLanguages(srcLanguage, dstLanguage)
        showLanguages()
    }

    private fun onPlayClicked() {
        // isStateError is true while recognition runs.
        if (viewModel.isStateError()) {
            viewModel.stopDialog()
        } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // The launcher's callback calls start() on a grant, so the user does not need to tap
            // again.
            recordPermission.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            start()
        }
    }

    private fun start() {
        // The languages are sent again here, so a start that follows the permission dialog uses
        // the current pair.
        viewModel.setLanguages(srcLanguage, dstLanguage)
        viewModel.startDialog(ConfigManager.getCurSpeechConfig().getLanguage())
    }

    private fun export() {
        // A running dialog is stopped before the content check, so an export always follows a
        // stop. The success toast appears right after exportRecording returns.
        if (viewModel.isStateError()) viewModel.stopDialog()
        if (viewModel.showTextCache.isEmpty()) {
            ToastUtils.show(requireContext(), "还没有同传内容~")
            return
        }
        viewModel.exportRecording()
        ToastUtils.show(requireContext(), "已导出到文件列表")
    }

    private fun showVipTip() {
        // Shown on childFragmentManager; only the confirm button leads to the VIP guide.
        VIPTipDialog().apply {
            setClickListener { _, which ->
                if (which == VIPTipDialog.CLICK_BTN_CONFIRM) viewModel.showVipGuide(requireContext())
            }
        }.show(childFragmentManager, VIPTipDialog.TAG)
    }

    override fun onDestroy() {
        super.onDestroy()
        // viewModel is lateinit and is set in onViewCreated. A fragment destroyed before its view
        // was created therefore skips release.
        if (::viewModel.isInitialized) viewModel.release()
    }
}
