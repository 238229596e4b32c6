package com.elraro.database.translate;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import norratra.TranslateDao;

/**
 * Room database of the voice-translation history (file translate.db, table translate). Its
 * implementation is TranslateDataBase_Impl, which Room finds by name.
 */
public abstract class TranslateDataBase extends RoomDatabase {
    private static volatile TranslateDataBase instance;

    public abstract TranslateDao translateDao();

    public static TranslateDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (TranslateDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), TranslateDataBase.class, "translate.db").build();
                }
            }
        }
        return instance;
    }
}
