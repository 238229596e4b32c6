package norratra;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * File helpers. Recording paths: a recording named n is kept in the voice directory of StorageDirs
 * as n.pcm while recording and n.mp3 or n.wav when saved.
 */
public final class FileUtils {
    public static final FileUtils INSTANCE = new FileUtils();

    private FileUtils() {
    }

    public static String getPcmPath(String name) {
        return recordingPath(name, ".pcm");
    }

    public static String getMp3Path(String name) {
        return recordingPath(name, ".mp3");
    }

    public static String getWavPath(String name) {
        return recordingPath(name, ".wav");
    }

    private static String recordingPath(String name, String extension) {
        File dir = StorageDirs.getVoiceDirectory(AppContextProvider.getContext());
        dir.mkdirs();
        return new File(dir, name + extension).getAbsolutePath();
    }

    /**
     * True when path names an existing, non-empty file.
     */
    public static boolean isFileValid(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * True when the file at path decodes as a picture (its size can be read).
     */
    public static boolean isValidImage(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public static String formatSize(long bytes) {
        return FileSizeFormatter.format(bytes);
    }

    public static boolean createDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes the file, or the directory with everything in it; true when nothing is left.
     */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public boolean deleteFile(File file) {
        return delete(file);
    }

    /**
     * Makes the parent directories of file and removes an old file of that name, so it can be
     * written from scratch.
     */
    public void prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Renames file to newName in the same directory.
     */
    public boolean renameFile(File file, String newName) {
        return file.renameTo(new File(file.getParentFile(), newName));
    }

    /**
     * Writes text to file as UTF-8, appending or replacing its content.
     */
    public static void writeText(File file, String text, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(text);
        }
    }
}
