package com.elraro.autils.alimt;

import com.aliyun.alimt20181012.MtServerStandIn;
import com.aliyun.alimt20181012.models.TranslateGeneralRequest;
import com.aliyun.alimt20181012.models.TranslateGeneralResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Machine translation: the languages offered by the pickers and the general translation call. The
 * Aliyun server can't be had, so requests go to its stand-in.
 */
public final class MtServiceManager {

    private MtServiceManager() {
    }

    /** Languages offered, with the label the dialog shows, the English name and the service code. */
    public enum TranslateList {
        Chinese("中文", "Chinese", "zh"),
        English("英语", "English", "en"),
        Japanese("日语", "Japanese", "ja"),
        Korean("韩语", "Korean", "ko"),
        French("法语", "French", "fr"),
        German("德语", "German", "de"),
        Spanish("西班牙语", "Spanish", "es"),
        Russian("俄语", "Russian", "ru"),
        Italian("意大利语", "Italian", "it"),
        Portuguese("葡萄牙语", "Portuguese", "pt"),
        Arabic("阿拉伯语", "Arabic", "ar"),
        Thai("泰语", "Thai", "th"),
        Vietnamese("越南语", "Vietnamese", "vi");

        public final String label;
        public final String enName;
        public final String code;

        TranslateList(String label, String enName, String code) {
            this.label = label;
            this.enName = enName;
            this.code = code;
        }
    }

    /** A picker row: name is the label shown, code the service code. */
    public static class Language {
        private String name;
        private String englishName;
        private String code;
        private int icon;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEnglishName() {
            return englishName;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }

    /** A chosen language as the screens keep it: code is the label shown, name the English name, title the service code. */
    public static class LanguageInfo {
        private String code;
        private String name;
        private String title;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static List<Language> getLanguages() {
        List<Language> list = new ArrayList<>();
        for (TranslateList item : TranslateList.values()) {
            Language language = new Language();
            language.setName(item.label);
            language.setEnglishName(item.enName);
            language.setCode(item.code);
            list.add(language);
        }
        return list;
    }

    /** Blocking; call it off the main thread. body.code is 200 with body.data.translated, or an error code. */
    public static TranslateGeneralResponse translateGeneral(TranslateGeneralRequest request) {
        return MtServerStandIn.translateGeneral(request);
    }
}
