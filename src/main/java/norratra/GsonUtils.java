package norratra;

import com.google.gson.Gson;

/**
 * The app's one shared Gson (Gson is thread-safe).
 */
public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static Gson getInstance() {
        return GSON;
    }
}
