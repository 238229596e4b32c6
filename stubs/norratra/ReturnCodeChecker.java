// Stand-in for the unserved ffmpeg-kit (com.arthenica.ffmpegkit): its ReturnCode check, under the name the code uses.
package norratra;

public final class ReturnCodeChecker {
    private ReturnCodeChecker() {
    }

    public static boolean isSuccess(Integer returnCode) {
        return returnCode != null && returnCode == 0;
    }
}
