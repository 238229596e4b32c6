package norratra;

/**
 * Loads a native library; a library that is missing is logged and left out instead of failing the
 * class that asked for it.
 */
public final class NativeLibraryLoader {
    private NativeLibraryLoader() {
    }

    public static boolean load(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            Logger.e("NativeLibraryLoader", "no native library " + name);
            return false;
        }
    }
}
