/*
 * SynthesisManager calls run on its worker thread. run calls synthesize, which writes each segment
 * through writeSegment, speakText (speech via SynthesisManager.speak) and writeEffect into one
 * temporary PCM file, then converts or mixes it with FFmpeg into the output. cancelled is checked
 * before the run, between segments and after synthesis. The matches methods and isSameAs compare a
 * task's inputs with new ones, so a caller can reuse result instead of synthesizing again.
 */
package norratra;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.audio.text2audio.constant.TtaAudioFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One synthesis: the SSML segments of a text, spoken piece by piece (breaks become silence, sound
 * events the effect's sound), joined into 16 kHz mono PCM, mixed with the background music when
 * there is one and written in the chosen format through FFmpeg. Mode 1 writes a new file among the
 * app's outputs, mode 0 (preview) a file in the cache. The listener hears the progress from 0 to
 * 1, then the result and the mode, or null on a failure.
 */
public class SynthesisTask {
    /**
     * Group 1 captures a break in milliseconds, group 2 a sound event's escaped src; any other tag
     * stays in the spoken text.
     */
    private static final Pattern SPECIAL = Pattern.compile("<break time=\"(\\d+)ms\"/>|<soundEvent src=\"([^\"]*)\"/>");
    // 16000 samples of 2 bytes a second.
    private static final int BYTES_PER_MS = 32;

    private final List<String> segments;
    private final String text;
    private final TtaAudioFormat format;
    private final int mode;
    private final Map<String, String> settings;
    /**
     * Must be set before run, which calls it without a null check.
     */
    private Listener listener;
    private BgmTrack bgmTrack;
    private int bgVolume;
    /**
     * Volatile because cancel and isFinished are called from SynthesisManager on other threads
     * while run works.
     */
    private volatile boolean cancelled;
    private volatile boolean finished;
    /**
     * Set only when a synthesis succeeds, together with finished.
     */
    private AudioResultInfo result;

    public SynthesisTask(List<String> segments, String text, TtaAudioFormat format, int mode, Map<String, String> settings) {
        this.segments = segments;
        this.text = text;
        this.format = format;
        this.mode = mode;
        this.settings = settings;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setBgmTrack(BgmTrack bgmTrack) {
        this.bgmTrack = bgmTrack;
    }

    public void setBgVolume(int bgVolume) {
        this.bgVolume = bgVolume;
    }

    public boolean isFinished() {
        return finished;
    }

    public AudioResultInfo getResult() {
        return result;
    }

    public boolean matchesText(String text) {
        return TextUtils.equals(this.text, text);
    }

    public boolean matchesFormat(TtaAudioFormat format) {
        return this.format == format;
    }

    public boolean matchesSoundSettings(Map<String, String> settings) {
        // Map.equals is true for the same keys and values in any order.
        return this.settings.equals(settings);
    }

    /**
     * volume is the background volume setting scaled by 0.2, as the editor passes it.
     */
    public boolean matchesBgm(BgmTrack track, float volume) {
        // Two nulls match; exactly one null does not.
        if (bgmTrack == null || track == null) {
            return bgmTrack == track;
        }
        // The float comparison is exact: bgVolume 3 gives 3 * 0.2F, which equals a volume computed
        // the same way.
        return TextUtils.equals(bgmTrack.getUrl(), track.getUrl()) && bgmTrack.getVolume() == track.getVolume()
                && bgVolume * 0.2F == volume;
    }

    public boolean isSameAs(SynthesisTask other) {
        // Passing other.bgVolume * 0.2F lets matchesBgm compare volumes computed the same way on
        // both sides.
        return other != null && mode == other.mode && segments.equals(other.segments) && matchesText(other.text)
                && matchesFormat(other.format) && matchesSoundSettings(other.settings)
                && matchesBgm(other.bgmTrack, other.bgVolume * 0.2F);
    }

    void cancel() {
        cancelled = true;
    }

    void run(SynthesisManager manager) {
        // A task cancelled while still queued reports cancellation without touching the engine.
        if (cancelled) {
            listener.onSynthesisCancelled();
            return;
        }
        AudioResultInfo info = null;
        try {
            info = synthesize(manager);
        } catch (Exception e) {
            info = null;
        }
        // Cancellation takes precedence: even when synthesize produced a file, the listener hears
        // only onSynthesisCancelled and result stays unset.
        if (cancelled) {
            listener.onSynthesisCancelled();
            return;
        }
        if (info != null) {
            result = info;
            // finished is set only on success; a failed task stays unfinished.
            finished = true;
            listener.onSynthesisProgress(1F);
        }
        listener.onSynthesisDone(info, mode);
    }

    private AudioResultInfo synthesize(SynthesisManager manager) throws IOException {
        // ensureInit starts the engine if needed; if that fails, the task reports null.
        if (!manager.ensureInit()) {
            return null;
        }
        Context context = AppContextProvider.getContext();
        File work = new File(context.getCacheDir(), "tta");
        work.mkdirs();
        // One timestamp names the PCM, WAV and preview of a run, so its files belong together.
        String stamp = String.valueOf(System.currentTimeMillis());
        File speech = new File(work, "speech_" + stamp + ".pcm");
        try {
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(speech))) {
                for (int i = 0; i < segments.size(); i++) {
                    if (cancelled || !writeSegment(manager, segments.get(i), out, work)) {
                        // Returning here closes the stream, and the outer finally deletes the
                        // partial PCM.
                        return null;
                    }
                    // The count is segments.size() + 1, leaving the last step to the conversion:
                    // with 3 segments progress goes 0.25, 0.5, 0.75, and run reports 1 on success.
                    listener.onSynthesisProgress((i + 1F) / (segments.size() + 1));
                }
            }
            long pcmBytes = speech.length();
            // With no audio at all, for example only unspeakable text, or a late cancel, the task
            // ends without conversion.
            if (pcmBytes == 0 || cancelled) {
                return null;
            }
            // Mode 1 passes the suffix without its first character; the preview name appends the
            // whole suffix.
            String output = mode == 1
                    ? TransformHelper.INSTANCE.createFilePath(context, "文字转语音", format.getSuffix().substring(1))
                    : new File(work, "preview_" + stamp + format.getSuffix()).getPath();
            // An estimate from the raw size, for example 320000 bytes / 32 = 10000 ms, replaced
            // below by the probed duration when there is one.
            long durationMs = pcmBytes / BYTES_PER_MS;
            AudioConverter converter = AudioConverter.INSTANCE;
            String bgmPath = bgmTrack != null ? bgmTrack.getPath() : null;
            boolean ok;
            // Background music is mixed in only when its path names an existing file; otherwise
            // the speech is converted alone.
            if (bgmPath != null && new File(bgmPath).isFile()) {
                File speechWav = new File(work, "speech_" + stamp + ".wav");
                // Track volume / 1024 times the scaled setting: track volume 512 and bgVolume 5
                // give 0.5 × 1.0 = 0.5.
                float loopVolume = bgmTrack.getVolume() / 1024F * (bgVolume * 0.2F);
                // The raw PCM becomes a WAV first, then is mixed with the music at speech volume
                // 1.0; the && skips the mix when that first conversion fails.
                ok = ffmpeg(converter.buildConvertCommand(speech.getPath(), speechWav.getPath()))
                        && ffmpeg(converter.buildMixCommand(speechWav.getPath(), 1.0F, bgmPath, loopVolume, durationMs, output));
                // The intermediate WAV is deleted whether or not the mix succeeded.
                speechWav.delete();
            } else {
                ok = ffmpeg(converter.buildConvertCommand(speech.getPath(), output));
            }
            if (!ok) {
                // Removes any partial output of the failed conversion.
                new File(output).delete();
                return null;
            }
            long probed = converter.probeDurationMs(output);
            // A probe result of 0 or less keeps the PCM estimate.
            if (probed > 0) {
                durationMs = probed;
            }
            return new AudioResultInfo(output, durationMs, output, output, new File(output).length(),
                    format.getFormatName(), 0L, durationMs, 1, null, null, 0);
        } finally {
            // The PCM is deleted on every exit, including early returns and exceptions.
            speech.delete();
        }
    }

    /**
     * Text between the breaks and sound events is spoken; a break adds silence, a sound event the
     * effect decoded to PCM (an effect that can't be read is left out).
     */
    private boolean writeSegment(SynthesisManager manager, String ssml, OutputStream out, File work) throws IOException {
        String body = ssml.trim();
        // Strips one outer speak wrapper so the body can be split at matches; speakText wraps each
        // piece again.
        if (body.startsWith("<speak>")) {
            body = body.substring("<speak>".length());
        }
        if (body.endsWith("</speak>")) {
            body = body.substring(0, body.length() - "</speak>".length());
        }
        Matcher matcher = SPECIAL.matcher(body);
        int last = 0;
        while (matcher.find()) {
            // Text before each match is written first, keeping the order: 'A<break
            // time="500ms"/>B' writes speech A, 16000 zero bytes, then speech B.
            if (!speakText(manager, body.substring(last, matcher.start()), out)) {
                return false;
            }
            if (matcher.group(1) != null) {
                // Silence is zero bytes, 32 of them per millisecond.
                out.write(new byte[Integer.parseInt(matcher.group(1)) * BYTES_PER_MS]);
            } else {
                // The src is turned back from its XML entities before it is resolved to a file.
                writeEffect(unescape(matcher.group(2)), out, work);
            }
            last = matcher.end();
        }
        // Speaks the text after the last match, or the whole body when nothing matched.
        return speakText(manager, body.substring(last), out);
    }

    private boolean speakText(SynthesisManager manager, String ssml, OutputStream out) throws IOException {
        // Tags are stripped only to test for speakable content; the SSML is still sent with its
        // tags.
        String plain = ssml.replaceAll("<[^>]*>", "");
        boolean speakable = false;
        for (int i = 0; i < plain.length() && !speakable; i++) {
            speakable = Character.isLetterOrDigit(plain.charAt(i));
        }
        // A piece of only spaces or punctuation counts as success and sends nothing to the engine.
        if (!speakable) {
            return true;
        }
        byte[] pcm = manager.speak("<speak>" + ssml + "</speak>", settings);
        // A null from speak, on an engine error or cancel, fails the segment and with it the task.
        if (pcm == null) {
            return false;
        }
        out.write(pcm);
        return true;
    }

    private void writeEffect(String url, OutputStream out, File work) throws IOException {
        String path = BgmTrack.toLocalPath(url);
        // A missing or unresolvable effect is skipped, and the segment goes on without it.
        if (path == null || !new File(path).isFile()) {
            return;
        }
        File pcm = new File(work, "effect_" + System.currentTimeMillis() + ".pcm");
        try {
            // When the conversion fails, nothing is written and the effect is left out.
            if (ffmpeg(AudioConverter.INSTANCE.buildConvertCommand(path, pcm.getPath()))) {
                out.write(Files.readAllBytes(pcm.toPath()));
            }
        } finally {
            pcm.delete();
        }
    }

    private static boolean ffmpeg(String[] arguments) {
        // A null command counts as failure.
        if (arguments == null) {
            return false;
        }
        FfmpegSession session = FfmpegCommands.executeArguments(arguments);
        // A missing session or a non-success return code counts as failure.
        return session != null && ReturnCodeChecker.isSuccess(session.getReturnCode());
    }

    private static String unescape(String text) {
        // &amp; is replaced last, so an encoded '&amp;lt;' becomes '&lt;' rather than '<'.
        return text.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&amp;", "&");
    }

    /**
     * Called on SynthesisManager's worker thread, not on the main thread.
     */
    public interface Listener {
        void onSynthesisProgress(float progress);

        void onSynthesisDone(AudioResultInfo result, int mode);

        void onSynthesisCancelled();
    }
}
