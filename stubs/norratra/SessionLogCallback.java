// Stand-in for the unserved ffmpeg-kit (com.arthenica.ffmpegkit): the same callback as LogListener, under the other name the code uses.
package norratra;

public interface SessionLogCallback extends LogListener {
}
