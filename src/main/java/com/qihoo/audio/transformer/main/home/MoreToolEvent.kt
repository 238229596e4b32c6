package com.qihoo.audio.transformer.main.home

/**
 * The actions of the more-tools dialog of a record; title is the label shown for each.
 */
enum class MoreToolEvent(val title: String) {
    MORE_CUT("裁剪"),
    MORE_SPLIT("分割"),
    MORE_RENAME("重命名"),
    MORE_DELETE("删除"),
    MORE_FORMAT("格式转换"),
    MORE_SHARE_AUDIO("分享音频"),
    MORE_SHARE_TEXT("分享文字"),
    MORE_TRANSLATE("翻译"),
    MORE_NONE("取消"),
}
