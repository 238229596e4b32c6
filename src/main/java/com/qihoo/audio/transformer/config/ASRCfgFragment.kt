/*
 * A bottom sheet that lets the user choose speech recognition settings with three pickers fed by
 * ASRCfgViewModel, then reports the choice to its caller. newInstance stores a JumpFrom in the
 * arguments, and onCreate reads it back and loads the matching config. onCreateView then binds the
 * pickers to the view model's live data. The standard show overloads only log, so callers use
 * showFromSpeech or showFromFile, which add the fragment with a state-loss-tolerant commit.
 * Confirm pushes the saved config to the activity-scoped view model, notifies the click listener,
 * stores the "show every time" toggle through the mine service and dismisses.
 */
package com.qihoo.audio.transformer.config

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import norratra.Analytics
import norratra.Logger
import norratra.Router
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qihoo.audio.transformer.databinding.FragmentAsrCfgBinding
import com.qihoo360.crazyidiom.common.interfaces.IMineService

class ASRCfgFragment : BottomSheetDialogFragment() {

    private lateinit var _binding: FragmentAsrCfgBinding
    /**
     * Resolved through the router when the fragment instance is constructed, so each instance
     * looks it up once.
     */
    private val service =
        Router.getInstance().build("/mine/MineServiceImpl").navigation() as IMineService

    /**
     * Read once at construction with true passed as the second argument. A toggle saved later only
     * affects instances created after the save.
     */
    private val isShowEveryTime: Boolean =
        service.fetchSetting("speech_cfg", true) as Boolean

    private lateinit var viewModel: ASRCfgViewModel
    private lateinit var activityViewModel: ASRCfgActivityViewModel

