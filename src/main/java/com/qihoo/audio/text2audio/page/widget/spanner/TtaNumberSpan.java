package com.qihoo.audio.text2audio.page.widget.spanner;

/**
 * A number with the way it is read ("digits", "cardinal" or "telephone"), shown as "123[digits]"
 * and spoken through an SSML say-as element.
 */
public class TtaNumberSpan extends TtaTextToAudioSpan {
    private final String mNumber;
    private final String mInterpretAs;

    public TtaNumberSpan(String number, String interpretAs) {
        mNumber = number;
        mInterpretAs = interpretAs;
        init();
    }

    @Override
    public String initContentString() {
        return mNumber + "[" + mInterpretAs + "]";
    }

    @Override
    public String initSsmlString() {
        return "<say-as interpret-as=\"" + mInterpretAs + "\">" + mNumber + "</say-as>";
    }
}
