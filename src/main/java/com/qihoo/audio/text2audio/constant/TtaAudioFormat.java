/*
 * Lists the audio formats a synthesized file can take, each pairing a dot-prefixed file suffix
 * with an upper-case display name that the constructor stores and the final getters return
 * unchanged.
 */
package com.qihoo.audio.text2audio.constant;

/**
 * <p>
 * 音频格式枚举类<br>
 *      定义音频文件支持的多种格式类型<br>
 *      包括：PCM、MP3、WAV、M4A、AAC、AMR、FLAC、OGG、WMA、APE、AWB<br>
 * </p>
 */
public enum TtaAudioFormat {

    PCM(".pcm", "PCM"),
    MP3(".mp3", "MP3"),
    WAV(".wav", "WAV"),
    M4A(".m4a", "M4A"),
    AAC(".aac", "AAC"),
    AMR(".amr", "AMR"),
    FLAC(".flac", "FLAC"),
    OGG(".ogg", "OGG"),
    WMA(".wma", "WMA"),
    APE(".ape", "APE"),
    AWB(".awb", "AWB"),
    ;
    /** 格式后缀 */
    private final String suffix;
    /** 格式名称 */
    private final String formatName;

    TtaAudioFormat(String suffix, String formatName) {
        this.suffix = suffix;
        this.formatName = formatName;
    }

    // getter

    public final String getFormatName() {
        return this.formatName;
    }

    /**
     * The suffix already includes the leading dot, so it can be appended straight to a base file
     * name.
     */
    public final String getSuffix() {
        return this.suffix;
    }
}
