// Stand-in for the unserved ffmpeg-kit (com.arthenica.ffmpegkit): its StatisticsCallback, under the name the code uses.
package norratra;

public interface ProgressListener {
    void onProgress(ProgressStats statistics);
}
