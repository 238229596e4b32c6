package norratra;

import android.content.Context;

import com.qihoo.audio.text2audio.utils.StorageDirType;

import java.io.File;

/**
 * Folders of the text-to-speech pages: the app's own data folder (left out of the text import
 * scan) and the folder holding the speaker samples.
 */
public final class TtaFileManager {
    public static final TtaFileManager INSTANCE = new TtaFileManager();

    private TtaFileManager() {
    }

    public File getAppDataDir() {
        Context context = AppContextProvider.getContext();
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public File getSpeakerDir() {
        File dir = new File(StorageDirs.getDirectoryForType(StorageDirType.VOICE), "speaker");
        dir.mkdirs();
        return dir;
    }
}
