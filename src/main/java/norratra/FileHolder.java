package norratra;

import java.io.File;
import com.bumptech.glide.load.resource.SimpleResource;

/**
 * SimpleResource fixed to File, adding nothing beyond its constructor.
 */
public class FileHolder extends SimpleResource<File> {

    /**
     * Constructor
     *
     * @param file File path.
     */
    public FileHolder(File file) {
        super(file);
    }
}
