/*
 * Shows one audio item as a waveform, lets the user choose a sub-range, preview it and save the
 * cut. onCreate reads the media and page names from the intent extras. Waveform callbacks turn
 * fractional positions into milliseconds against the media duration and pass them to the view
 * model. Observers of the view model's current time, selection range and cut-success event then
 * update the labels, enable the buttons and handle navigation. Playback is stopped directly
 * through AudioPlayCenter on reset and when preview is switched off.
 */
package com.qihoo.audio.transformer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import norratra.Logger
import norratra.StatsReporter
import com.elraro.audiofuc.audcut.widget.AudioWaveCutSelectView
import com.qihoo.audio.transformer.cutt.AudioCutViewModel
import com.qihoo.audio.transformer.databinding.ActivityAudioCuttingBinding
import com.qihoo.audio.transformer.player.AudioPlayCenter
import com.qihoo360.crazyidiom.base.activity.BaseActivity
import com.qihoo360.crazyidiom.common.interfaces.ITransformService
import com.qihoo360.crazyidiom.common.media.MediaDetail
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AudioCuttingActivity : BaseActivity() {

    lateinit var binding: ActivityAudioCuttingBinding
    lateinit var mediaDetail: MediaDetail
    private var prePage: String? = null
    private lateinit var curPage: String

    private val viewModel: AudioCutViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudioCuttingBinding.inflate(layoutInflater)

        val parcelableMd = intent.extras?.getParcelable("CUTTING_MD_DETAIL") as MediaDetail?
        val curMd = intent.extras?.getString("CUTTING_MD_DETAIL_CUR", null)
        val preMd = intent.extras?.getString("CUTTING_MD_DETAIL_PRE", null)
        // The media and the current page name are both required, while the previous page may be
        // null; finish followed by return keeps the rest of onCreate from touching the
        // uninitialized lateinit mediaDetail.
        if (parcelableMd != null && curMd != null) {
            mediaDetail = parcelableMd
            prePage = preMd
            curPage = curMd
        }else{
            Logger.e("AudioCuttingActivity", "parameter mediaDetail is null, finish")
            finish()
            return
        }

        setContentView(binding.root)
        // observeViewModel must run before bindListeners, because it seeds the selection with the
        // full range before any waveform callback can change it.
        observeViewModel()
        bindListeners()
    }

    private fun bindListeners() {
        binding.imageView.setOnClickListener { onBackClick(it) }
        binding.secondText.setOnClickListener { onResetClick(it) }
        binding.roundTextView.setOnClickListener { onSaveClick(it) }
        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onPreviewToggled(buttonView, isChecked)
        }
        // start and end are fractions of the whole length: with a duration of 60000 and start
        // 0.25, the position becomes 15000 ms.
        binding.waveCutSelectView.setWaveCutListener(object : AudioWaveCutSelectView.WaveCutListener {
            override fun onCutSettled(
                start: Float,
                end: Float
            ) {
                // Finishing a drag only seeks playback to the selection start, while onCutChanged
                // keeps the range itself up to date.
                viewModel.seekTo((mediaDetail.duration * start).toInt())
            }

            override fun onCutChanged(
                start: Float,
                end: Float
            ) {
                viewModel.setSelectionRange(
                    (mediaDetail.duration * start).toInt(),
                    (mediaDetail.duration * end).toInt()
                )
            }
        })
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    /**
     * Restores the initial state: a range of 0 to duration and a time of 0, which makes the range
     * observer disable this reset button again.
     */
    private fun onResetClick(view: View?) {
        AudioPlayCenter.stop()
        binding.waveCutSelectView.resetSelection()
        viewModel.setSelectionRange(0, mediaDetail.duration.toInt())
        viewModel.setCurrentTime(0)
    }

    private fun onSaveClick(view: View?) {
        // finish is passed as a completion callback, and the cut-success observer also finishes
        // after it navigates.
        viewModel.audioCut(mediaDetail) {
            finish()
        }
    }

    private fun onPreviewToggled(
        view: CompoundButton?,
        isChecked: Boolean
    ) {
        if (isChecked) {
            // The callback unticks the checkbox, which runs this listener again with false and
            // stops playback.
            viewModel.startPlay(mediaDetail.uri, lifecycle) {
                binding.checkBox.isChecked = false
            }
        } else {
            AudioPlayCenter.stop()
        }
    }

    private fun observeViewModel() {
        // The duration labels set below are replaced as soon as the range observer fires.
        viewModel.setSelectionRange(0, mediaDetail.duration.toInt())
        binding.thirdText.text = mediaDetail.name
        binding.ninthText.text = formatDuration(mediaDetail.duration)
        binding.sixthText.text = formatDuration(mediaDetail.duration)
        viewModel.getCurrentTime().observe(this) { time ->
            val percent = (time.toDouble() / mediaDetail.duration).toFloat()
            binding.waveCutSelectView.setLineStartPercent(percent)
            binding.seventhText.text = formatDuration(time.toLong())
        }
        viewModel.getSelectionRange().observe(this) { selectRange ->
            binding.fifthText.text = formatDuration(selectRange.first.toLong())
            binding.sixthText.text = formatDuration(selectRange.second.toLong())
            val selectDuration: String =
                formatDuration(((selectRange.second - selectRange.first).toLong()))
            binding.ninthText.text = selectDuration
            // Reset is enabled only when the selection is narrower than the full range; for
            // example, 0 to 120000 on a 120000 duration leaves it disabled.
            binding.secondText.isEnabled =
                (selectRange.first > 0) || (selectRange.second < mediaDetail.duration.toInt())
            // Both checks compare formatted text, so they work at whole-second precision: a 400 ms
            // selection formats as 00:00:00 and disables save.
            binding.roundTextView.isEnabled =
                selectDuration != "00:00:00" && selectDuration != formatDuration(mediaDetail.duration)
        }
        viewModel.getCutSuccessEvent().observe(this) {
            // Opens MainActivity on tab index 1, reports the trim to stats, then closes this
            // screen.
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("extra_tab_index", 1)
            startActivity(intent)
            StatsReporter.reportEvent(
                "return", curPage, prePage,
                "trim_finish",
                ITransformService.mapFrom(mediaDetail.from),
                null
            )
            finish()
        }
    }

    /**
     * Drops the sub-second part and does not wrap hours at 24, so 3725500 ms gives 01:02:05.
     */
    private fun formatDuration(millis: Long): String {
        return millis.toDuration(DurationUnit.MILLISECONDS)
            .toComponents { hours, minutes, seconds, _ ->
                String.format("%02d:%02d:%02d", hours, minutes, seconds)
            }
    }

    companion object {
        /**
         * The extra keys must match the ones read in onCreate, where a missing media item or
         * current page makes the activity finish at once.
         */
        fun start(context: Context, mediaDetail: MediaDetail, curPage: String, prePage: String?) {
            val intent = Intent(context, AudioCuttingActivity::class.java)
            val bundle = Bundle().apply {
                putParcelable("CUTTING_MD_DETAIL", mediaDetail)
                putString("CUTTING_MD_DETAIL_PRE", prePage)
                putString("CUTTING_MD_DETAIL_CUR", curPage)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
