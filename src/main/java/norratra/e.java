package norratra;

/**
 * Short name of the router: e.c() is ServiceManager.getInstance().
 */
public final class e {
    private e() {
    }

    public static ServiceManager c() {
        return ServiceManager.getInstance();
    }
}
