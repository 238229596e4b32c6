// Stand-in for the unserved ffmpeg-kit (com.arthenica.ffmpegkit): its session-complete callback, under the name the code uses.
package norratra;

public interface ConvertCompleteCallback {
    void onComplete(ConvertSession session);
}
