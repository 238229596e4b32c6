package norratra

import com.qihoo.audio.transformer.R

/**
 * The tabs of the import screen in page order: all, WeChat, QQ, WeChat Work, DingTalk (the paths MediaPathFilters
 * tells apart).
 */
class ImportTabConfig(val titleRes: Int, val iconRes: Int) {
    companion object {
        private val TABS = listOf(
            ImportTabConfig(StringIds.tabAll, R.drawable.import_tab_all),
            ImportTabConfig(StringIds.tabWeChat, R.drawable.import_tab_wechat),
            ImportTabConfig(StringIds.tabQq, R.drawable.import_tab_qq),
            ImportTabConfig(StringIds.tabWeixinWork, R.drawable.import_tab_weixin_work),
            ImportTabConfig(StringIds.tabDingTalk, R.drawable.import_tab_ding_talk)
        )

        fun getTabs(): List<ImportTabConfig> = TABS
    }
}
