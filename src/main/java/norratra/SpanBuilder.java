package norratra;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a text from pieces, some of them in a colour of their own.
 */
public class SpanBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpanBuilder append(String text) {
        builder.append(text);
        return this;
    }

    public SpanBuilder appendColored(String text, Integer color) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
