/*
 * Keeps one TtaSoundEffectBean as JSON under a single key of BgmStorage's preferences, with the
 * category "最近使用" and a data list that starts with the newest effect. getRecent parses the bean
 * back, and addRecent rewrites the whole bean on every call.
 */
package norratra;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elraro.autils.alinui.model.TtaSoundEffectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The recently chosen sound effects, kept as JSON in the text-to-speech preferences, newest first.
 */
public final class SoundEffectStore {
    private static final String KEY_RECENT = "recent_sound_effects";

    private SoundEffectStore() {
    }

    public static TtaSoundEffectBean getRecent() {
        String json = BgmStorage.prefs().getString(KEY_RECENT, null);
        // A missing or empty entry gives null, and so does JSON that fails to parse. A broken
        // entry therefore counts as no history, and the next addRecent overwrites it.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, TtaSoundEffectBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Puts the effect first; an older entry with the same label and url is dropped.
     */
    public static void addRecent(TtaSoundEffectBean.DataBean effect) {
        if (effect == null) {
            return;
        }
        TtaSoundEffectBean recent = getRecent();
        List<TtaSoundEffectBean.DataBean> list = new ArrayList<>();
        list.add(effect);
        if (recent != null && recent.getData() != null) {
            for (TtaSoundEffectBean.DataBean old : recent.getData()) {
                // An old entry is dropped only when both its label and its url match;
                // TextUtils.equals counts two nulls as equal. Example: with recent [A, B], adding
                // B gives [B, A].
                if (!TextUtils.equals(old.getLabel(), effect.getLabel()) || !TextUtils.equals(old.getUrl(), effect.getUrl())) {
                    list.add(old);
                }
            }
        }
        TtaSoundEffectBean bean = new TtaSoundEffectBean();
        bean.setCategory("最近使用");
        bean.setData(list);
        // apply writes to disk in the background, but a getRecent right after it already reads the
        // new value from memory.
        BgmStorage.prefs().edit().putString(KEY_RECENT, JSON.toJSONString(bean)).apply();
    }
}
