/*
 * A BitmapCache that keeps nothing. Every creation call allocates a new Bitmap, recycle frees the
 * given one immediately, and the trim and clear calls have nothing to release.
 */
package norratra;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class NoopBitmapPool
implements BitmapCache {
    @Override
    public void recycle(Bitmap bitmap) {
        bitmap.recycle();
    }

    @NonNull
    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @NonNull
    @Override
    public Bitmap createDirtyBitmap(int width, int height, Bitmap.Config config) {
        return this.createBitmap(width, height, config);
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public void clearMemory() {
    }
}
