/*
 * Hosts the tools page. It inflates the view binding, fills three four-column grids from the tool
 * lists published by ToolViewModel, and turns each event the view model emits into a stats report
 * followed by a screen launch. Most launches go through ServiceManager route strings, and a few
 * start activities with an Intent. The format, combine, trim, split and noise reduction tools
 * first pass a VIP check that lets a non-VIP user through once, using one preference flag shared
 * by all five. The view model must exist before any grid or listener is set up, and the binding is
 * usable only while the view exists.
 */
package com.qihoo.audio.transformer.main.tool

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import norratra.PrefStore
import norratra.StatsReporter
import norratra.ServiceManager
import com.qihoo.audio.transformer.AudioImportActivity
import com.qihoo.audio.transformer.AudioSelectActivity
import com.qihoo.audio.transformer.AudioToTextActivity
import com.qihoo.audio.transformer.databinding.FragmentToolBinding
import com.qihoo.audio.transformer.translate.TextTranslateActivity
import com.qihoo360.crazyidiom.common.interfaces.IOcrService
import com.qihoo360.crazyidiom.common.interfaces.IVipService
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

class ToolFragment : Fragment() {
    /**
     * Holds the inflated layout from onCreateView until onDestroyView clears it, so the fragment
     * does not keep views after they are torn down.
     */
    private var _binding: FragmentToolBinding? = null

    private lateinit var toolViewModel: ToolViewModel

    /**
     * Resolved on first access, which is the first gated tool click or banner click, not fragment
     * creation; the navigation result is cast directly to IVipService.
     */
    private val vipService by lazy {
        ServiceManager.getInstance().build("/vip/VipServiceImpl").navigation() as IVipService
    }

    /**
     * Column count shared by all three grids, also handed to the spacing decoration so it knows
     * where rows wrap.
     */
    private val spaceCount = 4
    private val lineSpacer = 32

