package norratra;

import com.qihoo.audio.text2audio.constant.TtaAudioFormat;

/**
 * Finds the audio format of a path from its suffix, in any letter case; null when no format has that suffix.
 */
public final class AudioFormatResolver {
    public static final AudioFormatResolver INSTANCE = new AudioFormatResolver();

    private AudioFormatResolver() {
    }

    public TtaAudioFormat getFormat(String path) {
        if (path == null) {
            return null;
        }
        for (TtaAudioFormat format : TtaAudioFormat.values()) {
            if (path.toLowerCase().endsWith(format.getSuffix())) {
                return format;
            }
        }
        return null;
    }
}
