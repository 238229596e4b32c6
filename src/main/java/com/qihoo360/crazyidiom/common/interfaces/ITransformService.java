/*
 * Service contract for creating, storing and removing transform tasks. It also maps feature
 * display names to type keys. Every mapping entry point, static, Companion and mapper alias alike,
 * ends in TransformTypeMapper.toApiType on the one shared INSTANCE. So changing that switch
 * changes all of them at once. InsertToDbDefaults fills in omitted insertToDb arguments before
 * delegating to the service.
 */
package com.qihoo360.crazyidiom.common.interfaces;

import android.content.Context;

import norratra.AudioModel;
import norratra.IBaseService;

public interface ITransformService extends IBaseService {
    /**
     * Interface field, so it is implicitly static and final and points at the single mapper
     * instance.
     */
    public static final TransformTypeMapper typeMapper = TransformTypeMapper.INSTANCE;

    AudioModel insertToDb(Context context, String title, String videoDuration, String size, int output);

    /**
     * Matches insertToDb's parameters, plus a file extension.
     */
    AudioModel createTask(Context context, String title, String videoDuration, String size, int output, String fileExt);

    void removeTask(Context context, long id);

    String getTaskTitle(Context context, String type, String fileName);

    /** Other forms callers use for typeMapper.toApiType. */
    static String mapFrom(String itemId) {
        return typeMapper.toApiType(itemId);
    }

    /**
     * Stateless holder whose toReportName gives the same result as typeMapper.toApiType.
     */
    Companion Companion = new Companion();

    final class Companion {
        public String toReportName(String itemId) {
            return typeMapper.toApiType(itemId);
        }
    }

    // Maps a feature's display name to its type key; unknown names are returned unchanged.
    public final class TransformTypeMapper {
        static final TransformTypeMapper INSTANCE = new TransformTypeMapper();

        /**
         * A private constructor keeps INSTANCE as the only mapper.
         */
        private TransformTypeMapper() {
        }

        /**
         * map, mapFrom and invoke are plain aliases of toApiType.
         */
        public final String map(String itemId) {
            return toApiType(itemId);
        }

        public final String mapFrom(String itemId) {
            return toApiType(itemId);
        }

        public final String invoke(String itemId) {
            return toApiType(itemId);
        }

        public final String toApiType(String itemId) {
            // A String switch throws NullPointerException on a null itemId. For example, "裁切"
            // gives "trim", and an unlisted "abc" gives "abc".
            switch (itemId) {
                case "录音转文字":
                    return "real_time_audio";
                case "录音":
                    return "audio";
                case "文字转语音":
                    return "text_audio";
                case "音频转文字":
                    return "audio_text";
                case "视频转文字":
                    return "video_text";
                case "图片转文字":
                    return "picture_text";
                case "视频转语音":
                    return "video_audio";
                case "裁切":
                    return "trim";
                case "转换":
                    return "convert";
                case "导入":
                    return "import";
                case "合并":
                    return "merger";
                case "分割":
                    return "split";
                case "同声":
                    return "voice";
                case "示例":
                    return "example";
                case "降噪":
                    return "noise";
                default:
                    return itemId;
            }
        }
    }

    // Fills in default arguments; each set bit of mask marks an omitted parameter.
    public static final class InsertToDbDefaults {
        /**
         * A non-null marker always throws. Bit 4 blanks videoDuration, bit 8 blanks size, and bit
         * 16 sets output to 1. For example, mask 24 blanks both strings but keeps output. Context
         * and title are never replaced.
         */
        public static AudioModel insertToDb(ITransformService service, Context context, String title, String videoDuration, String size, int output, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: insertToDb");
            }
            return service.insertToDb(context, title, (mask & 4) != 0 ? "" : videoDuration, (mask & 8) != 0 ? "" : size, (mask & 16) != 0 ? 1 : output);
        }
    }
}
