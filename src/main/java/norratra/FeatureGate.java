package norratra;

import android.content.Context;

import com.qihoo.audio.transformer.R;

import java.util.Arrays;

/**
 * The market gate: true when the app was installed by an app market named in the string array
 * market_list. Builds from those markets go without text to speech.
 */
public final class FeatureGate {
    private FeatureGate() {
    }

    @SuppressWarnings("deprecation")
    public static boolean check(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null
                && Arrays.asList(context.getResources().getStringArray(R.array.market_list)).contains(installer);
    }
}
