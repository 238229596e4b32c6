/*
 * Shows one saved recording and its transcript, loaded by id from the intent through
 * AudioChangeViewModel, and lets the user play, seek, rename, edit, copy, translate, share and
 * transcribe it. The view model drives the screen through LiveData for the model, the tool items,
 * tool action events, playback progress and font size. The activity keeps its own reference to the
 * model in tempAudioModel and the playback position in milliseconds in position, which the seek
 * bar, the skip buttons, the progress observer and startPlayback all read and write. Transcription
 * runs through FileTranscriberManager, whose callbacks post dialog updates to the main thread
 * through mHandler and write the result into pendingAudio before persisting it with
 * TransformHelper.
 */
package com.qihoo.audio.transformer.result

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import norratra.ARouter
import norratra.AudioModel
import norratra.AudioPlayListener
import norratra.ConfigManager
import norratra.ConvertChoiceDialog
import norratra.CustomConfirmDialog
import norratra.CustomConfirmEditDialog
import norratra.FileTranscriberManager
import norratra.LoadingDialog
import norratra.Logger
import norratra.MoreToolItem
import norratra.PlaySpeedDialog
import norratra.ShareUtils
import norratra.TextSizeDialog
import norratra.ThreadHelper
import norratra.ToastUtils
import norratra.TransformHelper
import com.qihoo.audio.transformer.R
import com.qihoo.audio.transformer.config.ASRCfgFragment
import com.qihoo.audio.transformer.databinding.ActivityAudioChangeResultBinding
import com.qihoo.audio.transformer.main.home.MoreToolEvent
import com.qihoo.audio.transformer.player.AudioPlayCenter
import com.qihoo360.crazyidiom.base.activity.BaseActivity
import com.qihoo360.crazyidiom.common.interfaces.IVipService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

class AudioChangeResultActivity : BaseActivity() {
    private lateinit var binding: ActivityAudioChangeResultBinding
    private lateinit var audioChangeViewModel: AudioChangeViewModel
    /**
     * Model from the last non-null emission of audioChangeViewModel.audioModel; it stays null
     * until then, and most handlers return early while it is null.
     */
    private var tempAudioModel: AudioModel? = null
    var converter: FileTranscriberManager? = null
    lateinit var mLoadingDialog: LoadingDialog
    /**
     * Assigned only in showConvertDialog, before a transcription starts, so converterListener can
     * post to it.
     */
    private lateinit var mHandler: Handler
    /**
     * Model being transcribed; set when a conversion starts, and filled and cleared by
     * converterListener.onResult.
     */
    private var pendingAudio: AudioModel? = null

    private var playSpeed: AudioPlaySpeed = AudioPlaySpeed.SPEED_1_00
    private var looping: Boolean = false
    /**
     * Playback position in milliseconds.
     */
    private var position: Long = 0L
    //默认倍速
    private var textSize: Float = 1.00f
    //会员服务
    private lateinit var mIVipService: IVipService
    // 默认字号档位
    private var textSizeIndex: Int = 1

    lateinit var audioChangeAdapter: AudioChangeAdapter

    companion object

