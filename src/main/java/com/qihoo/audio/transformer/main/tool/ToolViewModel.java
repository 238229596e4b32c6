/*
 * Builds three lists of tool entries and turns a tap on any entry into one ToolActionEvent posted
 * to events. The constructor fills each list once. Each entry pairs a label, an icon and a click
 * callback. That callback calls one of the static post methods, which posts a fixed event
 * constant. Views observe basicTools, contentTools and recorderTools to draw the entries, and
 * events to react to taps. Nothing changes after construction except the events that clicks post.
 */
package com.qihoo.audio.transformer.main.tool;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import norratra.AppContextProvider;
import norratra.CollectionFacade;
import norratra.FeatureGate;
import norratra.NullChecks;
import norratra.ToolIcons;

import com.qihoo.audio.transformer.config.SingleLiveEvent;

import java.util.List;

public final class ToolViewModel extends ViewModel {
    /**
     * Single channel for every tool tap. Each post method writes one ToolActionEvent constant
     * here, and the clicked view is never part of the event, so observers learn only which tool
     * was chosen.
     */
    private final SingleLiveEvent<ToolActionEvent> events = new SingleLiveEvent<>();
    private final MutableLiveData<List<ToolItem>> basicTools;
    private final MutableLiveData<List<ToolItem>> contentTools;
    private final MutableLiveData<List<ToolItem>> recorderTools;

    /**
     * All three lists are filled with MutableLiveData.setValue, which must run on the main thread,
     * so the view model has to be created there. The lists hold five basic entries, seven or eight
     * content entries and three recorder entries.
     */
    public ToolViewModel() {
        MutableLiveData basicData = new MutableLiveData();
        // These five labels are literal strings. Renaming a ToolActionEvent or changing its
        // getTittle result leaves these entries unchanged, unlike the entries that take their
        // label from the event.
        basicData.setValue(CollectionFacade.listOfVarargs(new ToolItem[]{
                new ToolItem("音频格式转换", ToolIcons.audioFormatTransform, view -> {
                    ToolViewModel.postAudioFormatTransform(ToolViewModel.this, view);
                }),
                new ToolItem("音频合并", ToolIcons.audioCombine, view -> {
                    ToolViewModel.postAudioCombine(ToolViewModel.this, view);
                }),
                new ToolItem("音频裁剪", ToolIcons.audioTrim, view -> {
                    ToolViewModel.postAudioTrim(ToolViewModel.this, view);
                }),
                new ToolItem("音频分割", ToolIcons.audioSplit, view -> {
                    ToolViewModel.postAudioSplit(ToolViewModel.this, view);
                }),
                new ToolItem("音频降噪", ToolIcons.audioNoiseReduction, view -> {
                    ToolViewModel.postAudioNoiseReduction(ToolViewModel.this, view);
                })
        }));
        this.basicTools = basicData;
        MutableLiveData contentData = new MutableLiveData();
        // The text-to-audio entry is left out when the gate check passes
        if (FeatureGate.check(AppContextProvider.context)) {
            // The Primary handlers in this branch post the same events as the Secondary handlers
            // in the else branch. The two lists therefore differ only by the text-to-audio entry,
            // not by what any tap posts.
            contentData.setValue(CollectionFacade.listOfVarargs(new ToolItem[]{
                    new ToolItem(ToolActionEvent.RT_RECORDING_TO_TEXT.getTittle(), ToolIcons.rtRecordingToText, view -> {
                        ToolViewModel.postRtRecordingToTextPrimary(ToolViewModel.this, view);
                    }),
                    new ToolItem(ToolActionEvent.AUDIO_TO_TEXT.getTittle(), ToolIcons.audioToText, view -> {
                        ToolViewModel.postAudioToTextPrimary(ToolViewModel.this, view);
                    }),
                    new ToolItem("视频转文字", ToolIcons.videoToText, view -> {
                        ToolViewModel.postVideoToTextPrimary(ToolViewModel.this, view);
                    }),
                    new ToolItem("视频转语音", ToolIcons.videoToAudio, view -> {
                        ToolViewModel.postVideoToAudioPrimary(ToolViewModel.this, view);
                    }),
                    new ToolItem("图片提取文字", ToolIcons.imageToText, view -> {
                        ToolViewModel.postImageToTextPrimary(ToolViewModel.this, view);
                    }),
                    new ToolItem("同声传译", ToolIcons.simultaneous, view -> {
                        ToolViewModel.postSimultaneousPrimary(ToolViewModel.this, view);
                    }),
                    new ToolItem("语音翻译", ToolIcons.audioTranslate, view -> {
                        ToolViewModel.postAudioTranslatePrimary(ToolViewModel.this, view);
                    })
            }));
        } else {
            // Besides the extra entry, this list keeps the same order as the gated list, so every
            // entry after the text-to-audio one sits one position later.
            contentData.setValue(CollectionFacade.listOfVarargs(new ToolItem[]{
                    new ToolItem(ToolActionEvent.RT_RECORDING_TO_TEXT.getTittle(), ToolIcons.rtRecordingToText, view -> {
                        ToolViewModel.postRtRecordingToTextSecondary(ToolViewModel.this, view);
                    }),
                    new ToolItem(ToolActionEvent.AUDIO_TO_TEXT.getTittle(), ToolIcons.audioToText, view -> {
                        ToolViewModel.postAudioToTextSecondary(ToolViewModel.this, view);
                    }),
                    new ToolItem(ToolActionEvent.TEXT_TO_AUDIO.getTittle(), ToolIcons.textToAudio, view -> {
                        ToolViewModel.postTextToAudio(ToolViewModel.this, view);
                    }),
                    new ToolItem("视频转文字", ToolIcons.videoToText, view -> {
                        ToolViewModel.postVideoToTextSecondary(ToolViewModel.this, view);
                    }),
                    new ToolItem("视频转语音", ToolIcons.videoToAudio, view -> {
                        ToolViewModel.postVideoToAudioSecondary(ToolViewModel.this, view);
                    }),
                    new ToolItem("图片提取文字", ToolIcons.imageToText, view -> {
                        ToolViewModel.postImageToTextSecondary(ToolViewModel.this, view);
                    }),
                    new ToolItem("同声传译", ToolIcons.simultaneous, view -> {
                        ToolViewModel.postSimultaneousSecondary(ToolViewModel.this, view);
                    }),
                    new ToolItem("语音翻译", ToolIcons.audioTranslate, view -> {
                        ToolViewModel.postAudioTranslateSecondary(ToolViewModel.this, view);
                    })
            }));
        }
        this.contentTools = contentData;
        MutableLiveData recorderData = new MutableLiveData();
        // Every label in this list comes from getTittle on the same constant that the entry's
        // handler posts.
        recorderData.setValue(CollectionFacade.listOfVarargs(new ToolItem[]{
                new ToolItem(ToolActionEvent.LOC_RECORDER.getTittle(), ToolIcons.locRecorder, view -> {
                    ToolViewModel.postLocRecorder(ToolViewModel.this, view);
                }),
                new ToolItem(ToolActionEvent.TEXT_TRANSLATE.getTittle(), ToolIcons.textTranslate, view -> {
                    ToolViewModel.postTextTranslate(ToolViewModel.this, view);
                }),
                new ToolItem(ToolActionEvent.AUDIO_IMPORT.getTittle(), ToolIcons.audioImport, view -> {
                    ToolViewModel.postAudioImport(ToolViewModel.this, view);
                })
        }));
        this.recorderTools = recorderData;
    }

