package norratra;

import java.io.File;

/**
 * ValueHolder fixed to File, adding nothing beyond its constructor.
 */
public class FileHolder extends ValueHolder<File> {

    /**
     * Constructor
     *
     * @param file File path.
     */
    public FileHolder(File file) {
        super(file);
    }
}
