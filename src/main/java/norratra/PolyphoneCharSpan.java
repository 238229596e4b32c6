package norratra;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Marks one polyphonic character on the polyphone page. It holds the reading chosen for it (pinyin
 * to show, polyphone the SSML value) and reports taps to its listener. A character with a chosen
 * reading is drawn in another colour.
 */
public class PolyphoneCharSpan extends ClickableSpan {
    private final char character;
    private final OnCharClickListener listener;
    private String pinyin;
    private String polyphone;

    public PolyphoneCharSpan(char character, OnCharClickListener listener) {
        this.character = character;
        this.listener = listener;
    }

    public char getCharacter() {
        return character;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPolyphone() {
        return polyphone;
    }

    public void setPolyphone(String polyphone) {
        this.polyphone = polyphone;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onCharClick(this);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(polyphone == null || polyphone.length() == 0 ? Color.parseColor("#3D7BFF") : Color.parseColor("#21A366"));
        paint.setUnderlineText(true);
    }

    public interface OnCharClickListener {
        void onCharClick(PolyphoneCharSpan span);
    }
}
