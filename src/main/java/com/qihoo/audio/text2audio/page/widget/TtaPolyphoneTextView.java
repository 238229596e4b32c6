/*
 * A read-only text view whose text carries PolyphoneCharSpan marks on characters that have several
 * readings, with touches handled by PolyphoneMovementMethod. updatePronunciation writes a chosen
 * pinyin and reading into the spans for one character. getTTASpannable later collects the spans
 * that have a reading as TtaPolyphoneSpan objects with their text positions, in the form the
 * editor's replacePolyphones takes. Both methods do nothing, or return null, unless the current
 * text is Spannable.
 */
package com.qihoo.audio.text2audio.page.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import norratra.PolyphoneCharSpan;
import norratra.PolyphoneMovementMethod;

import com.elraro.round.RoundTextView;
import com.qihoo.audio.text2audio.page.widget.spanner.TtaPolyphoneSpan;

import java.util.ArrayList;
import java.util.List;

public class TtaPolyphoneTextView extends RoundTextView {

    public TtaPolyphoneTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setMovementMethod(new PolyphoneMovementMethod());
        // Focus is turned off after the movement method is set, because TextView.setMovementMethod
        // makes the view focusable again; reversing the order would leave it focusable.
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    /**
     * 更新对应的拼音读音
     */
    public final void updatePronunciation(Character character, String characterPinyin, String characterPolyphone) {
        if (character == null) {
            return;
        }
        CharSequence text = getText();
        if (text == null || !(text instanceof Spannable)) {
            return;
        }
        Spanned spannable = (Spannable) text;
        PolyphoneCharSpan[] spans = spannable.getSpans(0, text.length(), PolyphoneCharSpan.class);
        // Spans are walked only when at least one exists.
        if (((spans == null || (spans.length == 0)) ? true : false) != true) {
            for (PolyphoneCharSpan span : spans) {
                // Every span whose character matches is updated, so all occurrences of the same
                // character get the same reading. For example, a character that appears twice has
                // both of its marks changed.
                if (span.getCharacter() == character.charValue()) {
                    span.setPinyin(characterPinyin);
                    span.setPolyphone(characterPolyphone);
                }
            }
        }
    }

    /**
     * 从富文本中取出已设置读音的多音字
     */
    public final List<TtaPolyphoneSpan> getTTASpannable() {
        Spanned spannable;
        CharSequence text = getText();
        if (text != null) {
            if (!(text instanceof Spannable)) {
                return null;
            }
            spannable = (Spannable) text;
        } else {
            spannable = null;
        }
        if (spannable == null) {
            return null;
        }
        PolyphoneCharSpan[] spans = spannable.getSpans(0, text.length(), PolyphoneCharSpan.class);
        if (((spans == null || (spans.length == 0)) ? true : false) != true) {
            List<TtaPolyphoneSpan> spannerList = new ArrayList<>();
            for (PolyphoneCharSpan span : spans) {
                String polyphoneValue = span.getPolyphone();
                // Spans with a null or empty reading are skipped, so only characters that have
                // been given a reading reach the result.
                if (((polyphoneValue == null || polyphoneValue.length() == 0)) != true) {
                    // The positions are taken from this view's text and stored on the new span, so
                    // the editor can later replace the same range.
                    int spanStart = spannable.getSpanStart(span);
                    int spanEnd = spannable.getSpanEnd(span);
                    String src = String.valueOf(span.getCharacter());
                    String polyphone = span.getPolyphone();

                    TtaPolyphoneSpan ttaPolyphoneSpan = new TtaPolyphoneSpan(src, polyphone);
                    ttaPolyphoneSpan.setStart(spanStart);
                    ttaPolyphoneSpan.setEnd(spanEnd);
                    spannerList.add(ttaPolyphoneSpan);
                }
            }
            // Returns an empty list, not null, when spans exist but none has a reading. Null means
            // there is no Spannable text or no spans at all.
            return spannerList;
        } else {
            return null;
        }
    }
}
