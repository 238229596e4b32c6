package norratra;

/**
 * Gson under its short name: r = toJson, on the shared Gson of GsonUtils.
 */
public final class rd0 {
    public String r(Object src) {
        return GsonUtils.getInstance().toJson(src);
    }
}
