// Stand-in for the device advertising-identifier (OAID) SDK, which can't be had: this device has
// no such identifier, so the answer is none (null).
package norratra;

import android.content.Context;

public final class OaidProvider {
    private OaidProvider() {
    }

    public static void load(Context context, OaidHelper.OaidCallback callback) {
        callback.onResult(null);
    }
}
