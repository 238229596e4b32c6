/*
 * The base for the editor's effect spans. Each subclass supplies a content string, shown in the
 * text, and an SSML string, and init caches both so the getters and length methods reuse them. As
 * a foreground color span, it draws the marked text in the color from TtaColorRes.spanText.
 */
package com.qihoo.audio.text2audio.page.widget.spanner;

import android.os.Parcel;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import norratra.AppContextProvider;
import norratra.TtaColorRes;

public abstract class TtaTextToAudioSpan extends ForegroundColorSpan {
    private String mContent;
    private String mSsmlString;

    public int getContentLength() {
        return this.mContent.length();
    }

    public int getSsmlStringLength() {
        return this.mSsmlString.length();
    }

    public String getContent() {
        return this.mContent;
    }

    public String getSsmlString() {
        return this.mSsmlString;
    }

    public TtaTextToAudioSpan() {
        // Resolves the color through the application context at construction, so
        // AppContextProvider must already hold a context.
        super(ContextCompat.getColor(AppContextProvider.getContext(), TtaColorRes.spanText));
    }

    public TtaTextToAudioSpan(@NonNull Parcel parcel) {
        super(parcel);
    }

    public abstract String initContentString();

    public abstract String initSsmlString();

    /**
     * Subclasses call this at the end of their constructor. Before that, both fields are null, and
     * getContentLength or getSsmlStringLength would throw a NullPointerException.
     */
    public final void init() {
        this.mContent = this.initContentString();
        this.mSsmlString = this.initSsmlString();
    }
}
