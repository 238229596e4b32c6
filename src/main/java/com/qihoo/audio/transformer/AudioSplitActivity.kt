/*
 * Shows a screen where the user picks a split point inside one audio item, can play the audio from
 * that point, and then asks AudioSplitViewModel to split it. The MediaDetail and page names arrive
 * as intent extras written by start and are checked in onCreate before any view work happens.
 * Dragging the wave view updates the position LiveData, which refreshes the time label and enables
 * the two action texts. Playback progress moves the wave thumb. A result event from the view model
 * returns to MainActivity and closes this screen.
 */
package com.qihoo.audio.transformer

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import androidx.activity.viewModels
import norratra.AudioPlayListener
import norratra.Logger
import norratra.StatsReporter
import com.elraro.audiofuc.split.widget.AudioWaveSplitSelectView
import com.qihoo.audio.transformer.databinding.ActivityAudioSplitBinding
import com.qihoo.audio.transformer.player.AudioPlayCenter
import com.qihoo.audio.transformer.split.AudioSplitViewModel
import com.qihoo360.crazyidiom.base.activity.BaseActivity
import com.qihoo360.crazyidiom.common.interfaces.ITransformService
import com.qihoo360.crazyidiom.common.media.MediaDetail
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AudioSplitActivity : BaseActivity() {

    companion object {
        /**
         * Writes the three values under the same keys that onCreate reads back. prePage may be
         * null, but a null curPage makes onCreate finish at once.
         */
        fun start(context: Context, mediaDetail: MediaDetail, curPage: String, prePage: String?) {
            val intent = Intent(context, AudioSplitActivity::class.java)
            val bundle = Bundle().apply {
                putParcelable("PARTITION_MD_DETAIL", mediaDetail)
                putString("PARTITION_MD_DETAIL_CUR", curPage)
                putString("PARTITION_MD_DETAIL_PRE", prePage)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private val viewModel by viewModels<AudioSplitViewModel>()
    private var prevPage: String? = null
    private lateinit var curPage: String
    lateinit var binding: ActivityAudioSplitBinding
    lateinit var mediaDetail: MediaDetail

    private fun bindListeners() {
        binding.closeButton.setOnClickListener { finish() }
        binding.checkBox.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                viewModel.startPlay()
                // Assumes the position LiveData already holds a value when the box is checked. The
                // selected millisecond position is handed to playAudio together with the
                // lifecycle.
                val reset = viewModel.getPositionLiveData().value!!
                AudioPlayCenter.playAudio(
                    this,
                    mediaDetail.uri,
                    lifecycle,
                    reset,
                    object : AudioPlayListener {
                        override fun onStart() {

                        }

                        // Unchecking the box also runs the else branch below, which calls
                        // AudioPlayCenter.stop().
                        override fun onPause() {
                            viewModel.stopPollTask()
                            binding.checkBox.isChecked = false
                        }

                        override fun onStop() {
                            viewModel.stopPollTask()
                            binding.checkBox.isChecked = false
                        }

                        // On completion the view model is reset, while a pause or stop only ends
                        // polling.
                        override fun onCompletion(mediaPlayer: MediaPlayer) {
                            viewModel.reset()
                            binding.checkBox.isChecked = false
                        }
                    },
                )
            } else {
                AudioPlayCenter.stop()
            }
        }
        binding.waveSelectView.setWaveCutListener(object :
            AudioWaveSplitSelectView.WaveSplitListener {
            override fun onPositionSettled(position: Float) {
                // The position is a fraction of the duration. For example, 0.25 of 60000 ms seeks
                // to 15000, and any value above 1.0 is clamped to the full duration.
                if (position <= 1.0) {
                    viewModel.seekTo((mediaDetail.duration * position).toInt())
                } else {
                    viewModel.seekTo(mediaDetail.duration.toInt())
                }
            }

            // Uses the same fraction-to-milliseconds mapping and clamp as onPositionSettled, but
            // stores the position instead of seeking.
            override fun onPositionChanged(position: Float) {
                if (position <= 1.0) {
                    viewModel.setPosition((mediaDetail.duration * position).toInt())
                } else {
                    viewModel.setPosition(mediaDetail.duration.toInt())
                }
            }
        })
        binding.firstText.setOnClickListener {
            // Unchecking first stops playback through the checkbox listener, and then the view
            // model is reset.
            binding.checkBox.isChecked = false
            viewModel.reset()
        }
        binding.secondText.setOnClickListener {
            viewModel.audioSplit(mediaDetail)
        }
    }

    private fun observeViewModel() {
        binding.fifthText.text = mediaDetail.name
        binding.footerText.text = mediaDetail.duration.formatDuration()
        viewModel.getProgressLiveData().observe(this) { t ->
            val percentage = t.toDouble() / mediaDetail.duration
            binding.waveSelectView.positionThumb(percentage.toFloat())
        }
        viewModel.getPositionLiveData().observe(this) { t: Int ->
            binding.fourthText.text = t.toLong().formatDuration()
            // The split point must leave at least one second on each side
            binding.firstText.isEnabled = t >= 1000 && t <= mediaDetail.duration - 1000
            binding.secondText.isEnabled = t >= 1000 && t <= mediaDetail.duration - 1000
        }
        // When the split finishes, opens MainActivity with 1, reports the "split_finish" stat with
        // the mapped source type, and then closes this screen.
        viewModel.getResultEvent().observe(this) {
            MainActivity.start(this, 1)
            StatsReporter.report(
                "return",
                curPage,
                prevPage,
                "split_finish",
                ITransformService.typeMapper.mapFrom(mediaDetail.from),
                null
            )
            finish()
        }
    }

    private fun Long.formatDuration(): String {
        // Drops the sub-second part, and hours are not capped at 23. For example, 3725400 ms
        // formats as 01:02:05.
        return toDuration(DurationUnit.MILLISECONDS).toComponents { hours, minutes, seconds, _ ->
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudioSplitBinding.inflate(layoutInflater)
        val detail = intent.extras?.getParcelable<MediaDetail>("PARTITION_MD_DETAIL")
        val prePage = intent.extras?.getString("PARTITION_MD_DETAIL_PRE", null)
        val page = intent.extras?.getString("PARTITION_MD_DETAIL_CUR", null)
        // Both the detail and the current page are required; the previous page is optional.
        if (detail != null && page != null) {
            mediaDetail = detail
            prevPage = prePage
            curPage = page
        } else {
            Logger.e("AudioSplitActivity", "parameter mediaDetail is null, finish")
            // Returning before setContentView keeps the later calls from reading the uninitialized
            // lateinit fields.
            finish()
            return
        }
        setContentView(binding.root)
        // observeViewModel sets the labels and observers from mediaDetail first, and then
        // bindListeners wires up user input.
        observeViewModel()
        bindListeners()
    }
}
