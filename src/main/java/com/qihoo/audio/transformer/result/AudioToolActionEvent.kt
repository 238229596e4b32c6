package com.qihoo.audio.transformer.result

/**
 * The tools of the result screen. In title mode (the record has a second text, its translation) the copy, edit and
 * translate tools work on that text, and their titles say so.
 */
enum class AudioToolActionEvent(private val title: String, private val titleModeTitle: String) {
    COPY_TEXT("复制文字", "复制译文"),
    EDIT_TEXT("编辑文字", "编辑译文"),
    TRANSLATE_TEXT("翻译文字", "翻译译文"),
    TEXT_SIZE("字号", "字号"),
    SHARE("分享", "分享");

    fun getTitle(titleEnabled: Boolean): String = if (titleEnabled) titleModeTitle else title
}
