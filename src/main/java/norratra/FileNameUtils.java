package norratra;

import java.io.File;

/**
 * File name helpers: the type of a file is the text after the last dot of its name.
 */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** "song.Mp3" gives "Mp3"; a name without a dot gives "". */
    public static String getType(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getExtension(File file) {
        return getType(file.getName());
    }
}
