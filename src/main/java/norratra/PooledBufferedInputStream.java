package norratra;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.InputStream;

/**
 * Glide's RecyclableBufferedInputStream under the name com.bumptech.glide.load.a_2 uses for it.
 */
public class PooledBufferedInputStream extends RecyclableBufferedInputStream {
    public PooledBufferedInputStream(InputStream in, ArrayPool pool) {
        super(in, pool);
    }
}
