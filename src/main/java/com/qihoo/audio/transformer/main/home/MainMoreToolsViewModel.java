/*
 * Supplies a fixed list of eight more-tool actions and a LiveData through which their clicks are
 * reported. Each item's click handler posts its matching MoreToolEvent into moreToolEvent, which
 * the screen observes to perform the action. The list is set once in the constructor and never
 * rebuilt here. There is no reset method, so the last posted event stays held until something else
 * sets it.
 */
package com.qihoo.audio.transformer.main.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

import norratra.CollectionsKt;
import norratra.IconRes;
import norratra.MoreToolItem;

import java.util.List;

public final class MainMoreToolsViewModel extends ViewModel {

    //更多工具集
    @NotNull
    private MutableLiveData<List<MoreToolItem>> tools;
    /**
     * Empty until the first click; afterwards it holds the most recent action.
     */
    private MutableLiveData<MoreToolEvent> moreToolEvent;

    public MainMoreToolsViewModel() {
        moreToolEvent = new MutableLiveData<>();
        tools = new MutableLiveData<>();
        // setValue stores the list synchronously, so the first observer gets it at once; this call
        // must run on the main thread.
        tools.setValue(CollectionsKt.listOf(
                new MoreToolItem(MoreToolEvent.MORE_CUT.getTitle(),
                        IconRes.ic_more_tool_cut,
                        view -> {
                            // postValue delivers on the main thread later, so two clicks before
                            // delivery leave only the last event visible.
                            moreToolEvent.postValue(MoreToolEvent.MORE_CUT);
                        }

                ), new MoreToolItem(MoreToolEvent.MORE_SPLIT.getTitle(),
                        IconRes.ic_more_tool_split,
                        view -> {
                            moreToolEvent.postValue(MoreToolEvent.MORE_SPLIT);
                        }
                ), new MoreToolItem(MoreToolEvent.MORE_RENAME.getTitle(),
                        IconRes.ic_more_tool_rename,
                        view -> {
                            moreToolEvent.postValue(MoreToolEvent.MORE_RENAME);
                        }
                ), new MoreToolItem(MoreToolEvent.MORE_DELETE.getTitle(),
                        IconRes.ic_more_tool_delete,
                        view -> {
                            moreToolEvent.postValue(MoreToolEvent.MORE_DELETE);
                        }
                ), new MoreToolItem(MoreToolEvent.MORE_FORMAT.getTitle(),
                        IconRes.ic_more_tool_format,
                        view -> {
                            moreToolEvent.postValue(MoreToolEvent.MORE_FORMAT);
                        }
                ), new MoreToolItem(MoreToolEvent.MORE_SHARE_AUDIO.getTitle(),
                        IconRes.ic_more_tool_share_audio,
                        view -> {
                            moreToolEvent.postValue(MoreToolEvent.MORE_SHARE_AUDIO);
                        }
                ), new MoreToolItem(MoreToolEvent.MORE_SHARE_TEXT.getTitle(),
                        IconRes.ic_more_tool_share_text,
                        view -> {
                            moreToolEvent.postValue(MoreToolEvent.MORE_SHARE_TEXT);
                        }
                ), new MoreToolItem(MoreToolEvent.MORE_TRANSLATE.getTitle(),
                        IconRes.ic_more_tool_translate,
                        view -> {
                            moreToolEvent.postValue(MoreToolEvent.MORE_TRANSLATE);
                        }
                )
        ));
    }

    /**
     * Returns the mutable holder itself, so callers can also replace the list.
     */
    public MutableLiveData<List<MoreToolItem>> getTools() {
        return tools;
    }

    public MutableLiveData<MoreToolEvent> getMoreToolEvent() {
        return moreToolEvent;
    }
}
