package com.qihoo.audio.text2audio.page.widget.spanner;

/**
 * A pause of the given length in milliseconds, shown as "[500ms]" and spoken as an SSML break.
 */
public class TtaIntervalSpan extends TtaTextToAudioSpan {
    private final int mInterval;

    public TtaIntervalSpan(int interval) {
        mInterval = interval;
        init();
    }

    @Override
    public String initContentString() {
        return "[" + mInterval + "ms]";
    }

    @Override
    public String initSsmlString() {
        return "<break time=\"" + mInterval + "ms\"/>";
    }
}
