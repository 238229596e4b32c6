/*
 * Builds the state for the home screen: a fixed title, a tool list chosen once at construction by
 * a feature check, a one-shot tool action, and a recent-audio list fetched from the database on
 * demand. Each tool's click handler posts its action into toolEvent, which the screen observes;
 * after handling one, the screen calls resetToolEvent so the held value goes back to NONE.
 * getMainRecentData returns null until loadMainRecentData has run, and each load replaces the
 * LiveData instance, so observers must attach after the load.
 */
package com.qihoo.audio.transformer.main.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import norratra.ARouter;
import norratra.AppFeatures;
import norratra.AudioModel;
import norratra.CollectionsKt;
import norratra.IconRes;
import norratra.StatsReporter;

import com.elraro.database.AudioDatabase;
import com.qihoo.audio.transformer.main.tool.ToolActionEvent;
import com.qihoo.audio.transformer.main.tool.ToolItem;

import java.util.List;

public final class HomeViewModel extends AndroidViewModel {

    /**
     * Read-only view of mutableTitle; both fields refer to the same object, so the title changes
     * only through mutableTitle.
     */
    @NonNull
    private final LiveData<String> title;
    private final MutableLiveData<String> mutableTitle;

    //主工具集
    @NotNull
    private final MutableLiveData<List<ToolItem>> tools;
    /**
     * Holds the last tool action posted by a click handler, or NONE after resetToolEvent.
     */
    @NotNull
    private final MutableLiveData<ToolActionEvent> toolEvent;

    public HomeViewModel(@NonNull Application application) {
        super(application);
        mutableTitle = new MutableLiveData<>();
        // setValue stores the title synchronously and must run on the main thread, so the title is
        // present before any observer attaches.
        mutableTitle.setValue("首页");
        title = mutableTitle;

        this.toolEvent = new MutableLiveData<>();
        this.tools = new MutableLiveData<>();
        // The tool set is decided once here. When the feature check passes, the list has five
        // entries; otherwise it has six, with a text-to-audio entry placed first. Nothing re-runs
        // this check, so the list stays the same for the life of the ViewModel.
        if (AppFeatures.isSupported(getApplication())) {
            List<ToolItem> list0 = CollectionsKt.listOf(
                    new ToolItem(ToolActionEvent.LOC_RECORDER.getTittle(),
                            IconRes.ic_main_recording_transfer,
                            view -> {
                                // postValue hands the value to the main thread later; if two
                                // clicks post before it runs, observers see only the second.
                                toolEvent.postValue(ToolActionEvent.LOC_RECORDER);
                            }
                    ),
                    new ToolItem(ToolActionEvent.VIDEO_TO_TEXT.getTittle(),
                            IconRes.ic_main_video_to_text,
                            view -> toolEvent.postValue(ToolActionEvent.VIDEO_TO_TEXT)
                    ),
                    new ToolItem(ToolActionEvent.AUDIO_TRANSLATE.getTittle(),
                            IconRes.ic_main_audio_change,
                            view -> toolEvent.postValue(ToolActionEvent.AUDIO_TRANSLATE)
                    ),
                    new ToolItem(ToolActionEvent.IMAGE_TO_TEXT.getTittle(),
                            IconRes.ic_main_ocr_to_text,
                            view -> toolEvent.postValue(ToolActionEvent.IMAGE_TO_TEXT)
                    ),
                    new ToolItem(ToolActionEvent.SIMULTANEOUS.getTittle(),
                            IconRes.ic_main_simultaneous,
                            view -> toolEvent.postValue(ToolActionEvent.SIMULTANEOUS)
                    ));

            tools.setValue(list0);
        } else {
            List<ToolItem> list0 = CollectionsKt.listOf(
                    new ToolItem(ToolActionEvent.TEXT_TO_AUDIO.getTittle(),
                            IconRes.ic_main_text_to_audio,
                            view -> {
                                // Unlike the other entries, this one reports the click and opens
                                // its screen by route path directly, without going through
                                // toolEvent.
                                StatsReporter.reportClick("click", "text_audio");
                                ARouter.getInstance().build("/text_to_audio/TtaTextToAudioActivity").navigation();
                            }
                    ),

                    new ToolItem(ToolActionEvent.LOC_RECORDER.getTittle(),
                            IconRes.ic_main_recording_transfer,
                            view -> {
                                toolEvent.postValue(ToolActionEvent.LOC_RECORDER);
                            }
                    ),
                    new ToolItem(ToolActionEvent.VIDEO_TO_TEXT.getTittle(),
                            IconRes.ic_main_video_to_text,
                            view -> toolEvent.postValue(ToolActionEvent.VIDEO_TO_TEXT)
                    ),
                    new ToolItem(ToolActionEvent.AUDIO_TRANSLATE.getTittle(),
                            IconRes.ic_main_audio_change,
                            view -> toolEvent.postValue(ToolActionEvent.AUDIO_TRANSLATE)
                    ),
                    new ToolItem(ToolActionEvent.IMAGE_TO_TEXT.getTittle(),
                            IconRes.ic_main_ocr_to_text,
                            view -> toolEvent.postValue(ToolActionEvent.IMAGE_TO_TEXT)
                    ),
                    new ToolItem(ToolActionEvent.SIMULTANEOUS.getTittle(),
                            IconRes.ic_main_simultaneous,
                            view -> toolEvent.postValue(ToolActionEvent.SIMULTANEOUS)
                    ));

            tools.setValue(list0);
        }
    }

    /**
     * Stays null until loadMainRecentData is called.
     */
    private LiveData<List<AudioModel>> mainRecentData;

    @Nullable
    public final LiveData<List<AudioModel>> getMainRecentData() {
        return mainRecentData;
    }

    public final void loadMainRecentData() {
        Application application = getApplication();
        // Asks the DAO for recent audios with an argument of 10 and keeps the returned LiveData. A
        // second call swaps in a new instance and leaves existing observers on the old one.
        mainRecentData = AudioDatabase.Companion.getInstance(application).audioDao().getRecentAudios(10);
    }

    public final LiveData<List<ToolItem>> getTools() {
        return tools;
    }

    public final LiveData<ToolActionEvent> getToolEvent() {
        return toolEvent;
    }

    public final void resetToolEvent() {
        // Posting NONE replaces the held action. An observer that attaches later, for example
        // after the view is recreated, then receives NONE instead of replaying the last tool.
        toolEvent.postValue(ToolActionEvent.NONE);
    }

}
