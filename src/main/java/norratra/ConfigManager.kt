/*
 * Holds two AsrConfig values, a current one and one for files, and persists each as Gson JSON
 * under its own SpCache key. The init block restores both when the object is first accessed, and
 * keeps a fresh AsrConfig when the stored string is empty. Each save call replaces the in-memory
 * value first and then writes the JSON.
 */
package norratra

import android.text.TextUtils

object ConfigManager {

    private const val TAG = "ConfigManager"

    private var curSpeechConfig: AsrConfig =AsrConfig()

    /**
     * The file config's default differs only in its name field, and a stored value replaces it.
     */
    private var curFileSpeechConfig: AsrConfig = AsrConfig().apply { name = "常用" }

    fun getCurSpeechConfig() = curSpeechConfig

    fun getCurFileSpeechConfig() = curFileSpeechConfig

    init {
        initSpeechDefaultCfg()
    }

    private fun initSpeechDefaultCfg() {
        // The empty-string default means nothing has been saved yet, so the field keeps its
        // initial AsrConfig.
        val s = SpCache.getString("nui_cur_speech_cfg","") as String
        if(!TextUtils.isEmpty(s)){
            curSpeechConfig = GsonUtils.getInstance().fromJson(s, AsrConfig::class.java)
        }
        Logger.log(TAG,"initSpeechDefaultCfg curSpeechConfig=${curSpeechConfig}")
        val s1 = SpCache.getString("nui_cur_file_speech_cfg","") as String
        if(!TextUtils.isEmpty(s1)){
            curFileSpeechConfig = GsonUtils.getInstance().fromJson(s1, AsrConfig::class.java)
        }
        Logger.log(TAG,"initSpeechDefaultCfg curFileSpeechConfig=${curFileSpeechConfig}")
    }

    fun saveCurFileSpeechConfig(config: AsrConfig){
        Logger.log(TAG,"saveCurFileSpeechConfig config=${config}")
        curFileSpeechConfig = config
        val json = GsonUtils.getInstance().toJson(config)
        SpCache.putString("nui_cur_file_speech_cfg",json)
    }

    fun saveCurSpeechConfig(config: AsrConfig){
        Logger.log(TAG,"saveCurSpeechConfig config=${config}")
        curSpeechConfig = config
        val json = GsonUtils.getInstance().toJson(config)
        SpCache.putString("nui_cur_speech_cfg",json)
    }

}
