package norratra;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Access to the voice-translation history; TranslateDaoImpl is the implementation.
 */
public interface TranslateDao {
    long insert(TranslateModel model);

    void delete(TranslateModel model);

    LiveData<List<TranslateModel>> getAll();
}
