/*
 * Implements TranslateDao on Room for the translate table. insert writes one TranslateModel,
 * replacing any row it conflicts with. delete removes a row by id. getAll returns LiveData that
 * re-runs the query whenever the table changes, ordered by createTime. Each write runs in its own
 * transaction. The insert statement's column list, the bind indexes and the TranslateModel
 * constructor order all line up, so all three must change together.
 */
package norratra;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TranslateDaoImpl implements TranslateDao {
  // The same database backs both adapters and the LiveData query, and it supplies their
  // transactions and invalidation tracking.
  private final RoomDatabase database;

  // Binds each TranslateModel into the prepared INSERT statement; the bind position of each field
  // must match its place in the column list.
  private final EntityInsertionAdapter<TranslateModel> insertionAdapter;

  // Used only for deletes, and it reads nothing from the model except its id.
  private final EntityDeletionOrUpdateAdapter<TranslateModel> deletionAdapter;

  public TranslateDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<TranslateModel>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite delete a row that conflicts on a unique or primary key and
        // insert the new one, so writing a model with an existing key overwrites it instead of
        // failing.
        return "INSERT OR REPLACE INTO `translate` (`id`,`toName`,`fromName`,`createTime`,`isOwn`,`isSelected`,`toLagEnName`,`fromLagEnName`,`toCode`,`fromCode`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TranslateModel entity) {
        // Bind indexes start at 1 and follow the column list: id is 1 and fromCode is 10.
        statement.bindLong(1, entity.getId());
        // Android's bindString rejects a null value, so every nullable string column checks first
        // and binds NULL explicitly.
        if (entity.getToName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getToName());
        }
        if (entity.getFromName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFromName());
        }
        statement.bindLong(4, entity.getCreateTime());
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 or 0, and getAll reads any nonzero
        // value back as true.
        _tmp = entity.isOwn() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isSelected() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        if (entity.getToLagEnName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getToLagEnName());
        }
        if (entity.getFromLagEnName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getFromLagEnName());
        }
        if (entity.getToCode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getToCode());
        }
        if (entity.getFromCode() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFromCode());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<TranslateModel>(database) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the other fields of the model passed to delete play no part.
        return "DELETE FROM `translate` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TranslateModel entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public long insert(TranslateModel model) {
    // This is Room's check that the blocking call is not made while a suspending transaction is
    // active.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // This returns the rowid of the row just written.
      long _result = insertionAdapter.insertAndReturnId(model);
      // Success is marked only after the insert returns; if it throws, endTransaction in the
      // finally block rolls the transaction back.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(TranslateModel model) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The number of deleted rows is discarded, so deleting a model whose id has no row completes
      // silently.
      deletionAdapter.handle(model);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<List<TranslateModel>> getAll() {
    // Rows come oldest first by createTime, and the order of rows with equal createTime is not
    // defined by the query.
    final String _sql = "SELECT * FROM translate ORDER BY createTime ASC";
    // The query has no bind arguments; the pooled statement is released in finalize below, not
    // after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs the callable whenever the translate table is invalidated while the LiveData is
    // observed; false means the query is not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"translate"}, false, new Callable<List<TranslateModel>>() {
      @Override
      public List<TranslateModel> call() throws Exception {
        // Each run opens a fresh cursor, so every emission is a new list that reflects the table
        // at that moment.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name, so the order of columns in SELECT * does not matter,
          // and a missing column throws instead of misreading data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfToName = CursorUtil.getColumnIndexOrThrow(_cursor, "toName");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfIsOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwn");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfToLagEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "toLagEnName");
          final int _cursorIndexOfFromLagEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromLagEnName");
          final int _cursorIndexOfToCode = CursorUtil.getColumnIndexOrThrow(_cursor, "toCode");
          final int _cursorIndexOfFromCode = CursorUtil.getColumnIndexOrThrow(_cursor, "fromCode");
          // The list is sized up front from the cursor's row count.
          final List<TranslateModel> _result = new ArrayList<TranslateModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TranslateModel _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpToName;
            if (_cursor.isNull(_cursorIndexOfToName)) {
              _tmpToName = null;
            } else {
              _tmpToName = _cursor.getString(_cursorIndexOfToName);
            }
            final String _tmpFromName;
            if (_cursor.isNull(_cursorIndexOfFromName)) {
              _tmpFromName = null;
            } else {
              _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
            }
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final boolean _tmpIsOwn;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOwn);
            // An int is converted to a boolean by comparing with zero: a stored 1 gives true and 0
            // gives false.
            _tmpIsOwn = _tmp != 0;
            final boolean _tmpIsSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_1 != 0;
            final String _tmpToLagEnName;
            if (_cursor.isNull(_cursorIndexOfToLagEnName)) {
              _tmpToLagEnName = null;
            } else {
              _tmpToLagEnName = _cursor.getString(_cursorIndexOfToLagEnName);
            }
            final String _tmpFromLagEnName;
            if (_cursor.isNull(_cursorIndexOfFromLagEnName)) {
              _tmpFromLagEnName = null;
            } else {
              _tmpFromLagEnName = _cursor.getString(_cursorIndexOfFromLagEnName);
            }
            final String _tmpToCode;
            if (_cursor.isNull(_cursorIndexOfToCode)) {
              _tmpToCode = null;
            } else {
              _tmpToCode = _cursor.getString(_cursorIndexOfToCode);
            }
            final String _tmpFromCode;
            if (_cursor.isNull(_cursorIndexOfFromCode)) {
              _tmpFromCode = null;
            } else {
              _tmpFromCode = _cursor.getString(_cursorIndexOfFromCode);
            }
            // The arguments follow the TranslateModel constructor's parameter order, which matches
            // the order of the insert columns.
            _item = new TranslateModel(_tmpId,_tmpToName,_tmpFromName,_tmpCreateTime,_tmpIsOwn,_tmpIsSelected,_tmpToLagEnName,_tmpFromLagEnName,_tmpToCode,_tmpFromCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query object is returned only when this callable is finalized, so it lives as
        // long as the LiveData that holds the callable.
        _statement.release();
      }
    });
  }

  // No type converters are needed, because every column maps to a long, a boolean or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
