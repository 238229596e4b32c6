/*
 * onCreate wraps each Han character that PolyphoneManager knows readings for in a
 * PolyphoneCharSpan whose click comes back to onCharClick. That opens a PolyphoneDialog, and a
 * listed choice, a typed reading and a close all end in setReading, which changes the text view.
 * Confirm copies the text view's spans into PolyphoneManager before RESULT_OK; back finishes with
 * no result set.
 */
package com.qihoo.audio.text2audio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import androidx.annotation.Nullable;

import norratra.PinyinInputDialog;
import norratra.PolyphoneCharSpan;
import norratra.PolyphoneDialog;
import norratra.PolyphoneManager;
import norratra.TextCache;

import com.qihoo.audio.text2audio.page.widget.TtaPolyphoneTextView;
import com.qihoo.audio.transformer.R;
import com.qihoo360.crazyidiom.base.activity.BaseActivity;

/**
 * Polyphone page: shows the editor's text (from TextCache) with every polyphonic character
 * marked. Tapping one lists its readings; the chosen reading applies to every occurrence of that
 * character, "自定义读音" takes a typed reading and "恢复默认" drops it. Done hands the readings to
 * PolyphoneManager and returns RESULT_OK.
 */
public class TtaPolyphoneActivity extends BaseActivity implements PolyphoneCharSpan.OnCharClickListener {
    private TtaPolyphoneTextView textView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tta_polyphone);
        textView = findViewById(R.id.tta_polyphone_text);
        findViewById(R.id.tta_polyphone_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tta_polyphone_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spans are read from the text view at confirm time, so every reading set
                // through setReading since onCreate is included.
                PolyphoneManager.INSTANCE.setSpans(textView.getTTASpannable());
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        // A null cached text gives an empty page with no spans.
        String text = TextCache.INSTANCE.getText();
        SpannableString content = new SpannableString(text != null ? text : "");
        // Scans one UTF-16 char at a time, so characters outside the BMP are never marked; each
        // span covers one char, e.g. two marked characters at the start give spans [0,1) and
        // [1,2).
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN && PolyphoneManager.INSTANCE.getReadings(c) != null) {
                content.setSpan(new PolyphoneCharSpan(c, this), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(content);
    }

    @Override
    public void onCharClick(PolyphoneCharSpan span) {
        char character = span.getCharacter();
        // Readings are looked up again at click time; null means no dialog is shown.
        String[][] readings = PolyphoneManager.INSTANCE.getReadings(character);
        if (readings == null) {
            return;
        }
        PolyphoneDialog dialog = new PolyphoneDialog(this);
        dialog.setCharacter(character);
        // Needs at least two rows in the lookup; they go to setData as its two lists, and the
        // span's current pinyin marks the selection.
        dialog.setData(readings[0], readings[1]);
        dialog.setSelectedText(span.getPinyin());
        dialog.setListener(new PolyphoneDialog.OnSelectListener() {
            @Override
            public void onSelect(String text, String pinyin, boolean custom) {
                if (custom) {
                    inputReading(character);
                } else {
                    setReading(character, text, pinyin);
                }
            }

            @Override
            public void onClose() {
                // A close is not a no-op: it goes through setReading with both values null, so it
                // reaches the text view for this character.
                setReading(character, null, null);
            }
        });
        dialog.show();
    }

    private void inputReading(char character) {
        PinyinInputDialog dialog = new PinyinInputDialog(this);
        dialog.setConfirmListener(new PinyinInputDialog.ConfirmListener() {
            @Override
            public void onConfirm(String input, boolean isModeNear) {
                // A typed reading is used as both the display text and the pronunciation;
                // isModeNear is not read.
                setReading(character, input, input);
            }
        });
        dialog.show();
    }

    private void setReading(char character, String pinyin, String polyphone) {
        textView.updatePronunciation(character, pinyin, polyphone);
        // invalidate redraws the view so the changed reading shows at once.
        textView.invalidate();
    }
}
