/*
 * Produces a Glide cache key whose value is the installed version code of the context's package,
 * so the key changes when that code changes. Keys are memoized per package name in a static
 * concurrent map, and later calls return the stored key.
 */
package norratra;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;

public final class AppVersionSignature {

    /**
     * Never cleared, so each entry lasts for the life of the process.
     */
    private static final ConcurrentMap<String, Key> cache = new ConcurrentHashMap<>();

    @Nullable
    private static PackageInfo getPackageInfo2(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    @NonNull
    private static String getVersion(@Nullable PackageInfo info) {
        // With no package info a random UUID is used, which makes the key differ between process
        // runs.
        return info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
    }

    @NonNull
    public static Key getSignature(@NonNull Context context) {
        String packageName = context.getPackageName();
        Key result = cache.get(packageName);
        if (result == null) {
            result = createSignature(context);
            // If another thread stored a key first, that key is returned and this one is dropped.
            Key currentResult = cache.putIfAbsent(packageName, result);
            if (currentResult != null) {
                result = currentResult;
            }
        }

        return result;
    }

    @NonNull
    private static Key createSignature(@NonNull Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        String version = getVersion(packageInfo);
        return new ObjectKey(version);
    }
}
