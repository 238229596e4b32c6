package norratra;

import android.annotation.SuppressLint;
import android.provider.Settings;

/**
 * Device facts and the addresses of the app's documents. The agreement, privacy policy and
 * feedback pages ship with the app as asset pages.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getUserAgreementUrl() {
        return "file:///android_asset/user_agreement.html";
    }

    public static String getPrivacyPolicyUrl() {
        return "file:///android_asset/privacy_policy.html";
    }

    public static String getFeedbackUrl() {
        return "file:///android_asset/feedback.html";
    }

    /** The device's Android id. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppContextProvider.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
