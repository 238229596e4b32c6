package norratra;

import com.qihoo360.crazyidiom.common.interfaces.CloudConfigService;

/**
 * Work the main screen starts once it is up: loading the remote switches through the cloud
 * config service.
 */
public final class WarmUpHelper {
    private static final String TAG = "WarmUpHelper";
    private static final WarmUpHelper INSTANCE = new WarmUpHelper();

    private WarmUpHelper() {
    }

    public static WarmUpHelper getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("rawtypes")
    public void start() {
        CloudConfigService service = ServiceManager.getInstance().getService(CloudConfigService.class);
        service.loadConfig((ResultCallback) (code, msg, data) -> Logger.log(TAG, "cloud config loaded, code " + code));
    }
}
