package norratra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Picture files to bitmaps: size, sampled or full decoding, rotation.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** Width and height of the picture, without decoding it. */
    public static int[] size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** The smallest power of two that brings width and height within maxWidth and maxHeight. */
    public static int calcSampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sampleSize = 1;
        while (width / sampleSize > maxWidth || height / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** Decodes every sampleSize-th pixel of the picture, or null when it can't be decoded. */
    public static Bitmap decode(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The bitmap turned by angle degrees (clockwise for positive angles); null stays null. */
    public static Bitmap rotate(Bitmap bitmap, int angle) {
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
