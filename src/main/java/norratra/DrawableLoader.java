package norratra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.Closeable;

/**
 * Helper class for creating Drawables from encoded image strings
 */
public class DrawableLoader {

    /**
     * Creates a Drawable from an encoded image string with default density (480)
     * @param base64String The encoded image string
     * @param context Context to access resources
     * @return A Drawable object or null in case of error
     */
    public static Drawable createDrawable(String base64String, Context context) {
        // Assumes the image was made for 480 dpi and scales from there to the screen.
        return createDrawableWithDensity(base64String, context, 480);
    }

    /**
     * Creates a Drawable from an encoded image string with specified density
     * @param base64String The encoded image string
     * @param context Context to access resources
     * @param density Density in DPI (dpi), 240 is used when not positive
     * @return A Drawable object or null in case of error
     */
    public static Drawable createDrawableWithDensity(String base64String, Context context, int density) {
        ByteArrayInputStream inputStream = null;
        try {
            // Декодируем строку в массив байт
            byte[] bytes = ByteDecoder.decode(base64String);

            // Создаем поток из массива байт
            inputStream = new ByteArrayInputStream(bytes);

            // Создаем Options с заданной плотностью
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Zero or negative densities fall back to 240, so BitmapFactory never sees them.
            options.inDensity = density > 0 ? density : 240;
            // Decoding scales by target over source density; a 100px image at 240 dpi on a 480 dpi
            // screen comes out 200px.
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;

            // Декодируем с Options
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);

            // Создаем BitmapDrawable с учетом плотности
            return new BitmapDrawable(context.getResources(), bitmap);

        } catch (Throwable t) {
            // Any Throwable, including an Error such as OutOfMemoryError or a null context,
            // becomes a null result.
            return null;
        } finally {
            // Runs on every path; the stream is still null if decoding the string threw.
            closeQuietly(inputStream);
        }
    }
    /**
     * Closes the stream without throwing an exception
     */
    private static void closeQuietly(Closeable closeable) {
        // A null stream is skipped, and errors from close are swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
            }
        }
    }
}
