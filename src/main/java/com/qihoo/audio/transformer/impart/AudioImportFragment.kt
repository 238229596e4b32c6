/*
 * Shows one tab of an audio import screen, picked by a section number passed in the fragment
 * arguments. onCreate reads that number, hands it to a fragment-scoped view model, and gets an
 * activity-scoped view model that all tabs share. onCreateView then either inflates a tips layout
 * or builds a list that observes the shared filteredAudios and shows the subset for this section.
 * The binding exists only on the list path and is cleared in onDestroyView.
 */
package com.qihoo.audio.transformer.impart

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import norratra.MediaPathFilters

import com.qihoo.audio.transformer.R
import com.qihoo.audio.transformer.databinding.FragmentAudioImportBinding
import com.qihoo.audio.transformer.select.AudioSelectDecoration

import kotlin.properties.Delegates

class AudioImportFragment : Fragment() {
    private lateinit var audioImportFragmentViewModel: AudioImportFragmentViewModel
    private lateinit var activityViewModel: AudioImportViewModel
    private var sectionNumber by Delegates.notNull<Int>()
    private var _binding: FragmentAudioImportBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give 1, which is the unfiltered tab. The notNull delegate throws if
        // the value is read before this line, so onCreateView depends on onCreate running first.
        sectionNumber = arguments?.getInt(ARG_SECTION_NUMBER) ?: 1
        audioImportFragmentViewModel =
            ViewModelProvider(this).get(AudioImportFragmentViewModel::class.java).apply {
                setTabIndex(sectionNumber)
            }
        // Scoped to the activity, so every tab shares one instance, including its filteredAudios
        // and actionEvent.
        activityViewModel = ViewModelProvider(requireActivity()).get(AudioImportViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // For example, section 3 on API 30 returns the tips view and never sets _binding, so
        // binding must not be read on that path.
        return if ((sectionNumber == 2 || sectionNumber == 3 || sectionNumber == 4) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            createTipsView(inflater, container)
        } else {
            createAudiosView(inflater, container)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone. On the tips path _binding is already
        // null.
        _binding = null
    }

    companion object {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        @JvmStatic
        fun newInstance(sectionNumber: Int): AudioImportFragment {
            // The section number travels in the arguments bundle, so it is restored when the
            // fragment is recreated.
            return AudioImportFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SECTION_NUMBER, sectionNumber)
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun createTipsView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.view_impact_tips, container, false)
    }

    private fun createAudiosView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = FragmentAudioImportBinding.inflate(inflater, container, false)
        val root: View = binding.root


        // The adapter gets the shared actionEvent and the activity view model's impactMedia as its
        // callback, so item actions reach the activity scope.
        val sectionAdapter = AudioImportSectionAdapter(
            requireActivity(),
            activityViewModel.actionEvent,
            activityViewModel::impactMedia
        )
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = sectionAdapter
            addItemDecoration(AudioSelectDecoration(requireContext()))
        }
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        activityViewModel.filteredAudios.observe(viewLifecycleOwner) {
            // Each emission is filtered again for this tab. A section outside 1 to 5 submits
            // nothing, so the list stays empty.
            when (sectionNumber) {
                1 -> sectionAdapter.submitList(it)
                2 -> {
                    // Sections 2 to 5 keep only the items accepted by the matching
                    // MediaPathFilters check.
                    val wxMedia = it.filter { i -> MediaPathFilters.isWeChatFile(i) }
                    sectionAdapter.submitList(wxMedia)
                }
                3 -> {
                    val qqMedia = it.filter { i -> MediaPathFilters.isQqRecvFile(i) }
                    sectionAdapter.submitList(qqMedia)
                }
                4 -> {
                    val wwMedia = it.filter { i -> MediaPathFilters.isWeixinWorkFile(i) }
                    sectionAdapter.submitList(wwMedia)
                }
                5 -> {
                    val dtMedia = it.filter { i -> MediaPathFilters.isDingTalkFile(i) }
                    sectionAdapter.submitList(dtMedia)
                }
            }
        }
        return root
    }
}
