// Stand-in for the unserved ffmpeg-kit (com.arthenica.ffmpegkit): the same callback as ProgressListener, under the other name the code uses.
package norratra;

public interface SessionStatisticsCallback extends ProgressListener {
}
