package norratra;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's remote switches. There is no config server to ask, so the switches keep their
 * defaults: a switch that is not set is off.
 */
public final class CloudConfigManager {
    private static final String TAG = "CloudConfigManager";
    private static final CloudConfigManager INSTANCE = new CloudConfigManager();

    private final Map<String, Boolean> switches = new ConcurrentHashMap<>();

    private CloudConfigManager() {
    }

    public static CloudConfigManager getInstance() {
        return INSTANCE;
    }

    public void query(String key, ResultCallback<Boolean> callback) {
        Boolean value = switches.get(key);
        callback.onResult(0, null, value != null && value);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void load(ResultCallback callback) {
        Logger.log(TAG, "load: " + switches.size() + " switches");
        callback.onResult(0, null, Collections.unmodifiableMap(switches));
    }
}
