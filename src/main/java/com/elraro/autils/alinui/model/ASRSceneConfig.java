package com.elraro.autils.alinui.model;

import java.util.List;

/**
 * One scene of the ASR scene file (assets/asr_scene_config.json): its language types, each with the
 * languages offered and the app key the speech engine is started with.
 */
public class ASRSceneConfig {
    public String scene;
    public List<LangTypeCfg> items;

    public static class LangTypeCfg {
        public String lang_type;
        public List<AppKeyCfg> items;
    }

    public static class AppKeyCfg {
        public String lang;
        public String appkey;
    }
}
