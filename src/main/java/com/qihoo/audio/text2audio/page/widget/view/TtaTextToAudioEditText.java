/*
 * An editor for text-to-speech input that stores each effect as a TtaTextToAudioSpan laid over the
 * content string it inserts. Sound effects and intervals go in at the cursor, a selected number is
 * replaced by a span carrying its reading, and polyphone spans from TtaPolyphoneTextView are
 * written back by position. applyIntervals adds pauses after punctuation and line breaks. Before
 * inserting, most paths check that the new span would not sit inside or overlap an existing one.
 * getConvertSSMLList passes the whole text to SsmlConverter.
 */
package com.qihoo.audio.text2audio.page.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import norratra.SpanInputConnection;
import norratra.SsmlConverter;
import norratra.ToastUtils;

import com.qihoo.audio.text2audio.object.TtaSoundEffect;
import com.qihoo.audio.text2audio.page.widget.spanner.TtaIntervalSpan;
import com.qihoo.audio.text2audio.page.widget.spanner.TtaNumberSpan;
import com.qihoo.audio.text2audio.page.widget.spanner.TtaPolyphoneSpan;
import com.qihoo.audio.text2audio.page.widget.spanner.TtaSoundEffectSpan;
import com.qihoo.audio.text2audio.page.widget.spanner.TtaTextToAudioSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public class TtaTextToAudioEditText extends AppCompatEditText {
    int maxLength = 0;

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Input method edits go through SpanInputConnection, which wraps the default connection.
        return new SpanInputConnection(this, super.onCreateInputConnection(outAttrs), false);
    }

    public TtaTextToAudioEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only appendText checks this limit; typing and span inserts are not measured against it.
        maxLength = 50000;
        //检测数字
        String regex = "^-?\\d+(\\.\\d+)?$";
        // Matches an optional minus sign, digits and an optional fraction: "-12.5" and "3" match,
        // while "1." and ".5" do not.
        numberPattern = Pattern.compile(regex);
    }

    /**
     * 用于断句的标点符号
     */
    ArrayList<String> punctuations = new ArrayList<String>(Arrays.asList(
            "。", "，", ",", "；", "！", "：", "？",
            ",", ";", "!", "～", "~", ":", "?"
    ));

    /**
     * 取得输入的段落
     */
    public final List<String> getConvertSSMLList() {
        return SsmlConverter.Companion.toSsmlList(getText());
    }

    /**
     * 在字符串指定位置插入音效
     */
    public final void insertSoundEffect(TtaSoundEffect effect) {
        // Inserts at the selection start. With text selected, the selection stays in place and the
        // effect goes before it.
        this.insertSpan(this.getSelectionStart(), (TtaTextToAudioSpan) (new TtaSoundEffectSpan(effect)));
    }

    private static int compareByStart(TtaPolyphoneSpan span1, TtaPolyphoneSpan span2) {
        // Equal starts compare as 0, a start of 0 sorts first, and otherwise starts sort
        // ascending. For example, starts 5, 0, 2 become 0, 2, 5.
        return span1.getStart() == span2.getStart() ? 0 : (span1.getStart() == 0 ? -1 : (span2.getStart() == 0 ? 1 : (span1.getStart() > span2.getStart() ? 1 : -1)));
    }

    /**
     * 在末尾另起一行追加文本，超过最大长度时不追加
     */
    public final boolean appendText(String content) {
        if (content == null || content.length() == 0) {
            return false;
        }
        CharSequence text = this.getText();
        // The test uses >=, so with 49,990 characters already present, 10 more are refused because
        // the total would reach 50,000.
        if ((text != null ? text.length() : 0) + content.length() >= maxLength) {
            return false;
        }
        CharSequence current = this.getText();
        // The newline is added only when text already exists, so the first append has no leading
        // blank line.
        if (current != null && current.length() != 0) {
            Editable ett = this.getText();
            if (ett != null) {
                ett.append("\n");
            }
        }
        Editable ett = this.getText();
        if (ett != null) {
            ett.append(content);
        }
        CharSequence result = this.getText();
        setSelection(result != null ? result.length() : 0);
        return true;
    }

    /**
     * 插入间隔
     */
    public final void insertInterval(int interval) {
        this.insertSpan(this.getSelectionStart(), (TtaTextToAudioSpan) (new TtaIntervalSpan(interval)));
    }

    /**
     * 检测位置是否落在已有span的内部
     */
    public final boolean isPositionInSpan(int index) {

        Spanned text = this.getText();
        if (text == null) {
            return false;
        }
        TtaTextToAudioSpan[] sp = this.getText() != null ?
                this.getText().getSpans(index, index, TtaTextToAudioSpan.class) : null;
        if (sp == null || sp.length == 0) {
            return false;
        }
        //已经有了样式，则不新建增加
        for (TtaTextToAudioSpan target : Arrays.asList(sp)) {
            int spanStart = text.getSpanStart(target);
            int spanEnd = text.getSpanEnd(target);
            // An index counts as inside only from spanStart + 1 through spanEnd - 1, so inserting
            // right at an edge is allowed. For a span over 3..8, indexes 3 and 8 pass, while 4 to
            // 7 are refused.
            if (spanStart + 1 <= index && index < spanEnd) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测指定范围是否含有其它被选中的文本片段
     */
    public final boolean hasSpanInRange(int str_len, int end_len) {
        Spanned text = this.getText();
        if (text == null) {
            return false;
        }
        //检测该位置上没有其它span类
        TtaTextToAudioSpan[] spans = this.getText() != null ?
                this.getText().getSpans(str_len, end_len, TtaTextToAudioSpan.class) : null;
        if (spans == null || (spans.length == 0)) {
            return false;
        }
        for (TtaTextToAudioSpan span : Arrays.asList(spans)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            //范围内已有span时，不再添加
            if (!(spanEnd <= str_len || spanStart >= end_len)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在字符串指定位置插入Span
     */
    public final void insertSpan(int index, TtaTextToAudioSpan span) {
        if (isPositionInSpan(index)) {
            ToastUtils.show(getContext(), "此处暂无法添加效果哦~");
            return;
        }
        Editable ett = this.getText();
        if (ett != null) {
            // The content is inserted first, and the span is then set over exactly those
            // characters. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
            ett.insert(index, span.getContent());
        }
        Spannable ed = this.getText();
        if (ed != null) {
            ed.setSpan(span, index, span.getContentLength() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    /**
     * 将选中的数字替换为带读法的数字span
     *
     * @param readStylePinyinString 数字的读法
     */
    public final void insertNumberSpan(String readStylePinyinString) {

        Spanned text = this.getText();
        if (text == null) {
            return;
        }
        int selectStart = this.getSelectionStart();
        int selectEnd = this.getSelectionEnd();
        CharSequence current = this.getText();
        String selected = current != null ? current.subSequence(selectStart, selectEnd).toString() : null;
        //检测选中的是不是数字
        if ((selected == null || (selected.length() == 0)) != true && numberPattern.matcher(selected).matches()) {
            //检测该位置上没有其它span类
            TtaTextToAudioSpan[] spans = this.getText() != null ?
                    this.getText().getSpans(selectStart, selectEnd, TtaTextToAudioSpan.class) : null;
            if (((spans == null || (spans.length == 0)) ? true : false) != true) {
                new ArrayList<>();

                // getSpans also returns spans that merely touch the selection. None of the four
                // tests match those, so only a real overlap aborts with the toast.
                for (TtaTextToAudioSpan existing : Arrays.asList(spans)) {

                    int spanStart = text.getSpanStart(existing);
                    int spanEnd = text.getSpanEnd(existing);
                    //与已设置的样式范围有重叠，退出
                    if ((spanStart >= selectStart && spanEnd <= selectEnd)
                            || ((spanStart <= selectStart && spanEnd > selectStart))
                            || ((spanStart < selectEnd && spanEnd >= selectEnd))
                            || ((spanStart <= selectStart && spanEnd >= selectEnd))
                    ) {
                        ToastUtils.show(getContext(), "此处暂无法添加效果哦~");
                        return;
                    }
                }
            }
            TtaTextToAudioSpan span = new TtaNumberSpan(selected, readStylePinyinString);
            Editable ett = this.getText();
            if (ett != null) {
                // The selected digits are replaced by the span content, whose length can differ
                // from the selection. For that reason the span end below comes from the content
                // length and not from selectEnd.
                ett.replace(selectStart, selectEnd, span.getContent());
            }
            Spannable ed = this.getText();
            if (ed != null) {
                ed.setSpan(span, selectStart, span.getContent().length() + selectStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            ToastUtils.show(getContext(), "需要先选中数字~");
        }

    }

    /**
     * 判断选中的字符串是否为数字
     */
    public final boolean isSelectionNumber() {
        int selectStart = this.getSelectionStart();
        int selectEnd = this.getSelectionEnd();
        CharSequence current = this.getText();
        String selected = current != null ? current.subSequence(selectStart, selectEnd).toString() : null;
        //检测选中的是不是数字
        return (selected == null || (selected.length() == 0)) != true && numberPattern.matcher(selected).matches();
    }

    /**
     * 按起始位置排序后，从后往前用多音字span替换原文本
     */
    public final void replacePolyphones(List<TtaPolyphoneSpan> spans) {
        //按照每个TtaPolyphoneSpan的起始位置进行排序
        Collections.sort(spans, (span1, span2) -> compareByStart(span1, span2));
        // The list is sorted in place by start, then walked from the highest start down. Each
        // replacement therefore only shifts text after it, and the stored starts still waiting are
        // unaffected. For example, replacing 5..6 with 8 characters leaves a span at 2 where it
        // was.
        for (int i = spans.size() - 1; -1 < i; i--) {
            TtaPolyphoneSpan span = spans.get(i);
            // Spans whose positions were never set or are reversed are skipped.
            if (span.isRangeValid()) {
                this.replaceWithSpan(span.getStart(), span.getEnd(), span);
            }
        }
    }

    /**
     * 替换原有的文本 Replace the original text
     * str_start选中开始坐标
     */
    public final void replaceWithSpan(int str_start, int end_start, TtaTextToAudioSpan span) {
        //检测该位置上没有其它span类

        if (hasSpanInRange(str_start, end_start)) {
            // An overlapping range is dropped without the toast that the other insert paths show.
            return;
        }

        Editable ett = this.getText();
        if (ett != null) {
            ett.replace(str_start, end_start, span.getContent());
        }
        Spannable ed = this.getText();
        if (ed != null) {
            ed.setSpan(span, str_start, span.getContent().length() + str_start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 在每个标点和换行符后面插入间隔span
     *
     * @param punctuationInterval 标点后的间隔，不大于0时不插入
     * @param word_select_len     换行后的间隔，不大于0时不插入
     */
    public final void applyIntervals(int punctuationInterval, int word_select_len) {
        Editable ett = this.getText();
        if (ett != null) {
            if (punctuationInterval > 0) {
                TtaTextToAudioSpan span;
                // Each search resumes just past the inserted interval content, so that content is
                // never rescanned and the loop moves forward. For "a,b", the comma is at 1, the
                // interval goes in at 2, and the next search starts at 2 plus the content length.
                for (int idx = StringsKt.indexOfAny(ett, punctuations, 0, false); idx >= 0;
                        idx = StringsKt.indexOfAny(ett, punctuations, idx + span.getContentLength(), false)) {
                    //在标点后面插入
                    idx++;
                    span = new TtaIntervalSpan(punctuationInterval);
                    ett.insert(idx, span.getContent());
                    ett.setSpan(span, idx, span.getContentLength() + idx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // This pass runs on the live Editable after the punctuation pass, so its positions
            // already include those insertions.
            if (word_select_len > 0) {
                TtaTextToAudioSpan span;
                for (int idx = StringsKt.indexOf(ett, "\n", 0, false); idx >= 0;
                        idx = StringsKt.indexOf(ett, "\n", idx + span.getContentLength(), false)) {
                    //在换行符后面插入
                    idx++;
                    span = new TtaIntervalSpan(word_select_len);
                    ett.insert(idx, span.getContent());
                    ett.setSpan(span, idx, span.getContentLength() + idx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Compiled once in the constructor and shared by insertNumberSpan and isSelectionNumber.
     */
    Pattern numberPattern;

}
