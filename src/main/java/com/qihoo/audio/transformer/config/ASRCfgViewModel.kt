/*
 * Drives a three-level cascading picker of scene, language type and app-key entries read from
 * SceneConfigLoader. indexData holds the selected position at each level. The picker listeners
 * write new triples into it, and switchMap rebuilds the lower lists from it. loadConfig must run
 * first: it records which stored config (speech or file speech) is being edited and seeds
 * indexData from that config. saveConfig then maps the current triple back to an AsrConfig and
 * persists it.
 */
package com.qihoo.audio.transformer.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import norratra.AppContextProvider
import norratra.AsrConfig
import norratra.ConfigManager
import norratra.Logger
import norratra.PickerItem
import norratra.SceneConfigLoader
import com.elraro.autils.alinui.model.ASRSceneConfig
import com.elraro.usual.picker.SectionPicker
import com.qihoo.audio.transformer.config.ASRCfgFragment.JumpFrom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ASRCfgViewModel : ViewModel() {
    private val tag = "ASRCfgViewModel"
    val sceneListData = MutableLiveData<List<PickerItem>>()
    private var curScene = PickerItem()
    private var curLang = PickerItem()
    /**
     * Set only by loadConfig, yet read on both paths of saveConfig, so calling saveConfig before
     * loadConfig throws on the uninitialized lateinit property.
     */
    private lateinit var from :JumpFrom

    val indexData = MutableLiveData<Triple<Int, Int, Int>>()
    val secListData = indexData.switchMap { buildLangList(it) }
    val thdListData = indexData.switchMap { buildAppKeyList(it) }
    private fun buildLangList(index: Triple<Int, Int, Int>): LiveData<List<PickerItem>> {
        val cfg = SceneConfigLoader.load(AppContextProvider.getContext())
        val list = ArrayList<PickerItem>()
        // Each item records its position within this scene's list, so a later selection's index
        // can go straight into indexData.second.
        cfg[index.first].items.forEachIndexed { index, item: ASRSceneConfig.LangTypeCfg ->
            list.add(PickerItem().apply {
                value = item.lang_type
                this.index = index
            })
        }
        return MutableLiveData(list)
    }

    private fun buildAppKeyList(index: Triple<Int, Int, Int>): LiveData<List<PickerItem>> {
        val cfg = SceneConfigLoader.load(AppContextProvider.getContext())
        val list = ArrayList<PickerItem>()
        cfg[index.first].items[index.second].items.forEachIndexed { index, item: ASRSceneConfig.AppKeyCfg ->
            list.add(PickerItem().apply {
                value = item.lang
                this.index = index
            })
        }
        return MutableLiveData(list)
    }

    val scenePicker = SectionPicker.OnSelectedListener<PickerItem> { _, _, new ->
        curScene = new
        // Picking a scene resets the lower levels to their first entries, e.g. choosing scene 2
        // gives (2, 0, 0), since the old positions may not exist under the new scene.
        indexData.value = Triple(curScene.index, 0, 0)
    }

    val langPicker = SectionPicker.OnSelectedListener<PickerItem> { _, _, new ->
        curLang = new
        // Keeps the scene from indexData, falling back to the last picked scene only while
        // indexData is still null, and resets the app-key level to 0.
        indexData.value = Triple(indexData.value?.first ?: curScene.index, curLang.index, 0)
    }

    val appKeyPicker = SectionPicker.OnSelectedListener<PickerItem> { _, _, new ->
        indexData.value = Triple(indexData.value?.first ?: curScene.index, indexData.value?.second ?: curLang.index, new.index)
    }

    fun loadConfig(from: JumpFrom) {
        this.from = from
        // The config is read on the IO dispatcher, and the LiveData assignments after withContext
        // run back on viewModelScope's main dispatcher, where setting value is allowed.
        viewModelScope.launch {
            val asrConfig = if (from == JumpFrom.SPEECH) ConfigManager.getCurSpeechConfig() else ConfigManager.getCurFileSpeechConfig()
            // Each position defaults to 0 and stays there when no entry matches the stored config;
            // with several matches the last one wins, because the loops never stop early.
            var curScene = 0
            var curLang = 0
            var curCallLimit = 0
            val sceneList = ArrayList<PickerItem>()
            // Find the positions of the current config in each level of the scene list
            withContext(Dispatchers.IO) {
                val cfg = SceneConfigLoader.load(AppContextProvider.getContext())
                cfg.forEachIndexed { index, item ->
                    if (item.scene.equals(asrConfig.scene)) {
                        curScene = index
                    }
                    sceneList.add(PickerItem().apply {
                        value = item.scene
                        this.index = index
                    })
                }
                cfg[curScene].items.forEachIndexed { index, item ->
                    if (item.lang_type.equals(asrConfig.langType)) {
                        curLang = index
                    }
                }
                cfg[curScene].items[curLang].items.forEachIndexed { index, item ->
                    if (item.lang.equals(asrConfig.lang)) {
                        curCallLimit = index
                    }
                }
            }
            indexData.value = Triple(curScene, curLang, curCallLimit)
            sceneListData.value = sceneList
            Logger.info(tag, "tempCurASRCfg=$asrConfig,listIndex=${indexData.value}")
        }
    }

    fun saveConfig(): AsrConfig {
        // If indexData has no value yet, for example because loadConfig's coroutine has not
        // finished, the stored config for this slot is returned unchanged and nothing is saved.
        val index = indexData.value ?:let {
            Logger.e(tag, "saveConfig return")
            return if (from == JumpFrom.SPEECH) ConfigManager.getCurSpeechConfig() else ConfigManager.getCurFileSpeechConfig()
        }
        val cfg = SceneConfigLoader.load(AppContextProvider.getContext())
        // The triple is resolved against a fresh load of the scene config, and the triple itself
        // is kept in the result next to the resolved values.
        val cfgData = AsrConfig(
            cfg[index.first].scene,
            cfg[index.first].items[index.second].lang_type,
            cfg[index.first].items[index.second].items[index.third].lang,
            cfg[index.first].items[index.second].items[index.third].appkey, index)

        if (from == JumpFrom.SPEECH) {
            ConfigManager.saveCurSpeechConfig(cfgData)
        } else {
            ConfigManager.saveCurFileSpeechConfig(cfgData)
        }
        return cfgData
    }
}
