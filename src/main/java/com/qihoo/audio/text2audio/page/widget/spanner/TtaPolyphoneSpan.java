/*
 * A span for one character with a chosen pinyin reading. Its visible content is the character
 * followed by the reading in brackets, and its SSML form wraps the character in a phoneme element
 * with the py alphabet. start and end begin at -1 and must be set before isRangeValid passes and
 * replacePolyphones uses the span.
 */
package com.qihoo.audio.text2audio.page.widget.spanner;

/**
 * 指在一句话里面带有多音字
 */
public class TtaPolyphoneSpan extends TtaTextToAudioSpan {
    private String mSrc;
    private String mPolyphone;
    public int start;
    public int end;

    public TtaPolyphoneSpan(String src, String polyphone) {
        mSrc = src;
        mPolyphone = polyphone;
        start = -1;
        end = -1;
        // init must run after both fields are assigned, because the base class builds the content
        // and SSML strings from them.
        init();
    }

    public int getSpanType() {
        return 1;
    }

    public final int getStart() {
        return this.start;
    }

    public final int getEnd() {
        return this.end;
    }

    @Override
    public String initContentString() {
        // For example, src "行" with polyphone "hang2" gives "行[hang2]", which is 8 characters
        // long.
        return mSrc + "[" + mPolyphone + "]";
    }

    @Override
    public String initSsmlString() {
        return "<phoneme alphabet=\"py\" ph=\"" + this.mPolyphone + "\">" + this.mSrc + "</phoneme>";
    }

    public final boolean isRangeValid() {
        // Rejects the unset -1 default and reversed ranges. A start equal to the end still passes.
        if (this.end < this.start || this.start < 0) {
            return false;
        }
        return true;
    }

    public final void setEnd(int end) {
        this.end = end;
    }

    public final void setStart(int start) {
        this.start = start;
    }

    public String toSsmlString() {
        return "<phoneme alphabet=\"py\" ph=\"" + this.mPolyphone + "\">" + this.mSrc + "</phoneme>";
    }
}
