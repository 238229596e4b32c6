// Stand-in for the unserved ffmpeg-kit (com.arthenica.ffmpegkit): the same callback as ConvertCompleteCallback, under the other name the code uses.
package norratra;

public interface SessionExecuteCallback extends ConvertCompleteCallback {
}
