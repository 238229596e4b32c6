/*
 * Shows a screen for picking audio, or video when converting video to audio, from device storage,
 * with a search box and tabs that group results by chat-app folders. The launching intent supplies
 * a ToolActionEvent, which decides the hint texts, the tracking key and what happens after a
 * successful import. AudioImportViewModel owns the lists and the import state. This activity
 * observes that state to toggle the loading dialog, tab counts and empty hints, and forwards
 * search queries to filterAudios. Loading starts from the base-class permission flow via loadData.
 */
package com.qihoo.audio.transformer

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.viewpager2.widget.ViewPager2
import norratra.ColorIds
import norratra.LoadingDialog
import norratra.MediaPathFilters
import norratra.PermissionDialog
import norratra.StringIds
import norratra.ImportTabConfig
import norratra.ToolReporter as Tracker
import norratra.ViewIds
import com.google.android.material.tabs.TabLayoutMediator
import com.qihoo.audio.transformer.databinding.ActivityAudioImportBinding
import com.qihoo.audio.transformer.impart.AudioImportTabAdapter
import com.qihoo.audio.transformer.impart.AudioImportViewModel
import com.qihoo.audio.transformer.main.tool.ToolActionEvent
import com.zackratos.ultimatebarx.ultimatebarx.addStatusBarTopPadding
import com.zackratos.ultimatebarx.ultimatebarx.statusBar

class AudioImportActivity : BaseMediaActivity() {
    private lateinit var actionEvent: ToolActionEvent

    private lateinit var binding: ActivityAudioImportBinding

    private val viewModel: AudioImportViewModel by viewModels()

    private var permissionDialog: PermissionDialog? = null

