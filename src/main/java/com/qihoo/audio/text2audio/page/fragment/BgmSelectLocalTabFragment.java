/*
 * setCallBack sets up the base list fragment with a forwarding callback, the tab title and an
 * empty list. loadMedia starts a scan; when it returns, each media entry becomes a track and the
 * whole list is handed to the base fragment on the main thread.
 */
package com.qihoo.audio.text2audio.page.fragment;

import norratra.BgmItemView;
import norratra.MediaLoader;
import norratra.ThreadUtils;

import com.elraro.autils.alinui.model.TtaBgmSelectBean;
import com.qihoo360.crazyidiom.common.media.MediaDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The "本地音乐" tab: the local list fragment filled from the device's media scan, one track per
 * audio file (its name as label, its path as url).
 */
public class BgmSelectLocalTabFragment extends BgmSelectLocalItemFragment {
    private final MediaLoader mediaLoader = new MediaLoader();

    public void setCallBack(BgmSelectTabFragment.SelectCallback callback) {
        // The callback only forwards play and select to the given SelectCallback; the tab starts
        // with an empty list, and rows appear only after loadMedia's result.
        setParams(new BgmSelectCallback() {
            @Override
            public void onPlayAction(BgmItemView view, TtaBgmSelectBean.DataBean item) {
                callback.onPlayAction(view, item);
            }

            @Override
            public void onSelect(TtaBgmSelectBean.DataBean item) {
                callback.onSelect(item);
            }
        }, "本地音乐", new ArrayList<>(), false);
    }

    public void loadMedia() {
        // The listener is set before the scan starts, so its result cannot arrive before it is
        // set.
        mediaLoader.setListener(new MediaLoader.LoadListener() {
            @Override
            public void onMediaLoaded(List<MediaDetail> list) {
                // Tracks are built on whatever thread the loader calls back on; only the finished
                // list crosses to the main thread.
                List<TtaBgmSelectBean.DataBean> tracks = new ArrayList<>();
                for (MediaDetail detail : list) {
                    TtaBgmSelectBean.DataBean track = new TtaBgmSelectBean.DataBean();
                    track.setLabel(detail.getName());
                    track.setUrl(detail.getPath());
                    tracks.add(track);
                }
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The data is swapped in first, then refreshView redraws with it.
                        updateData(tracks);
                        refreshView();
                    }
                });
            }
        });
        mediaLoader.loadMedia();
    }
}
