/*
 * Shows a bottom sheet where the user picks a target audio format for one MediaDetail and starts
 * the conversion through BottomFormatViewModel. The arguments must come from create(), because
 * onCreate reads them and then seeds the view model's formatType with the source type. The list
 * rows both write formatType and mirror it in their checkboxes. The action button records a click
 * event, runs audioTransform, and on result code 0 records success and closes the sheet. The
 * loading dialog follows the view model's transforming flag.
 */
package com.qihoo.audio.transformer.select

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import norratra.FakeProgressDialog
import norratra.LayoutIds
import norratra.StringIds
import norratra.ToolEventTracker
import norratra.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.qihoo.audio.transformer.databinding.FragmentBottomFormatBinding
import com.qihoo.audio.transformer.main.tool.ToolActionEvent
import com.qihoo360.crazyidiom.common.media.MediaDetail
import java.util.Locale

class BottomFormatFragment : BottomSheetDialogFragment() {


    private lateinit var viewModel: BottomFormatViewModel
    private lateinit var binding: FragmentBottomFormatBinding

    /**
     * Items are plain format strings, so identity and content are both plain string equality.
     */
    val itemDiff = object : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }

    private lateinit var media: MediaDetail
    private lateinit var curPage: String
    private var prePage: String? = null
    /**
     * Lazy because it reads media, which only exists after onCreate; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private val sourceType by lazy {
        media.type
    }

    /**
     * Built on first use and not cancelable, so it stays up until transforming turns false or the
     * fragment is destroyed.
     */
    private val loadingDialog by lazy {
        FakeProgressDialog(requireActivity()).apply {
            setCancelable(false)
            setMessage(getText(StringIds.loading_tip).toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null assertion throws if the fragment was built without create() or without a
        // media argument.
        media = arguments?.getParcelable(FRAGMENT_MEDIA)!!
        // The "format" default only applies when the key is absent or null, which create() never
        // leaves because curPage is non-null there.
        curPage = arguments?.getString(FRAGMENT_CUR_PAGE, "format")!!
        prePage = arguments?.getString(FRAGMENT_PRE_PAGE, null)

        viewModel = ViewModelProvider(this).get(BottomFormatViewModel::class.java)
        // Preselects the source format, so the row whose text matches it starts checked.
        viewModel.setFormatType(sourceType)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutIds.fragment_bottom_format, container, false)
        binding = FragmentBottomFormatBinding.bind(view)
        // Prompt text built around the uppercased source type, for example "MP3".
        binding.footerText.text = "此音频当前格式为" + sourceType.uppercase() + ",请选择要转换的格式"

        viewModel.transforming.observe(this) {
            if (it) loadingDialog.show() else loadingDialog.dismiss()
        }

        val adapter = TransformAdapter()
        binding.formatList.run {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(requireActivity())
            addItemDecoration(AudioSelectDecoration(requireContext()))
        }
        // Rows come from the view model's static supported-format list, not from the source media.
        adapter.submitList(BottomFormatViewModel.getSupportedFormats())


        binding.actionButton.setOnClickListener {
            // When no format is selected the click does nothing.
            viewModel.formatType.value?.let {
                val activity = requireActivity()

                // The last argument joins source and target types, for example "mp3_wav".
                ToolEventTracker.trackClick(
                    ToolActionEvent.AUDIO_FORMAT_TRANSFORM,
                    media.from,
                    curPage,
                    prePage,
                    media.type + "_" + it
                )

                // Only result code 0 counts as success; any other code leaves the sheet open with
                // no success event.
                viewModel.audioTransform(activity, "格式转换", media, it) { code ->
                    if (code == 0) {
                        ToolEventTracker.trackSuccess(
                            ToolActionEvent.AUDIO_FORMAT_TRANSFORM,
                            media.from,
                            curPage,
                            prePage,
                            media.type + "_" + it
                        )

                        try {
                            // Dismissal waits until the activity is resumed, so it never runs
                            // while the activity is stopped. requireActivity throws
                            // IllegalStateException when the fragment is already detached, and
                            // that case is caught below.
                            requireActivity().lifecycleScope.launchWhenResumed {
                                this@BottomFormatFragment.dismiss()
                            }
                        }catch (_: IllegalStateException){
                            // the fragment is no longer attached to an activity
                        }

                    }
                }
            }
        }

        return view
    }

    inner class TransformAdapter : ListAdapter<String, TransformViewModel>(itemDiff) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransformViewModel {
            val view =
                LayoutInflater.from(parent.context).inflate(LayoutIds.item_format, parent, false)
            return TransformViewModel(view)
        }

        override fun onBindViewHolder(holder: TransformViewModel, position: Int) {
            val item = getItem(position)
            holder.itemLayout.tag = item
            holder.textView.text = item
            // Tapping anywhere on the row selects its format.
            holder.itemLayout.setOnClickListener {
                viewModel.setFormatType(item)
            }

            // The comparison is case-insensitive under Locale.ROOT, so a selection of "MP3" checks
            // the row showing "mp3" and unchecks every other row.
            viewModel.formatType.observe(viewLifecycleOwner) {
                holder.checkBox.isChecked =
                    holder.textView.text.toString().lowercase(Locale.ROOT) ==
                            it.lowercase(
                                Locale.ROOT
                            )
            }

            holder.checkBox.apply {
                // Only a check writes back. Unchecking a box leaves the previous selection in
                // place.
                setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        viewModel.setFormatType(item)
                    }
                }
            }
        }
    }

    /**
     * Holds the row views. The format label is a MaterialButton, and itemLayout is the inflated
     * root view.
     */
    inner class TransformViewModel(view: View) : RecyclerView.ViewHolder(view) {
        val textView: MaterialButton = view.findViewById(ViewIds.textItem)
        val checkBox: MaterialCheckBox = view.findViewById(ViewIds.selected)
        val itemLayout: View = view
    }


    override fun onDestroy() {
        // Closes the loading dialog so it is not left showing over the activity after the sheet
        // goes away.
        loadingDialog.dismiss()
        super.onDestroy()
    }


    companion object {
        const val TAG = "BottomFormatFragment"
        private const val FRAGMENT_MEDIA = "fragment_media_detail"
        private const val FRAGMENT_CUR_PAGE = "fragment_media_cur"
        private const val FRAGMENT_PRE_PAGE = "fragment_media_pre"
        /**
         * The argument keys are private, so this is the only way to build a fragment that onCreate
         * can read.
         */
        fun create(media: MediaDetail, curPage: String, prePage: String?) =
            BottomFormatFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(FRAGMENT_MEDIA, media)
                    putString(FRAGMENT_CUR_PAGE, curPage)
                    putString(FRAGMENT_PRE_PAGE, prePage)
                }
            }
    }

}
