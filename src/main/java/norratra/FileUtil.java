package norratra;

/**
 * File deletion of FileUtils.
 */
public final class FileUtil {
    private FileUtil() {
    }

    public static boolean delete(String path) {
        return FileUtils.delete(path);
    }
}
