/*
 * Shares one instance that holds the list of editor spans passed between the editor and the
 * polyphone page, and looks up a character's readings through pinyin4j. getSpans, setSpans and
 * clear are synchronized on the instance, so both sides see the same list. getReadings touches no
 * shared list and only uses the two output formats set up in the constructor.
 */
package norratra;

import com.qihoo.audio.text2audio.page.widget.spanner.TtaPolyphoneSpan;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Readings of polyphonic characters (from pinyin4j) and the readings the polyphone page hands back
 * to the editor.
 */
public final class PolyphoneManager {
    public static final PolyphoneManager INSTANCE = new PolyphoneManager();

    /**
     * valueFormat gives numbered tones with v for ü, as in "lv4"; displayFormat gives tone marks
     * with ü, which pinyin4j accepts only together with WITH_U_UNICODE.
     */
    private final HanyuPinyinOutputFormat valueFormat = new HanyuPinyinOutputFormat();
    private final HanyuPinyinOutputFormat displayFormat = new HanyuPinyinOutputFormat();
    private List<TtaPolyphoneSpan> spans;

    private PolyphoneManager() {
        valueFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        valueFormat.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
        valueFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        displayFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        displayFormat.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        displayFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
    }

    public synchronized List<TtaPolyphoneSpan> getSpans() {
        return spans;
    }

    public synchronized void setSpans(List<TtaPolyphoneSpan> spans) {
        this.spans = spans;
    }

    public synchronized void clear() {
        spans = null;
    }

    /**
     * The distinct readings of a character: [0] the SSML values ("hang2"), [1] the same readings
     * with tone marks ("háng"). Null when the character has fewer than two readings.
     */
    public String[][] getReadings(char character) {
        String[] values;
        String[] displays;
        try {
            // pinyin4j returns null for a character without readings, which ends in the null check
            // below.
            values = PinyinHelper.toHanyuPinyinStringArray(character, valueFormat);
            displays = PinyinHelper.toHanyuPinyinStringArray(character, displayFormat);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
        // Both arrays are read by index as one list of readings, so arrays of different length are
        // refused.
        if (values == null || displays == null || values.length != displays.length) {
            return null;
        }
        // The LinkedHashMap drops repeated values and keeps first-seen order: for values
        // ["hang2","xing2","hang2"] it keeps hang2 and xing2, each with the display of its first
        // occurrence.
        Map<String, String> readings = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i++) {
            if (!readings.containsKey(values[i])) {
                readings.put(values[i], displays[i]);
            }
        }
        // One distinct reading means the character is not polyphonic.
        if (readings.size() < 2) {
            return null;
        }
        // Keys and values come from the same map, so index i of both arrays is the same reading.
        return new String[][]{readings.keySet().toArray(new String[0]),
                new ArrayList<>(readings.values()).toArray(new String[0])};
    }
}