    /**
     * Callbacks for a running transcription; dialog changes go through mHandler onto the main
     * looper.
     */
    private val converterListener = object : FileTranscriberManager.TranscribeListener {
        override fun onResult(result: String) {
            mHandler.post {
                mLoadingDialog.dismiss()
            }
            // When the conversion started from the banner, pendingAudio is the same object as
            // tempAudioModel, so the content written here also changes the model the screen holds.
            if (pendingAudio != null) {
                val audio = pendingAudio
                pendingAudio?.transcribeStatus = 1
                pendingAudio?.content = result
                // The captured local audio is persisted, because pendingAudio is cleared on the
                // next line without waiting for this task.
                ThreadHelper.execute {
                    TransformHelper.updateAudio(audio)
                }
                pendingAudio = null
            }
        }

        override fun onProgress(progress: String) {
            mHandler.post {
                mLoadingDialog.setMessage(progress)
            }
        }

        override fun onError(msg: String) {
            mHandler.post { mLoadingDialog.dismiss() }
            ToastUtils.show(this@AudioChangeResultActivity, msg, Toast.LENGTH_SHORT)
        }

        override fun onUploaded() {
            mHandler.post {
                mLoadingDialog.setMessage("文件已转换完成，正在解析...")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Context.getColor(int) exists from API 23, hence the M check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = getColor(R.color.status_bar)
        }
        binding = ActivityAudioChangeResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initData must run first: it assigns audioChangeViewModel and mIVipService, which
        // bindListeners uses and which are lateinit.
        initData()
        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {
        // A missing extra yields -1, which is passed on to loadAudioModel unchanged.
        val audioId = intent.getLongExtra("extra_audio_data", -1L)

        audioChangeViewModel = ViewModelProvider(this).get(AudioChangeViewModel::class.java)
        //会员状态
        mIVipService = ARouter.getInstance().build("/vip/VipServiceImpl").navigation() as IVipService

        // The VIP status can arrive before the model is loaded, so updateVipUi is also called
        // again from the model observer.
        mIVipService.vipStatus.observe(this) {
            updateVipUi(it)
        }
        binding.seekBar.max = 100
        audioChangeViewModel.loadAudioModel(audioId)
        // Runs on every emission, so reportFirstShow is called each time; a non-null model fills
        // the title, transcript and duration, a null one resets the fields to placeholders.
        audioChangeViewModel.audioModel.observe(this) { model ->
            audioChangeViewModel.reportFirstShow()
            if (model != null) {
                tempAudioModel = model
                // A model type of 3 hides both layouts; any other type shows them.
                binding.firstLayout.visibility =
                    if (model.type == 3) View.GONE else View.VISIBLE
                binding.secondLayout.visibility =
                    if (model.type == 3) View.GONE else View.VISIBLE
                binding.firstAlphaText.text = model.title
                binding.secondEditText.setText(model.content)
                // A non-empty secondContent turns on the title mode; the copy, translate, edit,
                // share and text-size actions then work on firstEditText instead of
                // secondEditText.
                if (!TextUtils.isEmpty(model.secondContent)) {
                    binding.firstEditText.setText(model.secondContent)
                    audioChangeViewModel.setTitleEnabled(true)
                } else {
                    audioChangeViewModel.setTitleEnabled(false)
                }
                binding.firstText.text = "00:00:00"
                binding.secondText.text = formatDuration(model.duration)
                updateVipUi(mIVipService.isVip())

            } else {
                binding.firstAlphaText.text = "未知文件"
                binding.secondEditText.setText("")
                binding.firstEditText.setText("")
                binding.firstText.text = "00:00:00"
                binding.secondText.text = "00:00:00"
            }
        }
        // Tool items are laid out five per row.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 5)
        audioChangeAdapter = AudioChangeAdapter(this)
        binding.recyclerView.adapter = audioChangeAdapter
        audioChangeViewModel.items.observe(this) { actions ->
            audioChangeAdapter.submitList(actions)
        }

        //不可以编辑和输入
        setContentEditable(false)
        setTitleEditable(false)
        // A non-VIP user gets the VIP page for any action, tagged with the event name, e.g.
        // COPY_TEXT gives "result_copy_text" and a null event gives "result_null".
        audioChangeViewModel.actionEvent.observe(this) { event ->
            if(!mIVipService.isVip()  ){
                mIVipService.openVipPage(this,"result_"+event?.name?.lowercase())
            } else {
                when (event) {
                    AudioToolActionEvent.TRANSLATE_TEXT -> {
                        val content = if (audioChangeViewModel.getTitleEnabled()) {
                            binding.firstEditText.text.toString()
                        } else {
                            binding.secondEditText.text.toString()
                        }
                        translateTextFrom(content)
                    }

                    AudioToolActionEvent.COPY_TEXT -> {
                        val content = if (audioChangeViewModel.getTitleEnabled()) {
                            binding.firstEditText.text.toString()
                        } else {
                            binding.secondEditText.text.toString()
                        }
                        copyText(content)
                    }

                    //分享
                    AudioToolActionEvent.SHARE -> {
                        shareAudio()
                    }

                    //编辑文件
                    AudioToolActionEvent.EDIT_TEXT -> {
                        audioChangeViewModel.reportEvent("click", "edit_title", null)
                        // Editing is refused, with a toast, while the model has no content.
                        if (isContentEmpty()) {
                            return@observe
                        }
                        onEditTextSuccess()
                    }

                    //字号设置
                    AudioToolActionEvent.TEXT_SIZE -> showTextSizeDialog()
                    else->{}
                }
            }
        }
    }
    private fun bindListeners() {
        // 返回键监听
        binding.alphaImageView.setOnClickListener { confirmExit() }
        // 触发重命名弹窗
        binding.firstAlphaText.setOnClickListener {
            showRenameDialog()
        }
        //保存
        binding.secondAlphaText.setOnClickListener { saveEdits() }
        // 播放/暂停按钮监听
        binding.firstImage.setOnClickListener { onPlayPauseClick() }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user drags seek; programmatic setProgress calls from the observer and skip
            // buttons arrive with fromUser false and are ignored here.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // The bar runs 0..100, so progress maps linearly to time, e.g. duration 200000
                    // ms and progress 25 give 50000 ms.
                    val audioDuration = tempAudioModel?.duration ?: return
                    // 1. 根据进度计算对应的音频时间（毫秒）
                    val targetPosition = audioDuration * progress / 100
                    // 2. 跳转到目标位置
                    AudioPlayCenter.seekTo(targetPosition.toInt())
                    // 3. 更新进度条文字时间
                    binding.firstText.text = formatDuration(targetPosition)
                    position = targetPosition
                    Logger.debug("playAudio","onProgressChanged"+position)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // 进度回调：实时更新播放进度
        audioChangeViewModel.progressLiveData.observe(this) {

            // The animated setProgress overload needs API 24 or later; on older versions only the
            // time label moves.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                binding.seekBar.setProgress(progressOfPosition(it), true)
            }
            binding.firstText.text = formatDuration(it)
            // Keeps position in step with playback, so pause, skip and resume start from the
            // reported time.
            position = it
            Logger.debug("playAudio","observe时间= $position" +"总时间："+tempAudioModel?.duration)
        }
        binding.secondImage.setOnClickListener {
           seekBackward()
        }
        binding.fourthImage.setOnClickListener {
           seekForward()
        }
        binding.thirdImage.setOnClickListener {
            showSpeedDialog()
        }
        //会员转文字
        binding.roundTextView.setOnClickListener {
            // Non-VIP users get the VIP page; VIP users open the conversion dialog only when the
            // model has no content yet.
            if(!mIVipService.isVip()){
                mIVipService.openVipPage(this,"result_banner")
            }else{
                if (TextUtils.isEmpty(tempAudioModel?.content)) {
                    tempAudioModel?.let { showConvertDialog(this, it) }
                }
            }
        }
        audioChangeViewModel.fontSizeData.observe(this) {
            binding.secondEditText.textSize = it
        }
    }

    //计算百分比
    private fun progressOfPosition(position: Long): Int {
        // Converts milliseconds to the 0..100 bar range, e.g. 50000 of 200000 gives 25; a zero or
        // missing duration gives 0 to avoid dividing by zero.
        val total = tempAudioModel?.duration ?: 0L
        val progress = if (total > 0) {
            // 时间转百分比（整数）
            (position * 100 / total).toInt()
        } else {
            0
        }
        return progress
    }

    /**
     * 后退10秒
     */
    private fun seekBackward() {
        // Clamped at zero, e.g. 4000 ms minus 10000 gives 0.
        position = (position- 10 * 1000).coerceAtLeast(0)
        // 执行后退
        AudioPlayCenter.seekTo(position.toInt())
        // 更新UI（时间显示、进度条）
        binding.firstText.text = formatDuration(position)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            val prog = progressOfPosition(position)
            binding.seekBar.setProgress(prog, true)
        }
    }
    /**
     * 前进10秒
     */
    private fun seekForward() {
        val model = tempAudioModel ?: return
        // Clamped to the duration, e.g. 195000 ms plus 10000 with duration 200000 gives 200000.
        position = (position + 10* 1000).coerceAtMost(model.duration)
        // 执行前进
        AudioPlayCenter.seekTo(position.toInt())
        // 更新UI（时间显示、进度条）
        binding.firstText.text = formatDuration(position)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            val prog = progressOfPosition(position)
            binding.seekBar.setProgress(prog, true)
        }
    }


    /**
     * Shows the toast on the caller's context, then persists the renamed model on the IO
     * dispatcher.
     */
    private suspend fun renameAndNotify(mainContext: Context, tempAudioModel: AudioModel) {
        ToastUtils.showText(mainContext, "重命名成功")
        withContext(Dispatchers.IO) {
            //执行重命名任务
            TransformHelper.updateAudio(tempAudioModel)
        }
    }

    /**
     * The title and content are replaced only by non-empty, changed text; secondContent is
     * replaced only in title mode and only when it was non-empty before. The activity finishes
     * even when no model is loaded.
     */
    private fun saveEdits() {
        audioChangeViewModel.reportEvent("click", "save", null)
        tempAudioModel?.let { model ->
            val newTitle = binding.firstAlphaText.text.toString()
            val oldTitle = model.title
            if (!TextUtils.isEmpty(newTitle) && newTitle != oldTitle) {
                model.title = newTitle
            }
            val oldContent = model.content
            val newContent = binding.secondEditText.text.toString()
            if (!TextUtils.isEmpty(newContent) && newContent != oldContent) {
                model.content = newContent
            }
            if (audioChangeViewModel.getTitleEnabled()) {
                val oldTitle1 = model.secondContent
                val newTitle1 = binding.firstEditText.text.toString()
                if (!TextUtils.isEmpty(oldTitle1) && newTitle1 != oldTitle1) {
                    model.secondContent = newTitle1
                }
            }
            audioChangeViewModel.saveAudio(model)
        }
        finish()
    }

    private fun onPlayPauseClick() {
        // Nothing happens until a model is loaded, because startPlayback dereferences
        // tempAudioModel.
        if (tempAudioModel == null) return
        //播放暂停
        if (AudioPlayCenter.isPlaying()) {
            // Pausing also stops the view model's timer so progress stops updating.
            audioChangeViewModel.reportEvent("click", "stop", null)
            audioChangeViewModel.cancelTimer()
            binding.firstText.text = formatDuration(position)
            Logger.debug("playAudio","isPlaying时间"+position)
            AudioPlayCenter.pause()
            binding.firstImage.setImageResource(R.drawable.ic_audio_play)
        } else {
            audioChangeViewModel.reportEvent("click", "play", null)
            startPlayback()
        }
    }

    private fun showTextSizeDialog() {
        // Font size applies to secondEditText only, so the dialog is not offered in title mode.
        if (audioChangeViewModel.getTitleEnabled()) {
            return
        }
        TextSizeDialog(this, textSizeIndex, object : TextSizeDialog.Listener {
            override fun onTextSizeSelected(index: Int, textSizeStr: String) {
                audioChangeViewModel.reportEvent("return", "size_success", null)
                // The item at index 3 is relabelled in place; since the list itself is unchanged,
                // the adapter is told to redraw everything.
                var items = audioChangeViewModel.items.value
                var newItem: AudioChangeItem? = items?.get(3)
                newItem?.setTitle("字号: $textSizeStr")
                Logger.debug("setTextSize", "字体大小==" + textSizeStr)
                audioChangeAdapter.notifyDataSetChanged()
                textSizeIndex = index
                audioChangeViewModel.setFontSize(index)
            }
        }).show()
    }

    //复制
    private fun copyText(text: String) {
        // Checks the model's content, not the text passed in, before copying.
        if (isContentEmpty()) {
            return
        }
        audioChangeViewModel.reportEvent("return", "copy_success", null)
        audioChangeViewModel.copyToClipboard(this, text)
    }

    //进入编辑状态
    private fun onEditTextSuccess() {
        // Makes the save button visible and focuses whichever field the current mode shows.
        audioChangeViewModel.reportEvent("return", "edit_text_success", null)
        binding.secondAlphaText.visibility = View.VISIBLE
        if (audioChangeViewModel.getTitleEnabled()) {
            setTitleEditable(true)
        } else {
            setContentEditable(true)
        }
    }

    /**
     * Editability is toggled through focusability; confirmExit reads secondEditText.isFocusable to
     * decide whether unsaved edits may exist.
     */
    private fun setContentEditable(editable: Boolean) {
        binding.secondEditText.isFocusable = editable
        binding.secondEditText.isFocusableInTouchMode = editable
        if (editable) {
            binding.secondEditText.requestFocus()
        }
    }

    private fun setTitleEditable(editable: Boolean) {
        binding.firstEditText.isFocusable = editable
        binding.firstEditText.isFocusableInTouchMode = editable
        if (editable) {
            binding.firstEditText.requestFocus()
        }
    }

    //翻译
    private fun translateTextFrom(text: String) {
        audioChangeViewModel.reportEvent("return", "translate_success", null)
        ARouter.getInstance().build("/translate/TextTranslateActivity")
            .withString("contentStr", text)
            .navigation()
    }

    //分享文件
    private fun shareAudio() {
        // Sharing is not offered in title mode.
        if (audioChangeViewModel.getTitleEnabled()) return
        audioChangeViewModel.reportEvent("click", "share", null)
        val item = tempAudioModel ?: return
        // A model of type 3 shares its text directly; other types let the user choose between
        // audio and text first.
        if (item.type == 3) {
            handleShare(
                MoreToolItem(MoreToolEvent.MORE_SHARE_TEXT.title, 0, null),
                item
            )
        } else {
            val dialog = ConvertChoiceDialog(this)
            dialog.setOnChooseListener(object : ConvertChoiceDialog.OnChooseListener {
                override fun onChoose(mainMoreToolItem: MoreToolItem) {
                    dialog.dismiss()
                    handleShare(mainMoreToolItem, item)
                }
            })
            dialog.show()
        }
    }

    /**
     * Matches by the MoreToolEvent title; MORE_NONE and any other title do nothing.
     */
    fun handleShare(mainMoreToolItem: MoreToolItem, tempAudioModel: AudioModel) {
        when (mainMoreToolItem.title) {
            MoreToolEvent.MORE_SHARE_AUDIO.title -> {
                audioChangeViewModel.reportEvent("return", "share_success", "audio")
                ShareUtils.shareFile(this, tempAudioModel.path)
            }

            MoreToolEvent.MORE_SHARE_TEXT.title -> {
                audioChangeViewModel.reportEvent("return", "share_success", "text")
                ShareUtils.shareText(this, tempAudioModel.content)
            }

            MoreToolEvent.MORE_NONE.title -> {}
        }
    }

    /**
     * The dialog only records the speed and loop choice; the speed takes effect at the next
     * playback start via applyPlaySpeed.
     */
    private fun showSpeedDialog() {
        PlaySpeedDialog(this, playSpeed, looping,
            object : PlaySpeedDialog.Listener {
                override fun onSpeedSelected(audioPlaySpeed: AudioPlaySpeed, loop: Boolean) {
                    playSpeed = audioPlaySpeed
                    textSize = audioPlaySpeed.speed
                    binding.thirdImage.setImageResource(audioPlaySpeed.resId)
                    looping = loop
                }
            }).show()
    }

    private fun showRenameDialog() {
        val model = tempAudioModel ?: return
        val customConfirmEditDialog = CustomConfirmEditDialog(this)
        customConfirmEditDialog.setTitle("重命名")
        customConfirmEditDialog.setContent(model.title)
        // The new title is written into the model before the coroutine persists it, so the change
        // is visible to the screen immediately.
        customConfirmEditDialog.setConfirmButton("确定") {
            tempAudioModel!!.title = customConfirmEditDialog.contentText
            GlobalScope.launch {
                renameAndNotify(this@AudioChangeResultActivity, tempAudioModel!!)
            }
            customConfirmEditDialog.dismiss()
        }
        customConfirmEditDialog.setCancelButton("取消") { customConfirmEditDialog.dismiss() }
        customConfirmEditDialog.show()
    }

    //会员状态与转写结果对应的界面
    private fun updateVipUi(isVip: Boolean) {
        // Three states: locked with no VIP shows the VIP prompt, unlocked or VIP without content
        // shows the convert prompt, otherwise the transcript shows. unlockStatus counts as
        // unlocked only when it equals 1.
        val unlocked = tempAudioModel?.unlockStatus == 1
        if (!unlocked && !isVip) {
            binding.secondEditText.visibility = View.GONE
            binding.firstEditText.visibility = View.GONE
            binding.constraintLayout.visibility = View.VISIBLE
            binding.fifthImage.setImageResource(R.drawable.ic_convert_vip)
            binding.plainView.visibility = View.VISIBLE
            binding.roundTextView.text = "开通会员转文字"
        } else if (TextUtils.isEmpty(tempAudioModel?.content)) {
            binding.secondEditText.visibility = View.GONE
            binding.firstEditText.visibility = View.GONE
            binding.constraintLayout.visibility = View.VISIBLE
            binding.fifthImage.setImageResource(R.drawable.ic_convert_text)
            binding.plainView.visibility = View.GONE
            binding.roundTextView.text = "转成文字"
        } else {
            binding.secondEditText.visibility = View.VISIBLE
            // firstEditText is only shown here, never hidden, in the transcript state.
            if (audioChangeViewModel.getTitleEnabled()) {
                binding.firstEditText.visibility = View.VISIBLE
            }
            binding.constraintLayout.visibility = View.GONE
        }
    }

    /**
     * 转换配置弹窗
     */
    private fun showConvertDialog(
        context: Context,
        audioModel: AudioModel
    ) {
        // mHandler is created here so it exists before any transcription callback can fire.
        mHandler = Handler(Looper.getMainLooper())
        val item = audioModel
        val dialog: ASRCfgFragment = ASRCfgFragment.newInstance(ASRCfgFragment.JumpFrom.FILE)
        dialog.setClickListener { _, pos ->
            when (pos) {
                // Only position 0 starts a conversion; other positions do nothing here.
                0 -> {
                    val activeLanguage = ConfigManager.getCurFileSpeechConfig().getLanguage()
                    // A fresh dialog replaces any previous one, and it cannot be cancelled while
                    // the conversion runs.
                    mLoadingDialog = LoadingDialog(context as Activity)
                    mLoadingDialog.setCancelable(false)
                    mLoadingDialog.dismiss()
                    mLoadingDialog.showLoading()
                    mLoadingDialog.setMessage("转换中，请稍候")
                    pendingAudio = item
                    // The manager is stored in converter so onConverted can call transcribeAsync
                    // on it; the final argument is true only when the file name equals "示例".
                    FileTranscriberManager().also { converter = it }.transcribe(
                        context,
                        activeLanguage,
                        converterListener,
                        object : FileTranscriberManager.ConvertListener {
                            override fun onConverted() {
                                pendingAudio = item
                                converter?.transcribeAsync(item.path, item.duration)
                            }
                        },
                        item.fileName == "示例"
                    )
                }
            }
        }
        dialog.showFromFile((context as BaseActivity).supportFragmentManager, "ASRCfgFragment")
    }

    //格式化时间
    private fun formatDuration(ms: Long): String {
        // Splits the duration into hours, minutes and seconds, e.g. 3725000 ms gives "01:02:05";
        // nanoseconds are dropped.
        return ms.milliseconds.toComponents { hours, minutes, seconds, nanoseconds ->
            "%02d:%02d:%02d".format(
                hours,
                minutes,
                seconds
            )
        }
    }


    /**
     * Shows a toast as a side effect when returning true.
     */
    private fun isContentEmpty(): Boolean {
        if (TextUtils.isEmpty(tempAudioModel?.content)) {
            ToastUtils.showRes(this, R.string.content_empty)
            return true
        }
        return false
    }

    //退出
    private fun confirmExit() {
        audioChangeViewModel.reportEvent("click", "return", null)
        // Without content editing in progress the activity closes at once; otherwise the user must
        // confirm.
        if (!binding.secondEditText.isFocusable) {
            finish()
            return
        }
        val customConfirmDialog = CustomConfirmDialog(this)
        customConfirmDialog.setTitle("温馨提示")
        customConfirmDialog.setMessage("当前编辑未保存，确定要退出吗?")
        customConfirmDialog.setConfirmButton("确定") {
            finish()
            customConfirmDialog.dismiss()
        }
        customConfirmDialog.setCancelButton("取消") { customConfirmDialog.dismiss() }
        customConfirmDialog.show()
    }

    /**
     * Called from the player's onStart so each playback, including loop restarts, uses the chosen
     * speed.
     */
    fun applyPlaySpeed() {
        AudioPlayCenter.setSpeed(textSize)
    }

    private fun startPlayback() {
        // Playing from the end restarts at 0, e.g. position 200000 with duration 200000 starts
        // from the beginning.
        if (position >= tempAudioModel!!.duration) {
            position = 0
        }
        audioChangeViewModel.startPlay()
        binding.firstImage.setImageResource(R.drawable.ic_audio_pause)
        val audioUri: Uri = Uri.parse(tempAudioModel!!.uri)
        // Resumes from position, so a pause followed by play continues where the progress observer
        // last left it.
        AudioPlayCenter.playAudio(this, audioUri, lifecycle, position.toInt(),
            object : AudioPlayListener {
                override fun onStart() {
                    //设置音频播放倍速
                    applyPlaySpeed()
                }

                override fun onCompletion(mp: MediaPlayer) {
                    // When looping, the timer is reset and startPlayback runs again; otherwise
                    // position returns to 0 so the next play starts at the beginning.
                    if (looping) {
                        audioChangeViewModel.resetProgress()
                        audioChangeViewModel.cancelTimer()
                        startPlayback()
                    } else {
                        binding.firstImage.setImageResource(R.drawable.ic_audio_play)
                        audioChangeViewModel.cancelTimer()
                        position = 0
                    }
                }

                override fun onPaused() {
                    binding.firstImage.setImageResource(R.drawable.ic_audio_play)
                    audioChangeViewModel.cancelTimer()
                }

                override fun onStopped() {
                    binding.firstImage.setImageResource(R.drawable.ic_audio_play)
                    audioChangeViewModel.cancelTimer()
                }
            })
    }
}