    /**
     * Created on first use, so the dialog exists only once the emptyState observer first fires.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    @SuppressLint("InflateParams")
    private fun setupViews() {
        // With fitWindow false the content draws under the status bar, so the app bar gets top
        // padding equal to the status bar height.
        statusBar {
            fitWindow = false
            colorRes = ColorIds.statusBar
            binding.appBar.addStatusBarTopPadding()
            isLight = true
        }

        binding.tvEmptyHint.text = if (actionEvent == ToolActionEvent.VIDEO_TO_AUDIO) getText(
            StringIds.videoToAudioTitle
        ) else getText(
            StringIds.audioImportTitle
        )

        binding.btnLeft.setOnClickListener { finish() }
        binding.btnRight.setOnClickListener {
            Tracker.report(actionEvent, "refresh", "click")
            // emptyState set to true shows the loading dialog below until the view model reports
            // false again.
            viewModel.showEmptyState()
            viewModel.loadAudios()
        }

        // For AUDIO_TOOLS the import opens MainActivity with argument 1. For any other event the
        // caller gets RESULT_OK with an empty Intent. Both paths close this screen.
        viewModel.importSuccess.observe(this) {
            if (it == true) {
                Tracker.report(actionEvent, "return", "return")
                if (actionEvent == ToolActionEvent.AUDIO_TOOLS) {
                    MainActivity.start(this, 1)
                } else {
                    setResult(RESULT_OK, Intent())
                }
                finish()
            }
        }

        viewModel.emptyState.observe(this) { showEmptyState ->
            if (showEmptyState) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        }

        setupSearch()
    }


    private fun setupSearch() {
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                Tracker.report(actionEvent, "search", "click")
                viewModel.filterAudios(query)
                return true
            }

            // Typing does not filter; only submit does. Clearing the text back to empty restores
            // the full list by filtering with null.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText.isNullOrEmpty()) {
                    viewModel.filterAudios(null)
                }
                return true
            }
        })

        // The explicit null filter resets the list even if clearing the query does not reach
        // onQueryTextChange.
        binding.searchView.findViewById<View>(ViewIds.searchCloseBtn)
            .setOnClickListener {
                binding.searchView.setQuery("", true)
                viewModel.filterAudios(null)
            }
    }

    private fun setupTabs() {
        val adapter = AudioImportTabAdapter(supportFragmentManager, lifecycle)

        val viewPager = binding.viewPager
        // Child 0 of a ViewPager2 is its internal RecyclerView; this turns off its overscroll
        // glow.
        viewPager.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
        viewPager.adapter = adapter

        TabLayoutMediator(binding.tabLayout, viewPager) { tab, position ->
            val item = ImportTabConfig.getTabs()[position]
            tab.text = resources.getString(item.titleRes)
            tab.setIcon(item.iconRes)
            // One observer is registered for each configured tab, so each keeps its own tab label
            // current. Every one of them also sets the shared visibility of the hint, tab bar and
            // pager.
            viewModel.filteredAudios.observe(this) {
                if (it.isEmpty()) {
                    // No results
                    binding.tvTabTitle.visibility = View.VISIBLE
                    // Hide the tabs only when the full list is empty as well
                    if (viewModel.audios.value.isNullOrEmpty()) {
                        binding.layoutTabs.visibility = View.GONE
                    }
                    binding.viewPager.visibility = View.GONE
                    if (actionEvent == ToolActionEvent.VIDEO_TO_AUDIO) {
                        binding.tvTabTitle.text = getText(StringIds.noVideoHint)
                    } else {
                        binding.tvTabTitle.text = getText(StringIds.noAudioHint)
                    }

                } else {
                    binding.tvTabTitle.visibility = View.GONE
                    binding.layoutTabs.visibility = View.VISIBLE
                    binding.viewPager.visibility = View.VISIBLE
                    // Only the "All" label counts every item. With 5 filtered items, 2 of them in
                    // WeChat paths, "All" shows (5) and the WeChat tab shows (2).
                    if (item.titleRes == StringIds.tabAll) {
                        tab.text = getText(StringIds.tabAll).toString() + "(" + it.size + ")"
                    }
                    if (item.titleRes == StringIds.tabWeChat) {
                        val qywx = it.filter {p-> MediaPathFilters.isWeChatFile(p) }.count()
                        tab.text = getText(StringIds.tabWeChat).toString() + "(" + qywx + ")"
                    }
                    if (item.titleRes == StringIds.tabQq) {
                        val qq = it.filter { p->MediaPathFilters.isQqRecvFile(p) }.count()
                        tab.text = getText(StringIds.tabQq).toString() + "(" + qq + ")"
                    }
                    if (item.titleRes == StringIds.tabWeixinWork) {
                        val wx = it.filter { p->MediaPathFilters.isWeixinWorkFile(p) }.count()
                        tab.text = getText(StringIds.tabWeixinWork).toString() + "(" + wx + ")"

                    }
                    if (item.titleRes == StringIds.tabDingTalk) {
                        val ding = it.filter { p->MediaPathFilters.isDingTalkFile(p) }.count()
                        tab.text = getText(StringIds.tabDingTalk).toString() + "(" + ding + ")"

                    }
                }

            }
        }.attach()

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Maps page positions 0 to 4 to tracking tags. Any other position yields an empty
                // tag, and no report is sent.
                val tag: String = when (position) {
                    0 -> {
                        "all"
                    }

                    1 -> {
                        "wx"
                    }

                    2 -> {
                        "qq"
                    }

                    3 -> {
                        "corporate_wx"
                    }

                    4 -> {
                        "pin"
                    }

                    else -> {
                        ""
                    }
                }
                if (!TextUtils.isEmpty(tag)) {
                    Tracker.report(actionEvent, tag, "click")
                }
            }
        })
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The caller must put a ToolActionEvent under this key; a missing extra makes this cast
        // throw. It must be set before setupViews and setupTabs, which read actionEvent.
        actionEvent = intent.getSerializableExtra("AUDIO_ACTION_NAME") as ToolActionEvent
        // The view model gets the event before any load is triggered.
        viewModel.actionEvent = actionEvent

        binding = ActivityAudioImportBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setupViews()
        // Tabs are set up after setupViews so the mediator callbacks find the binding and
        // actionEvent ready.
        setupTabs()

        checkStoragePermission()
    }

    override fun onResume() {
        super.onResume()
        // Clearing focus and making the field non-focusable keeps the search box from taking focus
        // and raising the keyboard each time the screen resumes.
        binding.searchView.clearFocus()
        binding.searchView.isFocusable = false
        Tracker.report(actionEvent, "page", "show")
    }

    override fun onPermissionGranted() {

    }

    /**
     * Base-class hook; after the first load request it also shows the refresh button.
     */
    override fun loadData() {
        viewModel.loadAudios()
        binding.btnRight.visibility = View.VISIBLE
    }

    override fun onPermissionDenied() {
        val dialogText = "当前功能需要<font color='#3778F7'>存储权限</font>才可正常使用，需要您在设置中授予对应权限~"
        val spannable = Html.fromHtml(dialogText)

        // The dialog is created once and reused. Its text and buttons are set again on each
        // denial, so repeated calls show the same content.
        if (permissionDialog == null) {
            permissionDialog = PermissionDialog(this)
        }
        permissionDialog?.setTitle("温馨提示")
        permissionDialog?.setMessage(spannable)
        // The positive button opens app settings. The negative one closes this screen, since
        // nothing can load without the permission.
        permissionDialog?.setPositiveButton("去授权") { _ ->
            permissionDialog?.dismiss()
            openAppSettings()
        }
        permissionDialog?.setNegativeButton("取消") {
            permissionDialog?.dismiss()
            finish()
        }

        permissionDialog?.show()
    }
}