    /**
     * Non-null view of _binding; reading it before onCreateView or after onDestroyView throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    // 首次调用时记录已使用并返回 false
    private fun hasUsedAudioTool(): Boolean {
        // The flag defaults to false, so the first call reads false, writes true below and reports
        // not used; every later call reads true. Example: a non-VIP user's first format click goes
        // straight through, and a later trim click reaches the VIP request.
        val firUseAudioTool: Boolean =
            PrefStore.get(
                "s_p_k_fir_use_audio_tool",
                false
            ) as Boolean
        if (firUseAudioTool) {
            return true
        } else {
            PrefStore.put(
                "s_p_k_fir_use_audio_tool",
                true
            )
        }
        return false
    }

    private fun initListener() {
        // Observing with viewLifecycleOwner ties the subscription to the view, so a recreated view
        // registers a fresh observer instead of adding a second one to the fragment.
        toolViewModel.events.observe(viewLifecycleOwner) {
            when (it) {
                ToolActionEvent.AUDIO_TO_TEXT -> {
                    StatsReporter.onEvent(
                        "click",
                        "audio_text"
                    )
                    AudioToTextActivity.launchAudioToText(requireActivity())
                }

                ToolActionEvent.VIDEO_TO_TEXT -> {
                    StatsReporter.onEvent(
                        "click",
                        "video_text"
                    )
                    AudioToTextActivity.launchVideoToText(requireActivity())
                }

                ToolActionEvent.RT_RECORDING_TO_TEXT -> { // 转文字->实时录音转文字
                    StatsReporter.onEvent(
                        "click",
                        "record_text"
                    )
                    ServiceManager.getInstance().build("/speech/SpeechTranscriberActivity").navigation()
                }

                ToolActionEvent.TEXT_TO_AUDIO -> { // 文字朗读
                    StatsReporter.onEvent(
                        "click",
                        "text_audio"
                    )
                    jumpTextToAudioActivity(it)
                }

                ToolActionEvent.VIDEO_TO_AUDIO -> { // 视频转音频
                    StatsReporter.onEvent(
                        "click",
                        "video_audio"
                    )
                    jumpAudioSelectActivity(it)
                }

                ToolActionEvent.IMAGE_TO_TEXT -> {  // 图片转文字
                    StatsReporter.onEvent(
                        "click",
                        "ocr"
                    )
                    // The route result is cast to IOcrService, and the page is opened with the
                    // string "tools" as its second argument.
                    val iOcrService =
                        ServiceManager.getInstance().build("/image_recognize/OcrService").navigation() as IOcrService

                    if (iOcrService != null) {
                        iOcrService.startOcrPage(requireActivity(), "tools")
                    }
                }

                ToolActionEvent.SIMULTANEOUS -> { // 同传翻译
                    StatsReporter.onEvent(
                        "click",
                        "interpretation"
                    )
                    ServiceManager.getInstance().build("/simul/SimultaneousTransActivity").navigation()
                }

                ToolActionEvent.AUDIO_TRANSLATE -> { // 录音内容翻译
                    StatsReporter.onEvent(
                        "click",
                        "audio_translation"
                    )
                    ServiceManager.getInstance().build("/translate/AudioTranslateActivity").navigation()
                }

                ToolActionEvent.AUDIO_FORMAT_TRANSFORM -> {
                    StatsReporter.onEvent(
                        "click",
                        "format"
                    )
                    // isVipActive is checked first, so for VIP users the && short-circuits and
                    // hasUsedAudioTool never runs, leaving the free-use flag untouched. For a
                    // non-VIP user the first call spends the free use and returns false, so the
                    // else branch opens the selector directly.
                    if (!vipService.isVipActive() && hasUsedAudioTool()) {
                        // The lambda given to requestVipAccess opens the selector for this event;
                        // whether and when it runs is up to the VIP service.
                        vipService.requestVipAccess(
                            requireContext(),
                            "tool_banner",
                            {
                                jumpAudioSelectActivity(it)
                            }
                        )
                    } else {
                        jumpAudioSelectActivity(it)
                    }
                }

                ToolActionEvent.AUDIO_COMBINE -> { // 合并
                    StatsReporter.onEvent(
                        "click",
                        "merger"
                    )
                    // Same gate as the format tool with the same preference flag, so a free use
                    // spent on any one of these five tools is spent for all of them.
                    if (!vipService.isVipActive() && hasUsedAudioTool()) {
                        vipService.requestVipAccess(
                            requireContext(),
                            "tool_banner",
                            {
                                jumpAudioSelectActivity(it)
                            }
                        )
                    } else {
                        jumpAudioSelectActivity(it)
                    }
                }

                ToolActionEvent.AUDIO_TRIM -> { // 修剪
                    StatsReporter.onEvent(
                        "click",
                        "trim"
                    )
                    if (!vipService.isVipActive() && hasUsedAudioTool()) {
                        vipService.requestVipAccess(
                            requireContext(),
                            "tool_banner",
                            {
                                jumpAudioSelectActivity(it)
                            }
                        )
                    } else {
                        jumpAudioSelectActivity(it)
                    }
                }

                ToolActionEvent.AUDIO_SPLIT -> { // 分割
                    StatsReporter.onEvent(
                        "click",
                        "split"
                    )
                    if (!vipService.isVipActive() && hasUsedAudioTool()) {
                        vipService.requestVipAccess(
                            requireContext(),
                            "tool_banner",
                            {
                                jumpAudioSelectActivity(it)
                            }
                        )
                    } else {
                        jumpAudioSelectActivity(it)
                    }
                }

                ToolActionEvent.AUDIO_NOISE_REDUCTION -> { // 降噪
                    StatsReporter.onEvent(
                        "click",
                        "noise"
                    )
                    if (!vipService.isVipActive() && hasUsedAudioTool()) {
                        vipService.requestVipAccess(
                            requireContext(),
                            "tool_banner",
                            {
                                jumpAudioSelectActivity(it)
                            }
                        )
                    } else {
                        jumpAudioSelectActivity(it)
                    }
                }

                ToolActionEvent.LOC_RECORDER -> { // 录音机
                    StatsReporter.onEvent(
                        "click",
                        "recorder"
                    )
                    ServiceManager.getInstance().build("/audio_record/RecordLocalAty").navigation()
                }

                ToolActionEvent.TEXT_TRANSLATE -> { // 文本翻译
                    StatsReporter.onEvent(
                        "click",
                        "text_translation"
                    )
                    val intent = Intent(requireActivity(), TextTranslateActivity::class.java)
                    // The extra carries the TEXT_TRANSLATE event itself, whereas both import paths
                    // pass AUDIO_TOOLS.
                    intent.putExtra("AUDIO_ACTION_NAME", ToolActionEvent.TEXT_TRANSLATE)
                    startActivity(intent)
                }

                ToolActionEvent.AUDIO_IMPORT -> {
                    StatsReporter.onEvent(
                        "click",
                        "audio_import"
                    )
                    val intent = Intent(requireActivity(), AudioImportActivity::class.java)
                    intent.putExtra("AUDIO_ACTION_NAME", ToolActionEvent.AUDIO_TOOLS)
                    startActivity(intent)
                }

                else -> {
                    // Any other event, including NONE, falls through to the selector helper, which
                    // ignores NONE and null.
                    jumpAudioSelectActivity(it)
                }
            }
        }

        // Clicking this text repeats the AUDIO_IMPORT branch above, with the same stats event and
        // the same Intent carrying AUDIO_TOOLS.
        binding.alphaText.setOnClickListener {
            StatsReporter.onEvent(
                "click",
                "audio_import"
            )
            val intent = Intent(requireActivity(), AudioImportActivity::class.java)
            intent.putExtra("AUDIO_ACTION_NAME", ToolActionEvent.AUDIO_TOOLS)
            startActivity(intent)
        }

        binding.layoutSecond.setOnClickListener {
            StatsReporter.onEvent(
                "click",
                "vip_banner"
            )
            // Opens the VIP page with the same "tool_banner" string that the gated tools pass to
            // requestVipAccess.
            vipService.openVipPage(requireActivity(), "tool_banner")
        }

    }

    private fun initViewModel() {
        // Scoped to this fragment, so the view model outlives view recreation but not the fragment
        // itself.
        toolViewModel =
            ViewModelProvider(this)[ToolViewModel::class.java]
    }

    private fun initTransformTools() {
        val adapter = ToolAdapter(requireContext())

        // listThird shows contentTools. Each grid gets its own ToolAdapter, and the decoration is
        // added to the freshly inflated RecyclerView each time the view is built.
        binding.listThird.apply {
            layoutManager = GridLayoutManager(requireContext(), spaceCount)
            this.adapter = adapter
            addItemDecoration(GridSpacingItemDecoration(spaceCount, lineSpacer))
        }

        toolViewModel.contentTools.observe(viewLifecycleOwner) { items ->
            adapter.submitList(items)
        }
    }

    private fun initAudioTools() {
        val adapter = ToolAdapter(requireContext())

        // listSecond is fed from basicTools.
        binding.listSecond.apply {
            layoutManager = GridLayoutManager(requireContext(), spaceCount)
            this.adapter = adapter
            addItemDecoration(GridSpacingItemDecoration(spaceCount, lineSpacer))
        }

        toolViewModel.basicTools.observe(viewLifecycleOwner) { items ->
            adapter.submitList(items)
        }
    }

    private fun initOtherTools() {
        val adapter = ToolAdapter(requireContext())

        // listFirst is fed from recorderTools.
        binding.listFirst.apply {
            layoutManager = GridLayoutManager(requireContext(), spaceCount)
            this.adapter = adapter
            addItemDecoration(GridSpacingItemDecoration(spaceCount, lineSpacer))
        }

        toolViewModel.recorderTools.observe(viewLifecycleOwner) { items ->
            adapter.submitList(items)
        }
    }

    fun jumpAudioSelectActivity(event: ToolActionEvent?) {
        // Null and NONE are dropped silently. Any other event is passed to AudioSelectActivity
        // with "tool" as its second argument, so the selector receives which tool was picked.
        if (event != null && event != ToolActionEvent.NONE) {
            AudioSelectActivity.start(
                requireActivity(),
                "tool",
                event
            )
        }
    }

    private fun jumpTextToAudioActivity(event: ToolActionEvent?) {
        // The event is used only for the null and NONE guard; the route opened here does not
        // receive it.
        if (event != null && event != ToolActionEvent.NONE) {
            ServiceManager.getInstance().build("/text_to_audio/TtaTextToAudioActivity").navigation()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentToolBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // A page show event is reported each time the view is created, not once per fragment.
        StatsReporter.onEvent(
            "show",
            "page"
        )

        // Order matters: the three grid setups and initListener all read toolViewModel, a lateinit
        // property that would throw if initViewModel had not run first.
        initViewModel()

        initTransformTools()

        initAudioTools()

        initOtherTools()

        initListener()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the old view hierarchy be released while the fragment itself
        // may live on, for example on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set _binding, so binding is non-null here. It adds the
        // status bar height as top padding to the divider view.
        UltimateBarX.addStatusBarTopPadding(binding.divider)
    }

}
