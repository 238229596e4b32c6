package norratra;

import android.graphics.Bitmap;

/**
 * A source of Bitmaps that may keep recycled ones for reuse (NoopBitmapPool keeps none).
 */
public interface BitmapCache {
    void recycle(Bitmap bitmap);

    Bitmap createBitmap(int width, int height, Bitmap.Config config);

    Bitmap createDirtyBitmap(int width, int height, Bitmap.Config config);

    void trimMemory(int level);

    void clearMemory();
}
