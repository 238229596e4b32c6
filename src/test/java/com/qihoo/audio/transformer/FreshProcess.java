package com.qihoo.audio.transformer;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.elraro.database.AudioDatabase;
import com.galdeto.audiorecord.record.AudioRecorderManager;
import com.qihoo.audio.transformer.player.AudioPlayCenter;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric runs every test in one process, each with a new application and a new data
 * directory; before each test this drops what a process keeps across them and what would still
 * point at an earlier test's application: the FileProvider's roots, the factory of AndroidViewModels
 * (it hands them the first application), the open record database, the recorder (with an earlier
 * test's screens as listeners) and the player. So each test starts as a
 * fresh install does. Registered in META-INF/services.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
            staticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance").set(null, null);
            Field database = staticField(AudioDatabase.class, "instance");
            if (database.get(null) != null) {
                ((AudioDatabase) database.get(null)).close();
                database.set(null, null);
            }
            staticField(AudioRecorderManager.class, "instance").set(null, null);
            AudioPlayCenter.setPlayer(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
