package norratra;

import java.io.File;

/**
 * Directories the app writes shared files to; they lie under a FileProvider path.
 */
public final class PathUtils {
    private PathUtils() {
    }

    public static File getShareDir() {
        File dir = new File(AppContextProvider.getContext().getCacheDir(), "share");
        dir.mkdirs();
        return dir;
    }
}
