/*
 * Keeps the text-to-speech screen's speaker choices as JSON strings in BgmStorage's shared
 * preferences, parsed and written with fastjson. setSelectedSpeaker is the only writer of the
 * selection. In one apply it stores the speaker, its hashCode and a rebuilt recent list, so
 * loadSpeaker, getSelectedSpeakerHash and getRecentSpeakers read values that were written
 * together. Reads turn a missing, empty or unparsable entry into null, or into 0 for the hash.
 */
package norratra;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elraro.autils.alinui.model.TtaSpeakerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen speaker, the last foreign speaker chosen and the recently used speakers, kept as JSON
 * in the text-to-speech preferences.
 */
public final class TtaSpeakerStore {
    /**
     * Keys in the shared preferences: the hash key holds an int, and the others hold JSON text.
     */
    private static final String KEY_SELECTED = "selected_speaker";
    private static final String KEY_SELECTED_HASH = "selected_speaker_hash";
    private static final String KEY_FOREIGN = "foreign_speaker";
    private static final String KEY_RECENT = "recent_speakers";

    private TtaSpeakerStore() {
    }

    /**
     * The whole recent list, newest first, is returned as a bean whose data holds the speakers;
     * null when nothing is stored or the JSON fails to parse.
     */
    public static TtaSpeakerBean getRecentSpeakers() {
        String json = BgmStorage.prefs().getString(KEY_RECENT, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, TtaSpeakerBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the speaker and puts it first in the recent list. Null clears the choice.
     */
    public static void setSelectedSpeaker(TtaSpeakerBean.DataBean speaker) {
        if (speaker == null) {
            BgmStorage.prefs().edit().remove(KEY_SELECTED).remove(KEY_SELECTED_HASH).apply();
            return;
        }
        // The new speaker goes first, followed by every older entry that is not equal to it, so
        // picking A with [B, A, C] stored gives [A, B, C].
        TtaSpeakerBean recent = getRecentSpeakers();
        List<TtaSpeakerBean.DataBean> list = new ArrayList<>();
        list.add(speaker);
        if (recent != null && recent.getData() != null) {
            for (TtaSpeakerBean.DataBean old : recent.getData()) {
                if (!speaker.equals(old)) {
                    list.add(old);
                }
            }
        }
        TtaSpeakerBean bean = new TtaSpeakerBean();
        bean.setTitle("最近使用");
        bean.setData(list);
        // A single editor writes all three keys, so they change together.
        BgmStorage.prefs().edit()
                .putString(KEY_SELECTED, JSON.toJSONString(speaker))
                .putInt(KEY_SELECTED_HASH, speaker.hashCode())
                .putString(KEY_RECENT, JSON.toJSONString(bean))
                .apply();
    }

    public static void setForeignSpeaker(TtaSpeakerBean.DataBean speaker) {
        // A null speaker is passed to putString as null, which SharedPreferences treats as
        // removing the key.
        BgmStorage.prefs().edit().putString(KEY_FOREIGN, speaker == null ? null : JSON.toJSONString(speaker)).apply();
    }

    public static TtaSpeakerBean.DataBean loadSpeaker(Context context) {
        String json = BgmStorage.prefs().getString(KEY_SELECTED, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, TtaSpeakerBean.DataBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 0 when no speaker was stored or the choice was cleared.
     */
    public static int getSelectedSpeakerHash(Context context) {
        return BgmStorage.prefs().getInt(KEY_SELECTED_HASH, 0);
    }
}
