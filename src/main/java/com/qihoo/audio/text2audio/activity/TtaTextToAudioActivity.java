/*
 * Runs a text-to-speech editor screen. The user types or imports text into a custom editor, marks
 * it up with pauses, pronunciation spans, sound effects and number readings, and picks a speaker,
 * background music and voice settings. The convert button is gated on VIP status and runs a full
 * synthesis; a successful result is saved and opens a result screen. The play area runs a preview
 * synthesis of only the first SSML segment and plays it while a ValueAnimator drives the progress
 * label and seek bar. Shared state is the last enqueued synthesisTask, the previewed
 * currentAudioData, the single valueAnimator and the isSeeking flag. Synthesis callbacks arrive
 * off the main thread and are posted back to it.
 */
package com.qihoo.audio.text2audio.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import norratra.AppContext;
import norratra.AudioPlayer;
import norratra.AudioResultInfo;
import norratra.BgmHistory;
import norratra.BgmTrack;
import norratra.ConfirmDialog;
import norratra.DigitalDialog;
import norratra.InsertDialog;
import norratra.IntervalDialog;
import norratra.LoadingDialog;
import norratra.PolyphoneManager;
import norratra.ServiceRouter;
import norratra.StatisticsReporter;
import norratra.SynthesisManager;
import norratra.SynthesisTask;
import norratra.TextCache;
import norratra.ThreadUtils;
import norratra.TimeFormatter;
import norratra.ToastUtils;
import norratra.TransformHelper;
import norratra.TtaIds;
import norratra.TtaLayouts;
import norratra.TtaSpeakerStore;
import norratra.VoiceSettingsDialog;

import com.elraro.alpha.AlphaImageView;
import com.elraro.alpha.AlphaTextView;
import com.elraro.autils.alinui.model.TtaBgmSelectBean;
import com.elraro.autils.alinui.model.TtaSpeakerBean;
import com.elraro.round.RoundConstraintLayout;
import com.elraro.round.RoundLinearLayout;
import com.qihoo.audio.text2audio.constant.TtaAudioFormat;
import com.qihoo.audio.text2audio.convert.RecordTextToAudioParams;
import com.qihoo.audio.text2audio.object.TtaSoundEffect;
import com.qihoo.audio.text2audio.page.widget.spanner.TtaPolyphoneSpan;
import com.qihoo.audio.text2audio.page.widget.view.TtaTextToAudioEditText;
import com.qihoo360.crazyidiom.base.activity.BaseActivity;
import com.qihoo360.crazyidiom.common.interfaces.IVipService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The activity registers itself as the listener of every SynthesisTask it creates, so progress and
 * completion of both previews and full conversions come back through onSynthesisProgress and
 * onSynthesisDone.
 */
public class TtaTextToAudioActivity extends BaseActivity implements View.OnClickListener, SynthesisTask.Listener {

    /**
     * Background track picked on the music screen, or null when none is chosen. It is attached to
     * each new task and compared in canPlayCached.
     */
    public BgmTrack bgmTrack;
    /**
     * Most recently enqueued task. runConvertTask and canPlayCached read it so that an identical
     * finished request reuses its result instead of synthesising again.
     */
    public SynthesisTask synthesisTask;
    /**
     * Audio of the last preview. initState sets it to an empty object so seek paths never see null
     * before a preview exists.
     */
    public AudioResultInfo currentAudioData;
    /**
     * Set while the user drags the seek bar, so onProgressUpdate leaves the thumb alone and does
     * not fight the drag.
     */
    public boolean isSeeking;
    /**
     * At most one progress animator exists at a time. Every path that makes a new one calls
     * cancelProgressAnimator first.
     */
    public ValueAnimator valueAnimator;
    /**
     * Replaced on every conversion by showLoadingDialog. Dismissing it cancels synthesis.
     */
    private LoadingDialog loadingDialog;
    public AudioPlayer audioPlayer = new AudioPlayer();
    /**
     * All six launchers are registered in setListeners, which onCreate calls. The activity result
     * API requires registration before the activity is started.
     */
    private ActivityResultLauncher<Intent> importTextLauncher;
    private ActivityResultLauncher<Intent> soundEffectLauncher;
    private ActivityResultLauncher<Intent> polyphoneLauncher;
    private ActivityResultLauncher<Intent> speakerLauncher;
    private ActivityResultLauncher<Intent> musicLauncher;
    private ActivityResultLauncher<Intent> templateLauncher;
    /**
     * Voice settings read by every new SynthesisTask and by canPlayCached. They are edited through
     * the voice settings dialog and by updateSpeaker.
     */
    private RecordTextToAudioParams params = new RecordTextToAudioParams();

    /**
     * One dialog is shared by the exit prompt and the clear-text prompt. Each caller resets its
     * title, content and both buttons before showing it.
     */
    private ConfirmDialog confirmDialog;
    private DigitalDialog digitalDialog;

