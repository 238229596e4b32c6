/*
 * Resolves app storage directories from an Android Context, trying the external location first and
 * falling back to internal storage when the external one is null. The named-directory helpers all
 * go through getNamedDirectory. getDirectoryForType maps each StorageDirType to one of these
 * helpers, using the context from AppContextProvider. A null context makes the context-taking
 * lookups return null.
 */
package norratra;

import android.content.Context;

import com.qihoo.audio.text2audio.utils.StorageDirType;

import java.io.File;

import kotlin.NoWhenBranchMatchedException;

/**
 * 本地存储路径管理工具类
 *
 */
public final class StorageDirs {
    public static final StorageDirs INSTANCE = new StorageDirs();

    /**
     * preferExternal 为 true 时优先外置 Cache 目录，若不可用则回退内置 Cache；否则直接使用内置 Cache。
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        if (!preferExternal) {
            return context == null ? null : context.getCacheDir();
        }
        File file = context == null ? null : context.getExternalCacheDir();
        if (file == null) {
            return context == null ? null : context.getCacheDir();
        }
        return file;
    }

    /**
     * 带默认参数的重载：mask 含 2 时 preferExternal 使用默认值 true。
     */
    public static File getCacheDirectory(Context context, boolean preferExternal, int mask, Object unused) {
        // Only bit 2 of mask matters. When it is set, preferExternal is forced to true; otherwise
        // the passed value is used. For example, mask 2 with false still prefers the external
        // cache.
        return getCacheDirectory(context, (mask & 2) != 0 ? true : preferExternal);
    }

    /**
     * 获取命名目录：优先外置 files 下的 {name} 目录；不可用则回退 getDir(name) 内置目录
     */
    public static File getNamedDirectory(Context context, String name) {
        File file = context == null ? null : context.getExternalFilesDir(name);
        if (file == null) {
            // MODE_PRIVATE keeps the fallback directory private to the app.
            return context == null ? null : context.getDir(name, Context.MODE_PRIVATE);
        }
        return file;
    }

    /**
     * 获取语音目录
     */
    public static File getVoiceDirectory(Context context) {
        return getNamedDirectory(context, "voice");
    }

    /**
     * 获取下载目录
     */
    public static File getDownloadDirectory(Context context) {
        return getNamedDirectory(context, "download");
    }

    /**
     * 获取更新目录
     */
    public static File getUpdateDirectory(Context context) {
        return getNamedDirectory(context, "update");
    }

    /**
     * 基于 StorageDirType 获取目录
     */
    public static File getDirectoryForType(StorageDirType type) {
        switch (type) {
            case DOWNLOAD:
                return getDownloadDirectory(AppContextProvider.getContext());
            case UPDATE:
                return getUpdateDirectory(AppContextProvider.getContext());
            case CACHE:
                // With mask 2 the false argument is overridden, so the cache type gets the
                // external cache directory whenever it is available.
                return getCacheDirectory(AppContextProvider.getContext(), false, 2, null);
            case VOICE:
                return getVoiceDirectory(AppContextProvider.getContext());
            default:
                // Reached only for a StorageDirType constant that has no case above.
                throw new NoWhenBranchMatchedException();
        }
    }
}
