/*
 * Builds the home screen: it inflates the view binding, wires click handlers on the banner, entry
 * buttons and tools section, and fills a tools grid and a recent-records list from HomeViewModel
 * LiveData observed with the view lifecycle. Tool selections arrive as ToolActionEvent values from
 * toolEvents(). Each one is reported, sent to a screen or service, and then cleared on the view
 * model. The binding exists only between onCreateView and onDestroyView.
 */
package com.qihoo.audio.transformer.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import norratra.ReportSwitch
import norratra.StatReporter
import norratra.ServiceManager

import com.elraro.widget.HomeMainToolsView
import com.qihoo.audio.transformer.AudioSelectActivity
import com.qihoo.audio.transformer.AudioToTextActivity
import com.qihoo.audio.transformer.MainActivity
import com.qihoo.audio.transformer.databinding.FragmentHomeBinding
import com.qihoo.audio.transformer.main.tool.ToolActionEvent
import com.qihoo360.crazyidiom.common.interfaces.IOcrService
import com.qihoo360.crazyidiom.common.interfaces.IVipService
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

class HomeFragment : Fragment() {
    /**
     * Nullable backing field, so the binding can be dropped when the view is destroyed while the
     * fragment itself stays alive.
     */
    private var _binding: FragmentHomeBinding? = null
    /**
     * Non-null accessor that throws NullPointerException if used before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var mVipService: IVipService

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // Only the page-show report checks ReportSwitch; the click reports below are sent without
        // that check.
        if (!ReportSwitch.isDisabled()) {
            StatReporter.report("show", "page")
        }
        initListener()
        iniData()
        return root
    }

    private fun initListener() {
        binding.bannerView.setOnClickListener {
            StatReporter.report("click", "banner")
            // mVipService is lateinit and is assigned in iniData, which runs after initListener;
            // clicks can only arrive after onCreateView has returned, so it is set by then.
            mVipService.openVipPage(requireContext(), "home_banner")
        }
        binding.firstIcon.setOnClickListener {
            StatReporter.report("click", "record_text")
            ServiceManager.getInstance().build("/speech/SpeechTranscriberActivity").navigation()
        }
        binding.secondIcon.setOnClickListener {
            StatReporter.report("click", "audio_text")
            AudioToTextActivity.launchAudioToText(requireActivity())
        }

        binding.footerText.setOnClickListener {
            StatReporter.reportEvent("click", "all")
            jumpStockFragment()
        }
    }

    private fun jumpStockFragment() {
        // Switches MainActivity to tab 1; the all-tools handler uses tab 2.
        MainActivity.openTab(requireActivity(), 1)
    }

    private fun iniData() {
        // The cast throws ClassCastException if the returned object does not implement
        // IVipService.
        mVipService = ServiceManager.getInstance().build("/vip/VipServiceImpl").navigation() as IVipService
        val mViewModel = ViewModelProvider(this)[HomeViewModel::class.java]

        val toolAdapter = MainToolAdapter(requireContext())
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // callbacks never touch a nulled binding.
        mViewModel.tools.observe(viewLifecycleOwner) {
            toolAdapter.submitList(it)
        }

        binding.toolsView.setAllToolsViewClick(object : HomeMainToolsView.OnAllToolsViewClickListener {
            override fun onAllToolsViewClick() {
                StatReporter.report("click","common_tools")
                jumpToolFragment()
            }
        })
        binding.toolsView.setAdapter(toolAdapter)

        // The result callback is empty; the launcher only starts AudioSelectActivity for tool
        // events that have no branch of their own.
        val audioResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { _ -> }

        mViewModel.toolEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                ToolActionEvent.LOC_RECORDER -> {
                    StatReporter.report("click", "recorder")
                    ServiceManager.getInstance().build("/audio_record/RecordLocalAty").navigation()
                }

                ToolActionEvent.VIDEO_TO_TEXT -> {
                    StatReporter.report("click", "video_text")
                    AudioToTextActivity.launchVideoToText(requireActivity())
                }

                ToolActionEvent.AUDIO_TRANSLATE -> {
                    StatReporter.report("click", "audio_translation")
                    ServiceManager.getInstance().build("/translate/AudioTranslateActivity").navigation()
                }

                ToolActionEvent.IMAGE_TO_TEXT -> {
                    StatReporter.report("click", "picture_text")
                    val mOcrService = ServiceManager.getInstance().build("/image_recognize/OcrService").navigation() as IOcrService
                    mOcrService.startOcr(requireActivity(), "home")
                }

                ToolActionEvent.SIMULTANEOUS -> {
                    StatReporter.report("click", "interpretation")
                    ServiceManager.getInstance().build("/simul/SimultaneousTransActivity").navigation()
                }

                ToolActionEvent.NONE -> return@observe

                else -> {
                    // Any event not matched above is passed unchanged to AudioSelectActivity,
                    // together with the string "home_page".
                    audioResultLauncher.launch(
                        AudioSelectActivity.createIntent(
                            requireActivity(), "home_page", event
                        )
                    )
                }
            }
            // Runs after every branch but NONE (resetting NONE would post it again, endlessly);
            // LiveData hands its latest value to each new observer, so a handled event left in
            // place would be delivered again when the view is recreated.
            mViewModel.resetToolEvent()
        }
        mViewModel.loadMainRecentData()

        val bannerAdapter =
            MainRecentAdapter(requireContext(), true, EmptyRecentListener())
        mViewModel.mainRecentData!!.observe(viewLifecycleOwner) {
            bannerAdapter.submitList(it)
            // A null or empty list hides the RecyclerView and shows the empty view; a single item
            // is enough to swap them back.
            if (it.isNullOrEmpty()) {
                binding.contentList.visibility = View.GONE
                binding.subtitleText.visibility = View.VISIBLE
            } else {
                binding.contentList.visibility = View.VISIBLE
                binding.subtitleText.visibility = View.GONE
            }
        }
        // Runs once per view creation on a fresh RecyclerView, so decorations do not pile up.
        binding.contentList.addItemDecoration(ToolItemDecoration(requireContext()))
        binding.contentList.layoutManager = LinearLayoutManager(context)
        binding.contentList.adapter = bannerAdapter
    }

    private fun jumpToolFragment() {
        MainActivity.openTab(requireActivity(), 2)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; any later binding access throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the title bar by the status bar height so its content is not drawn under the status
        // bar.
        UltimateBarX.addStatusBarTopPadding(binding.headerLayout)
    }
}
