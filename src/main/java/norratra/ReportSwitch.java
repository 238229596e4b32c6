package norratra;

/**
 * Whether statistics reports are switched off. Nothing in the app switches them off.
 */
public final class ReportSwitch {
    private ReportSwitch() {
    }

    public static boolean isDisabled() {
        return false;
    }
}
