package com.elraro.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import norratra.AudioModel;

import java.util.List;

/**
 * Access to the "audio" table. Lists come newest first (by dataTime). insert replaces a row with
 * the same id.
 */
@Dao
public interface AudioDao {
    /** Audio records (isVideo 1). */
    @Query("SELECT * FROM audio WHERE isVideo = 1 ORDER BY dataTime DESC")
    LiveData<List<AudioModel>> allAudios();

    /** Video records (isVideo 2). */
    @Query("SELECT * FROM audio WHERE isVideo = 2 ORDER BY dataTime DESC")
    LiveData<List<AudioModel>> videoAudios();

    /** Records of one kind (isVideo) in one convert state (isFromVideo). */
    @Query("SELECT * FROM audio WHERE isVideo = :sourceType AND isFromVideo = :state ORDER BY dataTime DESC")
    LiveData<List<AudioModel>> queryAudios(int sourceType, int state);

    /** The last count records of every kind. */
    @Query("SELECT * FROM audio ORDER BY dataTime DESC LIMIT :count")
    LiveData<List<AudioModel>> getRecentAudios(int count);

    /** Records of every kind in one convert state: 0 not converted, 1 converted. */
    @Query("SELECT * FROM audio WHERE isFromVideo = :state ORDER BY dataTime DESC")
    LiveData<List<AudioModel>> getByConvertState(int state);

    @Query("SELECT * FROM audio WHERE id = :id")
    LiveData<AudioModel> getById(long id);

    @Query("SELECT * FROM audio WHERE id = :id")
    AudioModel findById(long id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(AudioModel audio);

    @Update
    void update(AudioModel audio);

    @Delete
    void delete(AudioModel audio);
}
