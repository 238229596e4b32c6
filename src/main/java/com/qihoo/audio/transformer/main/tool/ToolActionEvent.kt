package com.qihoo.audio.transformer.main.tool

/**
 * The tools of the app. tittle is the tool's name as the user sees it (tiles, screen titles, the
 * first part of output file names); page is the name its events are reported under.
 */
enum class ToolActionEvent(val tittle: String, val page: String) {
    NONE("", ""),
    LOC_RECORDER("录音机", "recorder"),
    RT_RECORDING_TO_TEXT("录音转文字", "record_text"),
    AUDIO_TO_TEXT("音频转文字", "audio_text"),
    TEXT_TO_AUDIO("文字转语音", "text_audio"),
    VIDEO_TO_TEXT("视频转文字", "video_text"),
    VIDEO_TO_AUDIO("视频转语音", "video_audio"),
    IMAGE_TO_TEXT("图片提取文字", "ocr"),
    SIMULTANEOUS("同声传译", "interpretation"),
    AUDIO_TRANSLATE("语音翻译", "audio_translation"),
    TEXT_TRANSLATE("文本翻译", "text_translation"),
    AUDIO_IMPORT("音频导入", "audio_import"),
    AUDIO_TOOLS("音频工具", "tool"),
    FILE_STOCK("文件", "file"),
    AUDIO_FORMAT_TRANSFORM("音频格式转换", "format"),
    AUDIO_COMBINE("音频合并", "merger"),
    AUDIO_TRIM("音频裁剪", "trim"),
    AUDIO_SPLIT("音频分割", "split"),
    AUDIO_NOISE_REDUCTION("音频降噪", "noise");

    /** Tools that work on video files. */
    fun isVideo(): Boolean = this == VIDEO_TO_TEXT || this == VIDEO_TO_AUDIO
}
