// Stand-in for the unserved ffmpeg-kit (com.arthenica.ffmpegkit): its Statistics, under the name the code uses.
package norratra;

public class ProgressStats {
    private final double time;

    public ProgressStats(double time) {
        this.time = time;
    }

    /** Position of the output reached so far, in milliseconds. */
    public double getTime() {
        return time;
    }
}
