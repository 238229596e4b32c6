package norratra;

import com.google.gson.Gson;

/**
 * The shared Gson of GsonUtils.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static Gson getInstance() {
        return GsonUtils.getInstance();
    }
}
