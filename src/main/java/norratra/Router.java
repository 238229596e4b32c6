package norratra;

/**
 * Another name of the router; see ServiceManager.
 */
public final class Router {
    private Router() {
    }

    public static ServiceManager getInstance() {
        return ServiceManager.getInstance();
    }
}
