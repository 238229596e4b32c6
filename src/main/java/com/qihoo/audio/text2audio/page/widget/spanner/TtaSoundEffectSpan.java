package com.qihoo.audio.text2audio.page.widget.spanner;

import android.text.TextUtils;

import com.qihoo.audio.text2audio.object.TtaSoundEffect;

/**
 * A sound effect, shown as "[label]" and carried in the SSML as a soundEvent element with the
 * effect's url.
 */
public class TtaSoundEffectSpan extends TtaTextToAudioSpan {
    private final TtaSoundEffect mEffect;

    public TtaSoundEffectSpan(TtaSoundEffect effect) {
        mEffect = effect;
        init();
    }

    @Override
    public String initContentString() {
        return "[" + mEffect.getLabel() + "]";
    }

    @Override
    public String initSsmlString() {
        return "<soundEvent src=\"" + TextUtils.htmlEncode(mEffect.getUrl() == null ? "" : mEffect.getUrl()) + "\"/>";
    }
}
