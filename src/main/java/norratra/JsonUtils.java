package norratra;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;
import com.google.gson.Gson;

import java.io.IOException;

/**
 * The shared Gson of GsonUtils, and Lottie's point reading for PointFParser.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static Gson getInstance() {
        return GsonUtils.getInstance();
    }

    /** A point given as [x, y], {"x":.., "y":..} or two numbers, times scale (Lottie's own parser). */
    public static PointF jsonToPoint(JsonReader reader, float scale) throws IOException {
        return com.airbnb.lottie.parser.PointFParser.INSTANCE.parse(reader, scale);
    }
}
