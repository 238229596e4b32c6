/*
 * Exposes two LiveData lists of AudioModel rows read from AudioDatabase, one for convert state 0
 * and one for state 1. Each list stays unset until its load method runs. Its getter calls
 * Checks.throwUninitializedPropertyAccessException before that, so callers must load before they
 * read.
 */
package com.qihoo.audio.transformer.main.stock;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import norratra.AudioModel;
import norratra.Checks;

import com.elraro.database.AudioDatabase;

import java.util.List;

public final class StockViewModel extends AndroidViewModel {
    /**
     * Assigned only by loadNotConvertData and null until then.
     */
    private LiveData<List<AudioModel>> notConvertData;

    /**
     * Assigned only by loadHasConvertData and null until then.
     */
    private LiveData<List<AudioModel>> hasConvertData;

    public final LiveData<List<AudioModel>> getNotConvertData() {
        LiveData<List<AudioModel>> liveData = this.notConvertData;
        if (liveData == null) {
            Checks.throwUninitializedPropertyAccessException("_notConvertData");
            liveData = null;
        }

        return liveData;
    }

    public final LiveData<List<AudioModel>> getHasConvertData() {
        LiveData<List<AudioModel>> liveData = this.hasConvertData;
        if (liveData == null) {
            Checks.throwUninitializedPropertyAccessException("_hasConvertData");
            liveData = null;
        }

        return liveData;
    }

    public StockViewModel(Application application) {
        super(application);
        Checks.checkNotNullParameter(application, "application");
    }

    public final void loadNotConvertData() {
        AudioDatabase.Companion companion = AudioDatabase.Companion;
        Application application = this.getApplication();
        Checks.checkNotNullExpressionValue(application, "getApplication()");
        // Each call replaces the LiveData object. Observers attached to the earlier one stay on it
        // and must observe the getter's new result to see this query.
        notConvertData = companion.getInstance(application).audioDao().getByConvertState(0);
    }

    public final void loadHasConvertData() {
        AudioDatabase.Companion companion = AudioDatabase.Companion;
        Application application = this.getApplication();
        Checks.checkNotNullExpressionValue(application, "getApplication()");
        hasConvertData = companion.getInstance(application).audioDao().getByConvertState(1);
    }
}
