/*
 * Lists audio or video records from a view model and sends a tapped item to the tool chosen by the
 * ToolActionEvent in the launching intent. onCreate reads that event first, because setupViews,
 * setupRecyclerView and the presenter all branch on it. The adapter must exist before
 * AudioCombinePresenter receives it. loadData observes the view model's audios, submits the rows
 * whose files still exist, and deletes records whose files are gone on the IO dispatcher. Loading
 * and status LiveData drive a progress dialog, and a denied storage permission shows a dialog that
 * opens app settings or closes the screen.
 */
package com.qihoo.audio.transformer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import com.elraro.database.AudioDatabase
import com.qihoo.audio.transformer.databinding.ActivityAudioSelectBinding
import com.qihoo.audio.transformer.main.tool.ToolActionEvent
import com.qihoo.audio.transformer.select.AudioCombinePresenter
import com.qihoo.audio.transformer.select.AudioSelectAdapter
import com.qihoo.audio.transformer.select.AudioSelectDecoration
import com.qihoo.audio.transformer.select.AudioSelectViewModel
import com.qihoo.audio.transformer.select.BottomFormatFragment
import com.qihoo360.crazyidiom.common.interfaces.IVipService
import com.qihoo360.crazyidiom.common.media.MediaDetail
import com.zackratos.ultimatebarx.ultimatebarx.addStatusBarTopPadding
import com.zackratos.ultimatebarx.ultimatebarx.statusBar
import norratra.AudioModel
import norratra.AudioReporter
import norratra.FakeProgressDialog
import norratra.Logger
import norratra.PermissionDialog
import norratra.ServiceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class AudioSelectActivity : BaseMediaActivity() {

    private lateinit var binding: ActivityAudioSelectBinding
    private lateinit var adapter: AudioSelectAdapter
    private lateinit var presenter: AudioCombinePresenter
    private lateinit var actionEvent: ToolActionEvent
    private var permissionDialog: PermissionDialog? = null
    /**
     * Resolved from ServiceManager by its route path on first use; if the navigated object is not
     * an IVipService, the cast throws at that first access.
     */
    private val vipService: IVipService by lazy {
        ServiceManager.getInstance().build("/vip/VipServiceImpl").navigation() as IVipService
    }

    /**
     * Builds AudioSelectViewModel from the application and this activity's intent, so the view
     * model is constructed from the same extras that createIntent writes.
     */
    private val viewModelFactory by lazy {
        viewModelFactory {
            addInitializer(AudioSelectViewModel::class) {
                AudioSelectViewModel(application, intent)
            }
        }
    }

    /**
     * viewModels keeps one instance across configuration changes, and the factory is consulted
     * only when none exists yet.
     */
    private val viewModel: AudioSelectViewModel by viewModels(factoryProducer = {viewModelFactory})

    /**
     * Created on first use, so the dialog is built only when loading first emits true; it is not
     * cancelable, so the user cannot dismiss it while work runs.
     */
    private val progressDialog: FakeProgressDialog by lazy {
        FakeProgressDialog(this).apply { setCancelable(false) }
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onActivityResultHandled(result) }

    /**
     * Only RESULT_OK is reported; a canceled import reports nothing.
     */
    private fun onActivityResultHandled(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            AudioReporter.reportImportResult(actionEvent)
        }
    }

    /**
     * Returns one closure for the event. setupRecyclerView captures it once and hands it to the
     * adapter, which calls it with the tapped MediaDetail. AUDIO_COMBINE and any other unlisted
     * event fall to the else branch and only log, since combine uses the add and remove callbacks
     * instead. Format transform reports no select event here.
     */
    private fun audioAction(event: ToolActionEvent): (MediaDetail) -> Unit = {
        when (event) {
            ToolActionEvent.AUDIO_FORMAT_TRANSFORM -> showTransformBottomFragment(it)
            ToolActionEvent.AUDIO_TRIM -> {
                AudioReporter.reportSelect(event, it.from, viewModel.prePage, null)
                AudioCuttingActivity.start(this, it, viewModel.page, viewModel.prePage)
            }
            ToolActionEvent.AUDIO_SPLIT -> {
                AudioReporter.reportSelect(event, it.from, viewModel.prePage, null)
                AudioSplitActivity.start(this, it, viewModel.page, viewModel.prePage)
            }
            ToolActionEvent.AUDIO_NOISE_REDUCTION -> {
                AudioReporter.reportSelect(event, it.from, viewModel.prePage, null)
                viewModel.audioNoise(event, it)
            }
            ToolActionEvent.VIDEO_TO_AUDIO -> {
                AudioReporter.reportSelect(event, it.from, viewModel.prePage, null)
                // Videos longer than one minute need VIP access for non-VIP users
                if (!vipService.isVipActive() && it.duration > 60 * 1000) {
                    // The callback runs only once access is granted. The conversion is then
                    // launched on the Main dispatcher rather than called inline as in the else
                    // branch.
                    vipService.requestVipAccess(this@AudioSelectActivity, "video2audio") {
                        lifecycleScope.launch(Dispatchers.Main) {
                            viewModel.videoToAudio(it)
                        }
                    }
                } else {
                    // Reached for VIP users and for videos of at most 60000 ms. A video of exactly
                    // 60000 ms converts here directly, while one of 60001 ms needs access first.
                    viewModel.videoToAudio(it)
                }
            }
            else -> Logger.i("AudioSelectActivity", "no action event found")
        }
    }

    private fun deleteOutDateFile(list: List<AudioModel>) {
        // Each record is deleted one at a time on the IO dispatcher. A failing delete ends the
        // coroutine and skips the remaining records.
        lifecycleScope.launch(Dispatchers.IO) {
            list.forEach {
                val database = AudioDatabase.getInstance(application)
                database.audioDao().delete(it)
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun setupViews() {
        statusBar {
            fitWindow = false
            colorRes = R.color.status_bar
            // Pads the app bar by the status bar height, because fitWindow = false lets content
            // draw under the status bar.
            binding.appBar.addStatusBarTopPadding()
            light = true
        }

        binding.actionBarBinding.countText.text = actionEvent.tittle

        // Only video-to-audio relabels the select text and toggles the guide banner, which is
        // shown just to non-VIP users; for other events roundLayout keeps its layout visibility.
        if (actionEvent == ToolActionEvent.VIDEO_TO_AUDIO) {
            binding.actionBarBinding.selectAllText.text = getText(R.string.convert)
            if (vipService.isVipActive()) {
                binding.roundLayout.visibility = View.GONE
            } else {
                binding.roundLayout.visibility = View.VISIBLE
                binding.roundLayout.setOnClickListener { onGuideClick(it) }
            }
        }

        binding.actionBarBinding.actionButton.setOnClickListener { onBackClick(it) }
        // One listener is shared by the action bar text and the empty view's button, so both open
        // the import screen.
        val fileListener = { view: View -> onSelectFilesClick(view) }
        binding.actionBarBinding.selectAllText.setOnClickListener(fileListener)

        // Only a true value navigates; false or null is ignored.
        viewModel.finishEvent.observe(this) { finished -> if (finished == true) openMainPage() }

        with(binding.emptyBinding)
        {
            messageText.text =
                if (actionEvent.isVideo()) getText(R.string.select_video) else getText(R.string.select_audio)
            actionButton.text =
                if (actionEvent.isVideo()) getText(R.string.convert) else getText(R.string.convert_audio)
            actionButton.visibility = View.VISIBLE
            actionButton.setOnClickListener(fileListener)
        }
    }

    private fun onGuideClick(view: View) {
        // Once access is granted, the banner is hidden through view.post, which queues the
        // visibility change on the view's UI thread.
        vipService.requestVipAccess(this@AudioSelectActivity, "video2audio-guide") {
            view.post {
                view.visibility = View.GONE
            }
        }
    }

    private fun onBackClick(view: View) {
        AudioReporter.reportBack(actionEvent)
        finish()
    }

    private fun onSelectFilesClick(view: View) {
        val intent = Intent(this, AudioImportActivity::class.java)
        // The event is passed on under the same key this activity reads in onCreate.
        intent.putExtra("AUDIO_ACTION_NAME", actionEvent)
        AudioReporter.reportImport(actionEvent)
        resultLauncher.launch(intent)
    }

    /**
     * Combine mode shows the bottom bar and gives the adapter the view model's add and remove
     * callbacks; every other event hides the bar and passes only the click handler.
     */
    private fun setupRecyclerView() {
        val handler = audioAction(actionEvent)
        when (actionEvent) {
            ToolActionEvent.AUDIO_COMBINE -> {
                binding.bottomBinding.root.visibility = View.VISIBLE
                adapter = AudioSelectAdapter(
                    this,
                    actionEvent,
                    viewModel.prePage,
                    handler,
                    viewModel::addMedia,
                    viewModel::removeMedia
                )
            }
            else -> {
                binding.bottomBinding.root.visibility = View.GONE
                adapter = AudioSelectAdapter(this, actionEvent, viewModel.prePage, handler)
            }
        }
        with(binding.recyclerView) {
            // Vertical-only scrolling is forced by overriding both capability checks.
            layoutManager = object : LinearLayoutManager(this@AudioSelectActivity) {
                override fun canScrollHorizontally(): Boolean = false
                override fun canScrollVertically(): Boolean = true
            }
            // Qualified because inside with(recyclerView) a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@AudioSelectActivity.adapter
            addItemDecoration(AudioSelectDecoration(this@AudioSelectActivity))
        }
    }

    private fun observeLiveData() {
        viewModel.loading.observe(this) { show ->
            if (show) progressDialog.show() else progressDialog.dismiss()
        }

        viewModel.statusText.observe(this) { progressDialog.setMessage(it) }
    }

    private fun openMainPage() {
        MainActivity.start(this, 1)
    }

    private fun onPermissionGrantClick(view: View) {
        permissionDialog?.dismiss()
        openAppSettings()
    }

    private fun onPermissionCancelClick(view: View) {
        permissionDialog?.dismiss()
        finish()
    }

    private fun showTransformBottomFragment(detail: MediaDetail) {
        // Waits until the activity is resumed, so the fragment is not shown while the activity is
        // stopped.
        lifecycleScope.launchWhenResumed {
            val fragment =
                BottomFormatFragment.create(detail, viewModel.page, viewModel.prePage)
            fragment.show(supportFragmentManager, "BottomFormatFragment")
        }
    }

    companion object {
        fun createIntent(context: Context, prePage: String, actionEvent: ToolActionEvent): Intent {
            return Intent(context, AudioSelectActivity::class.java).apply {
                putExtra("AUDIO_ACTION_NAME", actionEvent)
                putExtra("prePage", prePage)

                // Starting an activity from a non-Activity context, such as an application
                // context, requires FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        }

        fun start(context: Context, prePage: String, actionEvent: ToolActionEvent) {
            context.startActivity(createIntent(context, prePage, actionEvent))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudioSelectBinding.inflate(layoutInflater)
        // Must run before the setup calls below, which all read actionEvent. A missing extra makes
        // the cast throw.
        actionEvent = intent.getSerializableExtra("AUDIO_ACTION_NAME") as ToolActionEvent
        AudioReporter.enter(actionEvent, viewModel.prePage)
        setContentView(binding.root)
        setupViews()
        setupRecyclerView()
        observeLiveData()
        // Built last, because it needs the binding, view model and adapter already set up.
        presenter = AudioCombinePresenter(this, viewModel, binding, adapter)
        presenter.bindEvents()
        checkStoragePermission()
    }

    override fun loadData() {
        viewModel.loadAudios()
        viewModel.audios.observe(this@AudioSelectActivity) { audioModel ->
            // Only existing files are listed; entries of type 2 in state 1 are skipped
            val list = audioModel.filter {
                // For example, a type 2, state 1 record whose file exists is hidden here. It is
                // also not deleted below, because that filter checks only file existence.
                val isOverTime = (it.type == 2 && it.state == 1)
                val file = File(it.path)
                file.exists() && !isOverTime
            }
            // When nothing survives the filter, the bottom bar is hidden even in combine mode, and
            // the adapter's rows are cleared.
            if (list.isEmpty()) {
                binding.emptyBinding.root.visibility = View.VISIBLE
                binding.bottomBinding.root.visibility = View.GONE
                // Submitting an empty list clears rows left from an earlier emission.
                adapter.submitList(emptyList())
            } else {
                binding.emptyBinding.root.visibility = View.GONE
                if (actionEvent == ToolActionEvent.AUDIO_COMBINE) {
                    binding.bottomBinding.root.visibility = View.VISIBLE
                }
                // Each AudioModel is copied field by field into a MediaDetail, with its uri string
                // parsed into a Uri.
                val details = list.map { detail ->
                    MediaDetail(
                        detail.id, Uri.parse(detail.uri),
                        detail.name, detail.duration, detail.size,
                        detail.modifiedTime, detail.path, detail.addedTime,
                        detail.mimeType, detail.bitRate, detail.from, detail.extension
                    )
                }
                adapter.submitList(details)
            }

            // Records whose file no longer exists are removed from the database
            val needDelList = audioModel.filter {
                val file = File(it.path)
                !file.exists()
            }
            // Runs on every emission, including when needDelList is empty.
            deleteOutDateFile(needDelList)
        }
    }

    override fun onPermissionDenied() {
        val text =
            "当前功能需要<font color='#3778F7'>存储权限</font>才可正常使用，需要您在设置中授予对应权限~"
        // fromHtml turns the font tag into colored text within the dialog message.
        val message = Html.fromHtml(text)

        // The dialog is created once and reused on later denials; title, message and buttons are
        // set again each time.
        if (null == permissionDialog) {
            permissionDialog = PermissionDialog(this)
        }

        permissionDialog?.setTitle("温馨提示")
        permissionDialog?.setMessage(message)
        // Grant dismisses the dialog and opens app settings; cancel dismisses it and finishes the
        // activity.
        permissionDialog?.setPositiveButton("去授权") { view -> onPermissionGrantClick(view) }
        permissionDialog?.setNegativeButton("取消") { view -> onPermissionCancelClick(view) }
        permissionDialog?.show()
    }

    override fun onPermissionGranted() {

    }
}
