package norratra;

import kotlin.Triple;

/**
 * The recognition settings chosen in the ASR config sheet (scene, language type, language and the app
 * key the speech engine starts with), kept as JSON by ConfigManager. The defaults are the first entry
 * of assets/asr_scene_config.json.
 */
public class AsrConfig {
    public String scene = "通用";
    public String langType = "英语";
    public String lang = "美式英语";
    public String appkey = "en-us";
    public String name;
    public Triple<Integer, Integer, Integer> index;

    public AsrConfig() {
    }

    public AsrConfig(String scene, String langType, String lang, String appkey, Triple<Integer, Integer, Integer> index) {
        this.scene = scene;
        this.langType = langType;
        this.lang = lang;
        this.appkey = appkey;
        this.index = index;
    }

    /** The app key the speech engine is started with. */
    public String getLanguage() {
        return appkey;
    }

    /** Describes the choice for the statistics. */
    public String eventAttr() {
        return scene + "_" + langType + "_" + lang;
    }

    @Override
    public String toString() {
        return "AsrConfig{scene=" + scene + ", langType=" + langType + ", lang=" + lang + ", appkey=" + appkey + ", name=" + name + "}";
    }
}
