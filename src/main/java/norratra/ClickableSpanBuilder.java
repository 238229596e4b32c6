/*
 * Builds a SpannableString in which two fixed character ranges are coloured and clickable, and
 * clicking either range reports its running index to the registered listener. The color is read
 * when buildSpannable runs, so setColor must come first to take effect. The listener is read at
 * click time, so it may be set after building.
 */
package norratra;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * 文字可点击处理
 */

public class ClickableSpanBuilder {

    /**
     * Never reset, so a second buildSpannable call on the same builder yields indices 2 and 3, not
     * 0 and 1.
     */
    private int index = 0;
    private int color = 0xFF0000FF;
    private int start;
    private int end;
    private OnSpanClickListener listener;

    /**
     * 处理可点击的文字
     */
    public CharSequence buildSpannable(String content) {
        SpannableString span = new SpannableString(content);
        // Ranges are end-exclusive, covering characters 8 to 13 and then 15 to 22; content shorter
        // than 23 characters makes a setSpan call throw.
        start = 8;
        end = 14;
        span.setSpan(new ClickSpan(index++), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = 15;
        end = 20 + 3;
        span.setSpan(new ClickSpan(index++), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOnSpanClickListener(OnSpanClickListener listener) {
        this.listener = listener;
    }

    /**
     * 内部类
     */
    private class ClickSpan extends ClickableSpan {

        private int index;

        public ClickSpan(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onSpanClick(widget, index);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws with the paint's link color and turns off the underline that ClickableSpan
            // would otherwise show.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * 被点击回调
     */
    public interface OnSpanClickListener {

        public void onSpanClick(View widget, int position);
    }
}
