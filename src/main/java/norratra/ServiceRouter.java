package norratra;

/**
 * Another name of the router; see ServiceManager.
 */
public final class ServiceRouter {
    private ServiceRouter() {
    }

    public static ServiceManager getInstance() {
        return ServiceManager.getInstance();
    }
}
