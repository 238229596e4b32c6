package norratra;

/**
 * Another name of the router; see ServiceManager.
 */
public final class ARouter {
    private ARouter() {
    }

    public static ServiceManager getInstance() {
        return ServiceManager.getInstance();
    }
}
