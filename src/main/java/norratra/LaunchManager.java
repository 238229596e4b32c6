package norratra;

import android.app.Activity;

/**
 * Holds the launcher that the start screen hands over to once the privacy terms are agreed.
 * AppBase sets it at start.
 */
public final class LaunchManager {

    /** Opens the first screen after the start screen. */
    public interface Launcher {
        void launch(Activity activity);

        /** Work that waits for the user's consent to the privacy terms. */
        default void onPrivacyAgreed() {
        }
    }

    private static final LaunchManager INSTANCE = new LaunchManager();
    private Launcher launcher;

    private LaunchManager() {
    }

    public static LaunchManager getInstance() {
        return INSTANCE;
    }

    public Launcher getLauncher() {
        return launcher;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onPrivacyAgreed() {
        if (launcher != null) {
            launcher.onPrivacyAgreed();
        }
    }
}