    private AlphaImageView ivBack;
    private AlphaTextView tvImport;
    TtaTextToAudioEditText editText;
    private TextView tvEditInputNumber;
    private RoundLinearLayout llSeekBarContainer;

    private AlphaTextView tvMusic;
    private AlphaTextView tvSpeaker;
    private AlphaTextView tvVoice;
    private AlphaTextView tvTemplate;
    private AlphaTextView tvInterval;
    private AlphaTextView tvPolyphone;
    private AlphaTextView tvSoundEffect;
    private AlphaTextView tvDigital;
    private AlphaTextView tvEmpty;
    private RoundConstraintLayout itemVip;
    private ImageView ivVipGuide;
    /**
     * Re-resolved from the service router at each use rather than held from startup.
     */
    private IVipService vipService;
    private TextView tvStart;
    private TextView tvPause;
    private TextView tvConvert;
    private TextView tvProgress;
    private TextView tvDuration;
    private AppCompatSeekBar seekBar;

    /**
     * Resolves the VIP service by its router path, stores it in vipService and reports whether VIP
     * is active.
     */
    public boolean checkVip() {
        return (vipService = (IVipService) ServiceRouter.getInstance().build("/vip/VipServiceImpl").navigation()).isVipActive();
    }

    /**
     * Called after setListeners in onCreate. SynthesisManager initialisation runs on a background
     * thread, so a conversion started very early relies on the manager handling calls made before
     * init finishes.
     */
    public void initState() {
        currentAudioData = new AudioResultInfo();
        loadingDialog = new LoadingDialog(this);
        confirmDialog = new ConfirmDialog(this);
        ThreadUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                SynthesisManager.getInstance().init();
            }
        });
    }

    /**
     * Called at the end of setListeners so that player state changes drive the play and pause
     * buttons and the progress animator.
     */
    public final void initPlayer() {
        audioPlayer.setListener(new PlayerCallback());
    }

    /**
     * True only when the previous task has finished and was made from the same text, output
     * format, sound settings and background track. Any mismatch, or no task at all, forces a new
     * synthesis.
     */
    public final boolean canPlayCached(String text) {
        SynthesisTask task = synthesisTask;
        if (task == null) {
            return false;
        } else if (!task.isFinished()) {
            return false;
        } else if (!task.matchesText(text)) {
            return false;
        } else if (!task.matchesFormat(params.getFormat())) {
            return false;
        } else if (!task.matchesSoundSettings(params.getSoundSettings())) {
            return false;
        } else {
            // The background volume is scaled by 0.2 before comparison. For example, a bgVolume of
            // 5 is compared as 1.0.
            return task.matchesBgm(bgmTrack, params.getBgVolume() * 0.2F);
        }
    }

    @Override
    public void onSynthesisProgress(float progress) {
        // Converts a 0–1 fraction to a whole percentage by truncation. For example, 0.374 becomes
        // 37 and the text "37%". The update is posted to the main thread because it changes the
        // loading dialog.
        StringBuilder builder = new StringBuilder().append((int) (progress * 100.0F)).append('%');
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                updateConvertProgress(builder.toString());
            }
        });
    }

    @Override
    public void onSynthesisDone(AudioResultInfo audioData, int status) {
        // A null result goes to onAudioReady on the main thread, which shows the network error
        // toast. The preview flag does not matter there because null is handled before it is read.
        if (audioData == null) {
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    onAudioReady(null, true);
                }
            });
            return;
        }
        // The task reports its mode: 0 (a preview) becomes the preview flag.
        ThreadUtils.runBackground(new TtaTextToAudioActivity$AudioResultTask(this, status == 0, audioData));
    }

    @Override
    public void onSynthesisCancelled() {
    }

    /**
     * Binds every view used by the activity and must run before setListeners, which attaches
     * handlers to these fields.
     */
    private void findViews() {
        this.ivBack = findViewById(TtaIds.ivBack);
        this.tvImport = findViewById(TtaIds.tvImport);
        this.editText = findViewById(TtaIds.editText);
        // Caps typed or pasted input at 50,000 characters. Text appended through checkWordLimit is
        // checked separately by appendText.
        this.editText.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(50000)});
        this.tvEditInputNumber = findViewById(TtaIds.tvInputCount);
        this.tvInterval = findViewById(TtaIds.tvInterval);
        this.tvSpeaker = findViewById(TtaIds.tvSpeaker);
        this.tvMusic = findViewById(TtaIds.tvMusic);
        this.tvTemplate = findViewById(TtaIds.tvTemplate);
        this.tvVoice = findViewById(TtaIds.tvVoice);
        this.tvPolyphone = findViewById(TtaIds.tvPolyphone);
        this.tvSoundEffect = findViewById(TtaIds.tvSoundEffect);
        this.tvDigital = findViewById(TtaIds.tvDigital);
        this.tvEmpty = findViewById(TtaIds.tvEmpty);
        this.llSeekBarContainer = findViewById(TtaIds.llPlay);
        this.tvStart = findViewById(TtaIds.tvStart);
        this.tvPause = findViewById(TtaIds.tvPause);
        this.tvConvert = findViewById(TtaIds.tvConvert);
        this.tvProgress = findViewById(TtaIds.tvProgress);
        this.tvDuration = findViewById(TtaIds.tvDuration);
        this.seekBar = findViewById(TtaIds.seekBar);
        this.itemVip = findViewById(TtaIds.itemVip);
        this.ivVipGuide = findViewById(TtaIds.ivVipGuide);
    }

    /**
     * Wires click, focus, text and seek handlers, registers the result launchers and attaches the
     * player callback. It must run during onCreate because of the launcher registration.
     */
    private void setListeners() {
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                TtaTextToAudioActivity.this.onBackClick();
            }
        });

        this.tvImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                StatisticsReporter.report("import", "click", null);
                TtaTextToAudioActivity.this.openImport();
            }
        });

        this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    StatisticsReporter.report("input", "click", null);
                }
            }
        });

        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current character count followed by a fixed suffix character. A
                // 12-character text shows "12" plus the suffix, and a null Editable counts as 0.
                StringBuilder builder = new StringBuilder();
                builder.append(s != null ? s.length() : 0);
                builder.append('字');
                TtaTextToAudioActivity.this.tvEditInputNumber.setText(builder.toString());
            }
        });

        this.tvInterval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                TtaTextToAudioActivity.this.openInterval();
            }
        });

        this.tvSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                TtaTextToAudioActivity.this.openSpeaker();
            }
        });

        this.tvMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                TtaTextToAudioActivity.this.openMusic();
            }
        });

        this.tvTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                TtaTextToAudioActivity.this.openTemplate();
            }
        });

        this.tvVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                TtaTextToAudioActivity.this.openVoiceSettings();
            }
        });

        this.tvPolyphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                TtaTextToAudioActivity.this.openPolyphone();
            }
        });

        this.tvSoundEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                TtaTextToAudioActivity.this.openSoundEffect();
            }
        });

        this.tvDigital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                TtaTextToAudioActivity.this.openDigital();
            }
        });

        this.tvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                TtaTextToAudioActivity.this.clearText();
            }
        });

        this.llSeekBarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                TtaTextToAudioActivity.this.onPlayClick();
            }
        });

        // With active VIP this starts a full, non-preview conversion. Otherwise it asks the VIP
        // service for access, and the callback only refreshes the VIP views, so the user must tap
        // convert again afterwards.
        tvConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                StatisticsReporter.report("convert", "click", null);
                if (checkVip()) {
                    startConvert(true, false);
                } else {
                    vipService = (IVipService) ServiceRouter.getInstance().build("/vip/VipServiceImpl").navigation();
                    vipService.requestVipAccess(TtaTextToAudioActivity.this, "text2audio", new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // Posting through the view runs the refresh on the main thread,
                            // whatever thread the VIP callback uses.
                            itemVip.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateVipViews();
                                }
                            });
                            // Returning null satisfies Kotlin's Function0<Unit> from Java; the
                            // value is not used.
                            return null;
                        }
                    });
                }
            }
        });

        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(@Nullable SeekBar view, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(@Nullable SeekBar view) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(@Nullable SeekBar view) {
                // The flag is cleared before seeking so that the new animator's first update can
                // move the thumb again. A null SeekBar seeks to position 0.
                isSeeking = false;
                int progress = view != null ? view.getProgress() : 0;
                seekToProgress(progress);
            }
        });

        // Same VIP request as the convert button, under a different source tag. Again, only the
        // views are refreshed afterwards.
        itemVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                vipService = (IVipService) ServiceRouter.getInstance().build("/vip/VipServiceImpl").navigation();
                vipService.requestVipAccess(TtaTextToAudioActivity.this, "text2audio_guide", new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        itemVip.post(new Runnable() {
                            @Override
                            public void run() {
                                updateVipViews();
                            }
                        });
                        return null;
                    }
                });
            }
        });

        importTextLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                TtaTextToAudioActivity.this.onImportResult(result);
            }
        });
        speakerLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                TtaTextToAudioActivity.this.onSpeakerResult(result);
            }
        });
        soundEffectLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                TtaTextToAudioActivity.this.onSoundEffectResult(result);
            }
        });
        polyphoneLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                TtaTextToAudioActivity.this.onPolyphoneResult(result);
            }
        });
        musicLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                TtaTextToAudioActivity.this.onMusicResult(result);
            }
        });
        templateLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                TtaTextToAudioActivity.this.onTemplateResult(result);
            }
        });
        this.initPlayer();
    }

    /**
     * A result code of -1 is RESULT_OK. Empty imported text is ignored; non-empty text goes to a
     * background task.
     */
    private void onImportResult(ActivityResult result) {
        if (result.getResultCode() == -1) {
            String contentToImport = result.getData().getStringExtra("tta_import_result");
            if (!TextUtils.isEmpty(contentToImport)) {
                ThreadUtils.runBackground(new TtaTextToAudioActivity$ImportTextTask(this, contentToImport));
            }
        }
    }

    /**
     * Only a TtaSoundEffect extra is accepted. Any other payload, or none, leaves the editor
     * unchanged.
     */
    private void onSoundEffectResult(ActivityResult result) {
        if (result.getResultCode() == -1) {
            Serializable extra = result.getData().getSerializableExtra("ttaSoundEffect");
            if (extra != null && extra instanceof TtaSoundEffect) {
                TtaSoundEffect effect = (TtaSoundEffect) extra;
                StatisticsReporter.report("sound_success", "return", effect.getLabel());
                this.editText.insertSoundEffect(effect);
            }
        }
    }

    /**
     * Spans come from the shared PolyphoneManager rather than the result intent. They are cleared
     * straight after reading, even when empty, so a later result cannot reuse stale spans.
     */
    private void onPolyphoneResult(ActivityResult result) {
        if (result.getResultCode() == -1) {
            PolyphoneManager manager = PolyphoneManager.INSTANCE;
            List<TtaPolyphoneSpan> spans = manager.getSpans();
            manager.clear();
            if (spans != null && !spans.isEmpty()) {
                StatisticsReporter.report("word_success", "return", null);
                this.editText.replacePolyphones(spans);
            }
        }
    }

    /**
     * Passing true makes updateSpeaker report the chosen speaker as well as refreshing the label
     * and params.
     */
    private void onSpeakerResult(ActivityResult result) {
        if (result.getResultCode() == -1) {
            this.updateSpeaker(true);
        }
    }

    /**
     * The choice is read from BgmHistory, not the result intent. A current entry builds a fresh
     * BgmTrack at volume 1024 and prepares it. A null entry means the music was removed, so
     * bgmTrack becomes null and a toast confirms it. The label is refreshed in both cases.
     */
    private void onMusicResult(ActivityResult result) {
        if (result.getResultCode() == -1) {
            TtaBgmSelectBean.DataBean bgm = BgmHistory.getCurrentBgm();
            if (bgm != null) {
                bgmTrack = new BgmTrack();
                bgmTrack.setUrl(bgm.getUrl());
                bgmTrack.setLabel(bgm.getLabel());
                bgmTrack.setVolume(1024);
                BgmTrack.prepare(bgmTrack);
            } else {
                bgmTrack = null;
                ToastUtils.show(this.getApplicationContext(), "已取消背景音乐");
            }

            if (bgm != null) {
                StatisticsReporter.report("music_success", "return", bgm.getLabel());
            }

            updateMusicLabel();
        }
    }

    /**
     * The template text reaches this screen through TextCache, and checkWordLimit appends it. Any
     * exception is swallowed so a failed append does not close the screen.
     */
    private void onTemplateResult(ActivityResult result) {
        if (result.getResultCode() == -1) {
            try {
                checkWordLimit();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Exit prompt negative button: reports the cancel and keeps the screen open.
     */
    private void onExitCancel(View view) {
        StatisticsReporter.report("cancel", "click", null);
        confirmDialog.dismiss();
    }

    /**
     * Exit prompt positive button: closes the dialog, reports, then finishes the activity without
     * saving.
     */
    private void onExitConfirm(View view) {
        confirmDialog.dismiss();
        StatisticsReporter.report("identify", "click", null);
        finish();
    }

    /**
     * Clear prompt positive button: empties the editor in place, which also triggers the
     * character-count watcher.
     */
    private void onConfirmClear(View view) {
        confirmDialog.dismiss();
        editText.getText().clear();
        StatisticsReporter.report("empty_success", "return", null);
    }

    private void onCancelClear(View view) {
        confirmDialog.dismiss();
    }

    /**
     * The VIP item and its guide image are hidden together for VIP users and shown together
     * otherwise.
     */
    private void updateVipViews() {
        vipService = (IVipService) ServiceRouter.getInstance().build("/vip/VipServiceImpl").navigation();
        if (vipService.isVipActive()) {
            itemVip.setVisibility(View.GONE);
            ivVipGuide.setVisibility(View.GONE);
        } else {
            itemVip.setVisibility(View.VISIBLE);
            ivVipGuide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update hook for the progress animator. Because createProgressAnimator sets the animation
     * length to end minus start, the animated value advances one unit per millisecond. The time
     * label always updates; the seek bar only moves while the user is not dragging it.
     */
    public static final void onProgressUpdate(TtaTextToAudioActivity activity, ValueAnimator animator) {
        Object animatedValue = animator.getAnimatedValue();
        if (animatedValue != null && animatedValue instanceof Integer) {
            Number position = (Number) animatedValue;
            activity.tvProgress.setText(TimeFormatter.INSTANCE.format(position.intValue()));
            if (activity.isSeeking) {
                return;
            }
            activity.seekBar.setProgress(position.intValue());
        }
    }

    /**
     * The loading dialog is dismissed first on every path. A non-preview result is saved and
     * handed off to the result screen. A preview result becomes currentAudioData and gets a fresh
     * animator sized to its duration; that animator is not started here but in PlayerCallback when
     * playback resumes or continues.
     */
    public final void onAudioReady(final AudioResultInfo audioData, boolean preview) {
        this.dismissLoading();
        if (audioData == null) {
            ToastUtils.show(this.getApplicationContext(), "网络错误~");
            return;
        }
        if (!preview) {
            ThreadUtils.runBackground(new Runnable() {
                @Override
                public void run() {
                    // Reads the editor from the background runnable to count characters for the
                    // word_count statistic and to store the text in the audio model.
                    int length = editText.getText().length();
                    String outputPath = audioData.getOutputPath();
                    String formatName;
                    // The format label comes from the output path suffix. For example, "a.mp3"
                    // gives MP3, "a.wav" gives WAV, and anything else gives an empty string.
                    if (!TextUtils.isEmpty(outputPath) && outputPath.endsWith("mp3")) {
                        formatName = "MP3";
                    } else if (!TextUtils.isEmpty(outputPath) && outputPath.endsWith("wav")) {
                        formatName = "WAV";
                    } else {
                        formatName = "";
                    }
                    TransformHelper.INSTANCE.createAudioModel(AppContext.getContext(), audioData.getTitle(), "文字转语音", editText.getText().toString(), 1, "", "");
                    ToastUtils.show(TtaTextToAudioActivity.this.getApplicationContext(), "转换成功~");
                    Map map = new HashMap<>();
                    map.put("word_count", "" + length);
                    StatisticsReporter.reportWithMap("convert_success", "return", formatName, map);
                    // After launching the result screen the editor finishes, so a full conversion
                    // ends this screen.
                    audioData.launchResultActivity(TtaTextToAudioActivity.this);
                    TtaTextToAudioActivity.this.finish();
                }
            });
            return;
        }
        currentAudioData = audioData;
        TimeFormatter formatter = TimeFormatter.INSTANCE;
        tvProgress.setText(formatter.format(0L));
        tvDuration.setText(formatter.format(audioData.getDuration()));
        if (currentAudioData == null) {
            return;
        }

        cancelProgressAnimator();
        // The seek bar maximum equals the audio duration, so a thumb position maps directly to a
        // playback position for seekToProgress and onPlayClick.
        seekBar.setMax((int) currentAudioData.getDuration());
        valueAnimator = createProgressAnimator(0, (int) currentAudioData.getDuration());
        audioPlayer.load(currentAudioData.getTitle(), false);
    }

    /**
     * Resumes a cached preview from a given position. A position within 100 of the end restarts
     * from 0. With a duration of 5000, position 4950 gives 5050 ≥ 5000 and restarts at 0, while
     * position 3000 resumes at 3000. A new animator covers the remaining range.
     */
    public final void seekTo(long position) {
        AudioResultInfo audioData = currentAudioData;
        if (audioData == null) {
            return;
        }

        cancelProgressAnimator();
        int start;
        if (100L + position >= audioData.getDuration()) {
            start = 0;
        } else {
            start = (int) position;
        }

        valueAnimator = createProgressAnimator(start, (int) audioData.getDuration());
        audioPlayer.seekTo(start);
    }

    /**
     * Shows a toast when there is no text, and a failure toast when the editor yields no SSML
     * segments. Otherwise the segments go to startConvertTask.
     */
    public final void startConvert(boolean start, boolean preview) {
        CharSequence text = this.editText.getText();
        if (text != null && text.length() != 0) {
            List<String> ssmlList = this.editText.getConvertSSMLList();
            if (ssmlList != null && !ssmlList.isEmpty()) {
                this.startConvertTask(start, preview, ssmlList);
            } else {
                ToastUtils.show(this.getApplicationContext(), "转换失败~");
            }
            return;
        }

        ToastUtils.show(this.getApplicationContext(), "没有内容可以转换~");
    }

    /**
     * When start is false this only dismisses the loading dialog. Otherwise it shows the loading
     * dialog and hands the segments to a background thread. The Editable is captured on the main
     * thread, and its string is taken inside the background runnable.
     */
    public final void startConvertTask(boolean start, boolean preview, List ssmlList) {
        List firstOnly = new ArrayList<>();
        if (start) {
            this.showLoadingDialog();
            // Keep only the first segment when requested
            if (preview) {
                if (ssmlList != null && ssmlList.size() > 0) {
                    firstOnly.add(ssmlList.get(0));
                }
                ssmlList = firstOnly;
            }

            final Editable text = this.editText.getText();
            final List segments = ssmlList;
            ThreadUtils.runBackground(new Runnable() {
                @Override
                public void run() {
                    runConvertTask(segments, text.toString(), preview);
                }
            });
            return;
        }
        this.dismissLoading();
    }

    /**
     * Runs on a background thread. Mode 1 marks a full conversion and 0 a preview. If the previous
     * task finished and is the same as the new one, its result is posted to onAudioReady and
     * nothing is enqueued, so synthesisTask keeps pointing at the previous task.
     */
    public final void runConvertTask(List<String> segments, String text, boolean preview) {
        SynthesisTask task = new SynthesisTask(segments, text, params.getFormat(), !preview ? 1 : 0, params.getSoundSettings());
        task.setListener(this);
        task.setBgmTrack(this.bgmTrack);
        task.setBgVolume(params.getBgVolume());
        SynthesisTask previous = synthesisTask;
        if (previous != null && previous.isFinished() && task.isSameAs(synthesisTask)) {
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    onAudioReady(synthesisTask.getResult(), preview);
                }
            });
            return;
        }
        SynthesisManager.getInstance().enqueue(task);
        this.synthesisTask = task;
    }

    /**
     * Appends text left in TextCache to the editor. A false return from appendText means the
     * append was refused, and a word-limit toast is shown. Null or empty cached text does nothing.
     */
    public void checkWordLimit() {
        String text = TextCache.INSTANCE.getText();
        if (text != null && text.length() != 0 && !editText.appendText(text)) {
            ToastUtils.show(this.getApplicationContext(), "转换的字数不能超过5万字~");
        }
    }

    /**
     * Clearing the field after cancelling keeps the single-animator rule. Cancelling a running
     * animator also fires onAnimationEnd, which pauses the player through
     * ProgressAnimatorListener.
     */
    public final void cancelProgressAnimator() {
        ValueAnimator animator = this.valueAnimator;
        if (animator != null) {
            animator.cancel();
        }

        this.valueAnimator = null;
    }

    /**
     * A reversed range collapses to 0..0, giving a zero-length animation. The interpolator is
     * linear so the value tracks time evenly. The returned animator is not started.
     */
    public final ValueAnimator createProgressAnimator(int start, int end) {
        if (end - start < 0) {
            start = 0;
            end = 0;
        }

        ValueAnimator animator = ValueAnimator.ofInt(start, end).setDuration(end - start);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator updated) {
                TtaTextToAudioActivity.onProgressUpdate(TtaTextToAudioActivity.this, updated);
            }
        });
        animator.addListener(new ProgressAnimatorListener());
        return animator;
    }

    /**
     * The dismiss is posted to the main thread, so background callers such as onAudioReady paths
     * can use it.
     */
    public void dismissLoading() {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                LoadingDialog dialog = loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * With unsaved text the exit confirmation is shown; an empty editor finishes at once.
     */
    public void onBackClick() {
        StatisticsReporter.report("return", "click", null);
        if (!TextUtils.isEmpty(this.editText.getText())) {
            this.showExitDialog();
        } else {
            this.finish();
        }
    }

    public void openMusic() {
        StatisticsReporter.report("music", "click", null);
        Intent intent = new Intent();
        intent.setClass(this, TtaBgmSelectActivity.class);
        musicLauncher.launch(intent);
    }

    public void openImport() {
        Intent intent = new Intent();
        intent.setClass(this, TtaTextImportActivity.class);
        importTextLauncher.launch(intent);
    }

    /**
     * Needs existing text. The insert dialog offers two choices: a minimum and maximum interval
     * chosen in IntervalDialog, applied through applyIntervals, or a count inserted directly.
     */
    public void openInterval() {
        CharSequence text = this.editText.getText();
        if (text != null && text.length() != 0) {
            InsertDialog insertDialog = new InsertDialog(this);
            insertDialog.setCallback(new InsertDialog.InsertCallback() {
                @Override
                public void onSelectInterval() {
                    insertDialog.dismiss();
                    IntervalDialog intervalDialog = new IntervalDialog(TtaTextToAudioActivity.this);
                    intervalDialog.setOnIntervalListener(new IntervalDialog.OnIntervalListener() {
                        @Override
                        public void onIntervalSet(int minMs, int maxMs) {
                            StatisticsReporter.report("interval_success", "return", null);
                            editText.applyIntervals(minMs, maxMs);
                            intervalDialog.dismiss();
                        }
                    });
                    intervalDialog.show();
                }

                @Override
                public void onSelectCount(int count) {
                    StatisticsReporter.report("interval_success", "return", null);
                    editText.insertInterval(count);
                }
            });
            insertDialog.show();
            return;
        }

        ToastUtils.show(this.getApplicationContext(), "请先输入文字~");
    }

    /**
     * Needs a selected number. Types 0, 1 and 2 map to the SSML interpret-as values digits,
     * cardinal and telephone; any other type inserts an empty value.
     */
    public void openDigital() {
        if (this.editText.isSelectionNumber()) {
            (this.digitalDialog = new DigitalDialog(this, new DigitalDialog.OnDigitalSelectListener() {
                @Override
                public void onDigitalSelected(int type) {
                    String interpretAs;
                    if (type == 0) {
                        interpretAs = "digits";
                    } else if (type == 1) {
                        interpretAs = "cardinal";
                    } else if (type == 2) {
                        interpretAs = "telephone";
                    } else {
                        interpretAs = "";
                    }

                    StatisticsReporter.report("digital_success", "return", null);
                    editText.insertNumberSpan(interpretAs);
                    digitalDialog.dismiss();
                }
            })).show();
        } else {
            ToastUtils.show(this.getApplicationContext(), "需要先选中数字");
        }
    }

    /**
     * The text goes to the pronunciation screen through the shared TextCache rather than intent
     * extras, and its spans return through PolyphoneManager.
     */
    public void openPolyphone() {
        CharSequence text = this.editText.getText();
        if (text != null && text.length() != 0) {
            Intent intent = new Intent();
            intent.setClass(this, TtaPolyphoneActivity.class);
            TextCache.INSTANCE.setText(text.toString());
            this.polyphoneLauncher.launch(intent);
            return;
        }

        ToastUtils.show(this.getApplicationContext(), "请先输入内容~");
    }

    /**
     * Does nothing on empty text. Otherwise it reconfigures the shared confirm dialog, and the
     * actual clearing happens only in onConfirmClear.
     */
    public void clearText() {
        if (TextUtils.isEmpty(this.editText.getText())) {
            return;
        }

        if (this.confirmDialog == null) {
            this.confirmDialog = new ConfirmDialog(this);
        }

        this.confirmDialog.setTitle("是否需要清除全部文本");
        this.confirmDialog.setContent("");
        this.confirmDialog.setNegativeButton("取消", this::onCancelClear);
        this.confirmDialog.setPositiveButton("确定", this::onConfirmClear);
        this.confirmDialog.show();
        StatisticsReporter.report("empty", "click", null);
    }

    public void openSoundEffect() {
        Intent intent = new Intent();
        intent.setClass(this, TtaSoundEffectActivity.class);
        soundEffectLauncher.launch(intent);
    }

    /**
     * The dialog is seeded with the current params, and its listener writes every value back. This
     * changes what the next task uses and what canPlayCached compares.
     */
    public void openVoiceSettings() {
        VoiceSettingsDialog dialog = new VoiceSettingsDialog(this, new VoiceSettingsDialog.OnVoiceChangeListener() {
            @Override
            public void onVoiceChanged(int speed, int volume, int pitch, int bgVolume, TtaAudioFormat ttaAudioFormat) {
                RecordTextToAudioParams params = TtaTextToAudioActivity.this.params;
                params.setSpeed(speed);
                params.setVolume(volume);
                params.setPitch(pitch);
                params.setBgVolume(bgVolume);
                params.setFormat(ttaAudioFormat);
            }
        });
        RecordTextToAudioParams current = this.params;
        dialog.setValues(current.getSpeed(), current.getVolume(), current.getPitch(), current.getBgVolume(), current.getFormat());
        dialog.show();
        StatisticsReporter.report("voice", "click", null);
    }

    public void openSpeaker() {
        StatisticsReporter.report("anchor", "click", null);
        Intent intent = new Intent();
        intent.setClass(this, TtaSpeakerActivity.class);
        speakerLauncher.launch(intent);
    }

    public void openTemplate() {
        StatisticsReporter.report("text_template", "click", null);
        Intent intent = new Intent();
        intent.setClass(this, TtaTemplateActivity.class);
        templateLauncher.launch(intent);
    }

    /**
     * Tapping while playing pauses. Otherwise a matching cached preview resumes from the seek bar
     * position through seekTo, with its near-end restart. Any mismatch starts a new preview
     * synthesis.
     */
    public void onPlayClick() {
        if (audioPlayer.isPlaying()) {
            pausePlayback();
            return;
        }
        StatisticsReporter.report("300", "click", null);
        Editable text = this.editText.getText();
        if (this.canPlayCached(text != null ? text.toString() : null)) {
            this.seekTo(this.seekBar.getProgress());
            return;
        }
        this.startConvert(true, true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, and findViews must run before setListeners and
        // updateSpeaker, which use the bound views.
        this.setContentView(TtaLayouts.textToAudioActivity);
        this.findViews();
        this.setListeners();
        this.initState();
        // Passing false loads the stored speaker into the label and params without reporting a
        // selection.
        this.updateSpeaker(false);
        this.updateVipViews();
        StatisticsReporter.report("page", "show", null);
    }

    /**
     * Releases the synthesis manager and the player independently, so a failure in one still lets
     * the other release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            SynthesisManager.getInstance().release();
        } catch (Exception ignored) {
        }

        try {
            audioPlayer.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * Leaving the screen pauses playback and stops the progress animator.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.pausePlayback();
    }

    /**
     * Shows exactly one of the two buttons: pause while audio plays, start otherwise.
     */
    public final void updatePlayButtons() {
        if (this.audioPlayer.isPlaying()) {
            this.tvPause.setVisibility(View.VISIBLE);
            this.tvStart.setVisibility(View.GONE);
            return;
        }
        this.tvPause.setVisibility(View.GONE);
        this.tvStart.setVisibility(View.VISIBLE);
    }

    /**
     * The cancelled animator leaves the seek bar at its last position, which onPlayClick later
     * reads to resume.
     */
    public final void pausePlayback() {
        this.audioPlayer.pause();
        this.cancelProgressAnimator();
    }

    /**
     * Falls back to the default label when no track is selected or the track has no label.
     */
    public void updateMusicLabel() {
        TtaBgmSelectBean.DataBean item = BgmHistory.getCurrentBgm();
        if (item == null) {
            this.tvMusic.setText("背景音乐");
        } else {
            String label = item.getLabel();
            if (TextUtils.isEmpty(label)) {
                this.tvMusic.setText("背景音乐");
            } else {
                this.tvMusic.setText(label);
            }
        }
    }

    /**
     * Only a stored speaker with a non-empty name updates the label and params; otherwise the
     * previous speaker stays.
     */
    public void updateSpeaker(boolean z) {
        TtaSpeakerBean.DataBean bean = TtaSpeakerStore.loadSpeaker(this.getApplicationContext());
        if (bean != null && !TextUtils.isEmpty(bean.getName())) {
            this.tvSpeaker.setText(bean.getName());
            this.params.setSpeaker(bean);
            if (z) {
                StatisticsReporter.report("anchor_success", "return", bean.getName());
            }
        }
    }

    /**
     * Called when a seek-bar drag ends. Unlike seekTo it does not restart near the end; it builds
     * an animator from the dragged position to the end.
     */
    public final void seekToProgress(int progress) {
        AudioResultInfo audioData = currentAudioData;
        if (audioData == null) {
            return;
        }

        cancelProgressAnimator();
        valueAnimator = createProgressAnimator(progress, (int) audioData.getDuration());
        audioPlayer.seekTo(progress);
    }

    /**
     * Sets the progress text on the current loading dialog, if there is one.
     */
    public void updateConvertProgress(String v) {
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.setProgressText(v);
        }
    }

    /**
     * The content is passed through Html.fromHtml, so the text is set as a styled span rather than
     * a plain string.
     */
    public void showExitDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        confirmDialog.setTitle("温馨提示");
        confirmDialog.setContent(Html.fromHtml("当前编辑未保存，确定要退出吗"));
        confirmDialog.setNegativeButton("取消", this::onExitCancel);
        confirmDialog.setPositiveButton("确定", this::onExitConfirm);
        StatisticsReporter.report("tip", "show", null);
        confirmDialog.show();
    }

    /**
     * Any earlier dialog is dismissed through a posted call before the new one is stored. The
     * dismiss listener cancels synthesis, so every dismissal, including the one in onAudioReady
     * after a finished task, calls cancel on the manager.
     */
    public void showLoadingDialog() {
        dismissLoading();
        LoadingDialog dialog = new LoadingDialog(this);
        loadingDialog = dialog;
        dialog.setMessage("正在处理...");
        dialog.setProgressText("0%");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SynthesisManager.getInstance().cancel();
            }
        });
        dialog.show();
    }

    /**
     * The system back key follows the same rule as the back icon: unsaved text prompts first.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(editText.getText())) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled here, and only with non-empty text.
        if (v.getId() == TtaIds.ivBack && !TextUtils.isEmpty(editText.getText())) {
            showExitDialog();
        }
    }

    /**
     * Connects player state to the UI. Started, paused and stopped refresh the buttons. Resumed
     * and continued resume the player and start the progress animator. Ended and error use the
     * interface defaults.
     */
    public final class PlayerCallback implements AudioPlayer.Listener {

        @Override
        public void onPlayStarted() {
            updatePlayButtons();
        }

        @Override
        public void onPlayEnded() {
            AudioPlayer.Listener.DefaultImpls.onPlayEnded(this);
        }

        @Override
        public void onPlayPaused() {
            updatePlayButtons();
        }

        @Override
        public void onPlayResumed() {
            // The animator created in onAudioReady or a seek is not started until this point, so
            // the progress display begins from the animator's start value when playback resumes.
            audioPlayer.resume();
            ValueAnimator animator = valueAnimator;
            if (animator != null) {
                animator.start();
            }
        }

        @Override
        public void onPlayError() {
            AudioPlayer.Listener.DefaultImpls.onPlayError(this);
        }

        @Override
        public void onPlayContinued() {
            audioPlayer.resume();
            ValueAnimator animator = valueAnimator;
            if (animator != null) {
                animator.start();
            }
        }

        @Override
        public void onPlayStopped() {
            updatePlayButtons();
        }
    }

    /**
     * The progress animator's end marks the end of playback, so the player is paused when it
     * finishes or when a running animator is cancelled.
     */
    public final class ProgressAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationEnd(Animator animation) {
            audioPlayer.pause();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    }
}
