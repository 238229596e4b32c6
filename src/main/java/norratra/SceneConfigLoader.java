/*
 * Parses the bundled JSON with Gson into a list of ASRSceneConfig on the first load and returns
 * that same list afterwards. load is synchronized, so concurrent first calls parse the file once.
 */
package norratra;

import android.content.Context;

import com.elraro.autils.alinui.model.ASRSceneConfig;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Reads the ASR scene list shipped in assets/asr_scene_config.json once and keeps it.
 */
public final class SceneConfigLoader {
    private static final String FILE = "asr_scene_config.json";
    private static List<ASRSceneConfig> cache;

    private SceneConfigLoader() {
    }

    /**
     * When opening or parsing fails, IllegalStateException is thrown and cache stays null, so the
     * next call reads the file again.
     */
    public static synchronized List<ASRSceneConfig> load(Context context) {
        if (cache == null) {
            // try-with-resources closes the reader whether or not parsing succeeds.
            try (Reader reader = new InputStreamReader(context.getAssets().open(FILE), StandardCharsets.UTF_8)) {
                cache = new com.google.gson.Gson().fromJson(reader, new TypeToken<List<ASRSceneConfig>>() {
                }.getType());
            } catch (Exception e) {
                throw new IllegalStateException("can't read assets/" + FILE, e);
            }
        }
        return cache;
    }
}
