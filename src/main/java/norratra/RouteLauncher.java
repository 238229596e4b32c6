package norratra;

/**
 * Another name of the router; see ServiceManager.
 */
public final class RouteLauncher {
    private RouteLauncher() {
    }

    public static ServiceManager getInstance() {
        return ServiceManager.getInstance();
    }
}
