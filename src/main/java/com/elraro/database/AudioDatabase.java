package com.elraro.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import norratra.AudioModel;

/**
 * The app's record database (file "audio.db"), opened once per process. Callers query it from the
 * main thread as well as from workers, so main-thread queries are allowed.
 */
@Database(entities = {AudioModel.class}, version = 1, exportSchema = false)
public abstract class AudioDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion();
    private static volatile AudioDatabase instance;

    public abstract AudioDao audioDao();

    public static AudioDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AudioDatabase.class, "audio.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    /** The form Java callers use: AudioDatabase.Companion.getInstance(context). */
    public static final class Companion {
        private Companion() {
        }

        public AudioDatabase getInstance(Context context) {
            return AudioDatabase.getInstance(context);
        }
    }
}
