// Stand-in for the Aliyun machine-translation server (general translation), which can't be had: no served
// package translates these pairs. It answers TranslateGeneralRequest (SDK com.aliyun:alimt20181012) in the
// response shape of the real server, deterministically from the input: the translation is the source text
// tagged with the language pair, e.g. "[zh->en] 你好". Codes: 200 ok, 10005 unsupported pair, 10006
// language of the text not recognised ("auto"), 10008 text over 5000 characters, 10001 empty text.
package com.aliyun.alimt20181012;

import com.aliyun.alimt20181012.models.TranslateGeneralRequest;
import com.aliyun.alimt20181012.models.TranslateGeneralResponse;
import com.aliyun.alimt20181012.models.TranslateGeneralResponseBody;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class MtServerStandIn {
    private static final Set<String> LANGUAGES = new HashSet<>(Arrays.asList(
            "zh", "en", "ja", "ko", "fr", "de", "es", "ru", "it", "pt", "ar", "th", "vi"));

    private MtServerStandIn() {
    }

    public static TranslateGeneralResponse translateGeneral(TranslateGeneralRequest request) {
        TranslateGeneralResponseBody body = new TranslateGeneralResponseBody().setRequestId(UUID.randomUUID().toString());
        String text = request.getSourceText();
        String source = request.getSourceLanguage();
        String target = request.getTargetLanguage();
        if (text == null || text.trim().isEmpty()) {
            body.setCode(10001).setMessage("source text is empty");
        } else if (text.length() > 5000) {
            body.setCode(10008).setMessage("source text too long");
        } else if ("auto".equals(source) && detect(text) == null) {
            body.setCode(10006).setMessage("language of the source text not recognised");
        } else if (!LANGUAGES.contains(target) || !("auto".equals(source) || LANGUAGES.contains(source))) {
            body.setCode(10005).setMessage("unsupported language pair " + source + "->" + target);
        } else {
            String from = "auto".equals(source) ? detect(text) : source;
            String translated = from.equals(target) ? text : "[" + from + "->" + target + "] " + text;
            body.setCode(200).setMessage("success").setData(new TranslateGeneralResponseBody.TranslateGeneralResponseBodyData()
                    .setTranslated(translated).setWordCount(String.valueOf(text.length())));
        }
        return new TranslateGeneralResponse().setHeaders(new HashMap<>()).setBody(body);
    }

    /** Language of the text by its script (kana before Han, so Japanese with kanji is "ja"); null when it holds no letters. */
    static String detect(String text) {
        Set<Character.UnicodeScript> seen = new HashSet<>();
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            seen.add(Character.UnicodeScript.of(text.codePointAt(i)));
        }
        Object[][] order = {
                {Character.UnicodeScript.HIRAGANA, "ja"}, {Character.UnicodeScript.KATAKANA, "ja"},
                {Character.UnicodeScript.HANGUL, "ko"}, {Character.UnicodeScript.HAN, "zh"},
                {Character.UnicodeScript.CYRILLIC, "ru"}, {Character.UnicodeScript.ARABIC, "ar"},
                {Character.UnicodeScript.THAI, "th"}, {Character.UnicodeScript.LATIN, "en"}};
        for (Object[] o : order) {
            if (seen.contains(o[0])) {
                return (String) o[1];
            }
        }
        return null;
    }
}
