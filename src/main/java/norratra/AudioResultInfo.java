/*
 * Holds the metadata of one converted audio result and opens the result screen for it. equals and
 * hashCode rest on sourcePath and title alone. getHashId derives a separate long from the title,
 * caches it, and passes it to the result activity as an intent extra.
 */
package norratra;

import android.content.Context;
import android.content.Intent;

import com.qihoo.audio.transformer.result.AudioChangeResultActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AudioResultInfo {
    /**
     * Set only through the full constructors and has no getter, yet it is one of the two fields
     * that define equality.
     */
    private String sourcePath;

    /**
     * 0 marks the id as not yet computed; getHashId fills it on first use.
     */
    private long hashId = 0L;

    private String outputPath;

    private String title;

    private long fileSize;

    private String format;

    private long startTime;

    private long endTime;

    private long duration;

    private int channels;

    private String tag;

    private String note;

    private int bitrate;

    public final void launchResultActivity(Context context) {
        Intent intent = new Intent();
        // The activity receives only the id under "extra_audio_data", not the object itself.
        intent.putExtra("extra_audio_data", this.getHashId());
        intent.setClass(context, AudioChangeResultActivity.class);
        context.startActivity(intent);
    }

    public long getHashId() {
        // A digest whose hashCode is exactly 0 is recomputed on every call, because 0 also means
        // "not computed".
        if (this.hashId == 0L){
            // The int hashCode is widened to long, so the id stays within int range.
            hashId = StringDigest.digest(this.title).hashCode();
        }
        return hashId;
    }

    public final long getDuration() {
        return duration;
    }

    public final String getOutputPath() {
        return outputPath;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public final void setChannels(int channels) {
        this.channels = channels;
    }

    public final void setFormat(String format) {
        this.format = format;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public AudioResultInfo() {
    }

    public AudioResultInfo(String sourcePath, long duration, String outputPath, String title, long fileSize, String format, long startTime, long endTime, int channels, String tag, String note, int bitrate) {
        this.sourcePath = sourcePath;
        this.duration = duration;
        this.outputPath = outputPath;
        this.title = title;
        this.fileSize = fileSize;
        this.format = format;
        this.startTime = startTime;
        this.endTime = endTime;
        this.channels = channels;
        this.tag = tag;
        this.note = note;
        this.bitrate = bitrate;
    }

    /**
     * Bits of {@code i} mark arguments that fall back to their defaults.
     */
    public AudioResultInfo(String sourcePath, long duration, String outputPath, String title, long fileSize, String format, long startTime, long endTime, int channels, String tag, String note, int bitrate, int i, DefaultConstructorMarker marker) {
        // Each set bit replaces one argument with 0 or null; for example, i = 6 clears duration
        // and outputPath. Bit 1 is never tested, so sourcePath always passes through.
        this(sourcePath,
                (i & 2) != 0 ? 0L : duration,
                (i & 4) != 0 ? null : outputPath,
                (i & 8) != 0 ? null : title,
                (i & 16) != 0 ? 0L : fileSize,
                (i & 32) != 0 ? null : format,
                (i & 64) != 0 ? 0L : startTime,
                (i & 128) == 0 ? endTime : 0L,
                (i & 256) != 0 ? 0 : channels,
                (i & 512) != 0 ? null : tag,
                (i & 1024) != 0 ? null : note,
                (i & 2048) == 0 ? bitrate : 0);
    }

    /**
     * Two results with the same sourcePath and title are equal even when their paths, sizes or
     * times differ.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof AudioResultInfo
                && EqualityUtils.areEqual(this.sourcePath, ((AudioResultInfo) obj).sourcePath)
                && EqualityUtils.areEqual(this.title, ((AudioResultInfo) obj).title);
    }

    /**
     * Combines the equals fields as 31 * hash(sourcePath) + hash(title), so equal objects always
     * get equal hashes.
     */
    @Override
    public int hashCode() {
        // sourcePath and title may both be null.
        int result = (this.sourcePath != null ? this.sourcePath.hashCode() : 0) * 31;
        String str = this.title;
        return result + (str != null ? str.hashCode() : 0);
    }
}
