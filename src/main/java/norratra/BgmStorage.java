/*
 * Keeps two values in the private preferences file "tta". Writes use apply, so they return before
 * the data reaches disk.
 */
package norratra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the text-to-speech pages: the recent background music (as JSON) and whether the
 * foreign-speaker tip was shown.
 */
public final class BgmStorage {
    private static final String KEY_RECENT_BGM = "recent_bgm";
    private static final String KEY_FOREIGN_TIP = "foreign_tip_shown";

    private BgmStorage() {
    }

    static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences("tta", Context.MODE_PRIVATE);
    }

    public static String getRecentBgmJson() {
        // Returns null when nothing has been saved yet. The JSON is stored and returned as given,
        // without being parsed.
        return prefs().getString(KEY_RECENT_BGM, null);
    }

    public static void saveRecentBgmJson(String json) {
        prefs().edit().putString(KEY_RECENT_BGM, json).apply();
    }

    public static boolean isForeignTipShown() {
        // Stays false until markForeignTipShown has run once. This class has no way to clear the
        // mark.
        return prefs().getBoolean(KEY_FOREIGN_TIP, false);
    }

    public static void markForeignTipShown() {
        prefs().edit().putBoolean(KEY_FOREIGN_TIP, true).apply();
    }
}
