// Stand-in for the unserved ffmpeg-kit (com.arthenica.ffmpegkit): its FFmpegSession under another name the code uses (one session type).
package norratra;

public class FfmpegSession extends ConvertSession {
    private FfmpegSession(String[] arguments) {
        super(arguments, null, null, null);
    }

    public static FfmpegSession create(String[] arguments) {
        return new FfmpegSession(arguments);
    }
}