    /**
     * Every post method follows this shape: NullChecks rejects a null view model, the clicked view
     * is ignored, and one constant is posted.
     */
    private static void postAudioSplit(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.AUDIO_SPLIT);
    }

    private static void postAudioNoiseReduction(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.AUDIO_NOISE_REDUCTION);
    }

    private static void postLocRecorder(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.LOC_RECORDER);
    }

    private static void postTextTranslate(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.TEXT_TRANSLATE);
    }

    private static void postAudioImport(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.AUDIO_IMPORT);
    }

    /**
     * This method and postImageToTextSecondary post the same constant, as do the other Primary and
     * Secondary pairs. Changing the event for one tool takes both edits to keep the gated and
     * ungated lists alike.
     */
    private static void postImageToTextPrimary(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.IMAGE_TO_TEXT);
    }

    private static void postSimultaneousPrimary(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.SIMULTANEOUS);
    }

    private static void postAudioTranslatePrimary(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.AUDIO_TRANSLATE);
    }

    private static void postRtRecordingToTextSecondary(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.RT_RECORDING_TO_TEXT);
    }

    private static void postAudioToTextSecondary(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.AUDIO_TO_TEXT);
    }

    /**
     * Reached only from the else branch of the constructor, which is the only place the
     * text-to-audio entry is built.
     */
    private static void postTextToAudio(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.TEXT_TO_AUDIO);
    }

    private static void postVideoToTextSecondary(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.VIDEO_TO_TEXT);
    }

    private static void postVideoToAudioSecondary(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.VIDEO_TO_AUDIO);
    }

    private static void postImageToTextSecondary(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.IMAGE_TO_TEXT);
    }

    private static void postSimultaneousSecondary(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.SIMULTANEOUS);
    }

    private static void postAudioTranslateSecondary(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.AUDIO_TRANSLATE);
    }

    private static void postRtRecordingToTextPrimary(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.RT_RECORDING_TO_TEXT);
    }

    private static void postAudioToTextPrimary(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.AUDIO_TO_TEXT);
    }

    private static void postVideoToTextPrimary(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.VIDEO_TO_TEXT);
    }

    private static void postVideoToAudioPrimary(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.VIDEO_TO_AUDIO);
    }

    private static void postAudioFormatTransform(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.AUDIO_FORMAT_TRANSFORM);
    }

    private static void postAudioCombine(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.AUDIO_COMBINE);
    }

    private static void postAudioTrim(ToolViewModel viewModel, View view) {
        NullChecks.checkParameter(viewModel, "this$0");
        viewModel.events.postValue(ToolActionEvent.AUDIO_TRIM);
    }

    /**
     * Unlike the list getters, this returns the event object with its concrete type rather than as
     * read-only LiveData.
     */
    public final SingleLiveEvent<ToolActionEvent> getEvents() {
        return this.events;
    }

    /**
     * Exposed as read-only LiveData, so only this view model can replace the list. The value is
     * already set when the constructor returns, so a new observer receives it as soon as it
     * becomes active.
     */
    public final LiveData<List<ToolItem>> getBasicTools() {
        return this.basicTools;
    }

    public final LiveData<List<ToolItem>> getRecorderTools() {
        return this.recorderTools;
    }

    /**
     * Its length depends on the gate result taken at construction: seven entries, or eight with
     * text-to-audio.
     */
    public final LiveData<List<ToolItem>> getContentTools() {
        return this.contentTools;
    }
}
