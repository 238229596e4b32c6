/*
 * Holds the user's text-to-speech choices (speaker, speed, volume, pitch, background volume and
 * output format) as a serializable bean, and turns them into the string parameter map used for
 * synthesis. Every integer level starts at 5. getSoundSettings reads only speaker, speed, volume
 * and pitch, while bgVolume and format are just stored and exposed through their getters.
 */
package com.qihoo.audio.text2audio.convert;

import android.text.TextUtils;

import com.elraro.autils.alinui.model.TtaSpeakerBean;
import com.qihoo.audio.text2audio.constant.TtaAudioFormat;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * 文字转语音参数
 * </p>
 */
public final class RecordTextToAudioParams implements Serializable {

    /** 背景音音量，默认5 */
    private int bgVolume = 5;
    /** 音调，默认5 */
    private int pitch = 5;
    /** 语速，默认5 */
    private int speed = 5;
    /** 音量，默认5 */
    private int volume = 5;
    /** 发音人 */
    private TtaSpeakerBean.DataBean speaker;
    /** 合成音频文件格式 */
    private TtaAudioFormat format = TtaAudioFormat.MP3;

    /**
     * 获取文字合成音频时的参数
     */
    public final Map<String, String> getSoundSettings() {
        // LinkedHashMap keeps the keys in the order they are put, so callers see the same
        // parameter order on every call.
        Map<String, String> params = new LinkedHashMap<>();
        // The "0.0" pattern yields exactly one decimal digit, e.g. speed 7 gives 7 * 0.2 =
        // 1.4000000000000001, formatted as "1.4", and the default 5 gives "1.0".
        NumberFormat numberFormat = new DecimalFormat("0.0");

        // The sample rate is fixed here and does not depend on any field.
        params.put("sample_rate", "16000");
        // 发音人，未设置时使用默认发音人
        params.put("font_name", speaker != null ?
                TextUtils.isEmpty(speaker.getCode()) ? "xiaoyun" : speaker.getCode() : "xiaoyun");
        // 开启字幕
        params.put("enable_subtitle", "1");
        // ①语速
        params.put("speed_level", numberFormat.format(speed * 0.2));
        // ②音量
        params.put("volume", numberFormat.format(volume * 0.2));
        // ③音调
        params.put("pitch_level", String.valueOf(pitch * 10 - 50));
        // Pitch maps linearly around the default, e.g. 5 gives "0", 0 gives "-50" and 10 gives
        // "50".
        return params;
    }

    // getter & setter

    public final void setBgVolume(int bgVolume) {
        this.bgVolume = bgVolume;
    }

    public final void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public final TtaSpeakerBean.DataBean getSpeaker() {
        return speaker;
    }

    public final void setSpeaker(TtaSpeakerBean.DataBean speaker) {
        this.speaker = speaker;
    }

    public final TtaAudioFormat getFormat() {
        return format;
    }

    public final void setFormat(TtaAudioFormat format) {
        this.format = format;
    }

    public final int getSpeed() {
        return speed;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public final int getVolume() {
        return volume;
    }

    public final void setVolume(int volume) {
        this.volume = volume;
    }

    public final int getBgVolume() {
        return bgVolume;
    }

    public final int getPitch() {
        return pitch;
    }
}
