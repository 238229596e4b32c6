package norratra;

/**
 * Addresses the payment flow hands to the order server.
 */
public final class UrlConfig {
    private UrlConfig() {
    }

    /** Where the payment page returns to when the payment ends: the app's membership link. */
    public static String getPayReturnUrl() {
        return AppConstants.getVipScheme();
    }
}