    /**
     * Both show overloads are overridden to log a stack trace and add nothing. This one returns -1
     * instead of a back stack id.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        Logger.logWithStack(TAG, "dont use function", Exception())
        return -1
    }

    enum class JumpFrom {
        SPEECH, FILE
    }

    companion object {
        const val CLICK_BTN_CONFIRM = 0
        const val CLICK_BTN_CANCEL = 1
        const val TAG = "ASRCfgFragment"
        const val ARG_JUMP_FROM = "arg_j_f"

        /**
         * The JumpFrom is serialized into the arguments so it survives fragment recreation.
         */
        fun newInstance(from: JumpFrom): ASRCfgFragment {
            return ASRCfgFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_JUMP_FROM, from)
                }
            }
        }
    }

    private var clickListener: DialogInterface.OnClickListener? = null
    fun setClickListener(listener: DialogInterface.OnClickListener?) { clickListener = listener }
    var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Overwritten from the arguments in onCreate, so assigning it before then has no lasting
     * effect.
     */
    var from: JumpFrom = JumpFrom.SPEECH

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel =
            ViewModelProvider(this)[ASRCfgViewModel::class.java]
        // Falls back to SPEECH when the arguments or the key are absent.
        from = (arguments?.getSerializable(ARG_JUMP_FROM) as JumpFrom?) ?: JumpFrom.SPEECH
        viewModel.loadConfig(from)
        // Scoped to the activity, so the config confirmed here reaches other users of the same
        // activity.
        activityViewModel = ViewModelProvider(requireActivity())[ASRCfgActivityViewModel::class.java]
        Analytics.onEvent(mapOf("action" to "show"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container. The root is returned for the fragment framework
        // to place.
        _binding = FragmentAsrCfgBinding.inflate(layoutInflater)

        initViewFromSpeech()
        initOther()

        return _binding.root
    }

    override fun show(manager: FragmentManager, tag: String?) {
        Logger.logWithStack(TAG, "dont use function", Exception())
    }

    //当fragment的父activity调用onSaveInstanceState后，使用Fragment的show方法就会崩，所以要使用特殊方法
    fun showFromSpeech(manager: FragmentManager, tag: String?) {
        showWithoutState(manager, tag)
    }

    /**
     * When the toggle is off, nothing is shown and CONFIRM is reported at once. Because no dialog
     * has been created, the listener receives a null dialog, and no config is pushed to the
     * activity view model on this path.
     */
    fun showFromFile(manager: FragmentManager, tag: String?) {
        if (isShowEveryTime) {
            showWithoutState(manager, tag)
        } else {
            Logger.log(TAG, "show ignore")
            clickListener?.onClick(dialog, CLICK_BTN_CONFIRM)
        }
    }

    /**
     * Dropping both listeners releases the caller's callbacks once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissListener = null
        clickListener = null
    }

    /**
     * Sets the private mDismissed and mShownByMe fields by reflection, as DialogFragment.show
     * would. If a field is missing or inaccessible, the error is only printed and the fragment is
     * still added. commitAllowingStateLoss avoids the IllegalStateException a normal commit throws
     * after the activity has saved its state.
     */
    private fun showWithoutState(manager: FragmentManager, tag: String?) {
        try {
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.set(this, false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shown.isAccessible = true
            shown.set(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * Forwards to the external listener only after the base class has finished its own dismissal
     * handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    private fun initOther() {
        // Cancel reports CANCEL before dismissing, and saves neither config nor toggle.
        _binding.firstText.setOnClickListener {
            clickListener?.onClick(dialog, CLICK_BTN_CANCEL)
            dismiss()
            Analytics.onEvent(
                mapOf(
                    "type" to "cancel",
                    "action" to "return"
                )
            )
        }
        _binding.secondText.setOnClickListener {
            // The config is pushed to the activity view model before the listener fires, so the
            // listener can already read the new value.
            val config = viewModel.saveConfig()
            activityViewModel.updateCfg(config)
            clickListener?.onClick(dialog, CLICK_BTN_CONFIRM)
            service.saveSetting("speech_cfg", _binding.labelText.isSelected)
            dismiss()

            Analytics.onEvent(
                mapOf(
                    "type" to "identify",
                    "action" to "click",
                    "attr" to config.eventAttr()
                )
            )
        }
        // The toggle starts from the stored setting. Clicking it only flips the view state, which
        // is persisted only when the user confirms.
        _binding.labelText.isSelected = isShowEveryTime
        _binding.labelText.setOnClickListener {
            it.isSelected = !it.isSelected
            Analytics.onEvent(
                mapOf(
                    "type" to "next",
                    "action" to "click",
                    "attr" to it.isSelected.toString()
                )
            )
        }
    }

    /**
     * For FILE, the first column and its picker are hidden. Each list observer replaces a picker's
     * displayed values and then restores the selected index from indexData, first, second or
     * third. If indexData holds no value, the picker keeps its current value.
     */
    private fun initViewFromSpeech() {
        if (from == JumpFrom.FILE) {
            _binding.secondRow.getChildAt(0).visibility = View.GONE
            _binding.firstPicker.visibility = View.GONE
        }
        viewModel.sceneListData.observe(viewLifecycleOwner) {
            _binding.firstPicker.setDisplayedValues(it)
            viewModel.indexData.value?.let { cfg ->
                _binding.firstPicker.value = cfg.first
            }
        }
        _binding.firstPicker.valueChangedListener = viewModel.scenePicker
        viewModel.secListData.observe(viewLifecycleOwner) {
            _binding.secondPicker.setDisplayedValues(it)
            viewModel.indexData.value?.let { cfg ->
                _binding.secondPicker.value = cfg.second
            }
        }
        _binding.secondPicker.valueChangedListener = viewModel.langPicker
        viewModel.thdListData.observe(viewLifecycleOwner) {
            _binding.thirdPicker.setDisplayedValues(it)
            viewModel.indexData.value?.let { cfg ->
                _binding.thirdPicker.value = cfg.third
            }
        }
        _binding.thirdPicker.valueChangedListener = viewModel.appKeyPicker
    }
}
