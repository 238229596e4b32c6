/*
 * Both backspace routes, a DEL key-down and a one-character deleteSurroundingText, try
 * deleteSpanBeforeCursor first. They reach the wrapped connection only when it removes nothing,
 * and the check reads the editor's own Editable and selection.
 */
package norratra;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.qihoo.audio.text2audio.page.widget.spanner.TtaTextToAudioSpan;
import com.qihoo.audio.text2audio.page.widget.view.TtaTextToAudioEditText;

/**
 * Input connection of the text-to-speech editor: a backspace right after an effect deletes the
 * whole effect (its text and its span) instead of one character of it.
 */
public class SpanInputConnection extends InputConnectionWrapper {
    private final TtaTextToAudioEditText editText;

    public SpanInputConnection(TtaTextToAudioEditText editText, InputConnection target, boolean mutable) {
        super(target, mutable);
        this.editText = editText;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL && deleteSpanBeforeCursor()) {
            return true;
        }
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // beforeLength 1 with afterLength 0 is a single backspace; larger deletions go through
        // untouched.
        if (beforeLength == 1 && afterLength == 0 && deleteSpanBeforeCursor()) {
            return true;
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    private boolean deleteSpanBeforeCursor() {
        Editable text = editText.getText();
        int cursor = editText.getSelectionStart();
        // With no text, the cursor at 0 or a selection, the normal deletion handles the key.
        if (text == null || cursor <= 0 || cursor != editText.getSelectionEnd()) {
            return false;
        }
        for (TtaTextToAudioSpan span : text.getSpans(cursor - 1, cursor, TtaTextToAudioSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // getSpans also returns spans that merely touch [cursor-1, cursor]; this test keeps
            // only one covering the previous character. For a span 3..7, cursor 7 deletes 3..7 but
            // cursor 3 does not.
            if (start < cursor && cursor <= end) {
                text.removeSpan(span);
                text.delete(start, end);
                return true;
            }
        }
        return false;
    }
}
