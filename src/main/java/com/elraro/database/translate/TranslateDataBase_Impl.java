/*
 * Supplies the Room machinery behind TranslateDataBase: an open helper that creates, checks and
 * opens the single translate table, an invalidation tracker watching that table, and one
 * TranslateDao made on first use. Room calls createOpenHelper while the database is built. On a
 * fresh file createAllTables runs, then onCreate, and each open ends in onOpen, which stores the
 * connection and starts change tracking before any registered callback sees it. onValidateSchema
 * compares the table on disk with the expected ten columns and fails the open on any difference.
 * clearAllTables empties the table and must be called off the main thread.
 */
package com.elraro.database.translate;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import norratra.TranslateDao;
import norratra.TranslateDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TranslateDataBase_Impl extends TranslateDataBase {
  // Volatile so the unlocked read in translateDao sees a DAO that another thread has finished
  // building.
  private volatile TranslateDao _translateDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate is given schema version 1; the hash passed twice at the end must be the same as
    // the one createAllTables writes, so a change to the table has to change all of them together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // id is the primary key; createTime, isOwn and isSelected are NOT NULL integers, while
        // every TEXT column may be null, which must agree column by column with onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `translate` (`id` INTEGER NOT NULL, `toName` TEXT, `fromName` TEXT, `createTime` INTEGER NOT NULL, `isOwn` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `toLagEnName` TEXT, `fromLagEnName` TEXT, `toCode` TEXT, `fromCode` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row, so creating the tables again overwrites the stored
        // hash instead of adding a second one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f2f16a3dd13fdd22d1dd675179f25d0e')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only translate is dropped; each registered callback is then told that a destructive
        // migration happened.
        db.execSQL("DROP TABLE IF EXISTS `translate`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored before tracking starts, so the tracker and the callbacks after
        // it all work on this opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each entry gives type, NOT NULL flag and primary-key position: 1 for id, 0 for the rest.
        // For example, a file whose translate table lacks createTime makes equals fail below.
        final HashMap<String, TableInfo.Column> _columnsTranslate = new HashMap<String, TableInfo.Column>(10);
        _columnsTranslate.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslate.put("toName", new TableInfo.Column("toName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslate.put("fromName", new TableInfo.Column("fromName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslate.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslate.put("isOwn", new TableInfo.Column("isOwn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslate.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslate.put("toLagEnName", new TableInfo.Column("toLagEnName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslate.put("fromLagEnName", new TableInfo.Column("fromLagEnName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslate.put("toCode", new TableInfo.Column("toCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslate.put("fromCode", new TableInfo.Column("fromCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTranslate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTranslate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTranslate = new TableInfo("translate", _columnsTranslate, _foreignKeysTranslate, _indicesTranslate);
        final TableInfo _existingTranslate = TableInfo.read(db, "translate");
        if (!_infoTranslate.equals(_existingTranslate)) {
          // Room treats a false result as a failed open; the text names the table and its entity
          // class and prints both schemas for comparison.
          return new RoomOpenHelper.ValidationResult(false, "translate(norratra.TranslateModel).\n"
                  + " Expected:\n" + _infoTranslate + "\n"
                  + " Found:\n" + _existingTranslate);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f2f16a3dd13fdd22d1dd675179f25d0e", "f2f16a3dd13fdd22d1dd675179f25d0e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only translate is observed, with no shadow or view tables, so observers of queries on
    // translate are notified after writes to it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "translate");
  }

  @Override
  public void clearAllTables() {
    // Unlike AudioDatabase, this database is built without main-thread queries, and this check
    // throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `translate`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction has ended, so the checkpoint can move the WAL into the main
      // file; VACUUM is skipped while an outer transaction is open, because SQLite refuses it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the type converters TranslateDao needs, so Room can check they are supplied when
    // the database is built.
    _typeConvertersMap.put(TranslateDao.class, TranslateDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public TranslateDao translateDao() {
    // Double-checked: the common path takes no lock, and the second test inside synchronized makes
    // sure only one TranslateDaoImpl is ever made.
    if (_translateDao != null) {
      return _translateDao;
    } else {
      synchronized(this) {
        if(_translateDao == null) {
          _translateDao = new TranslateDaoImpl(this);
        }
        return _translateDao;
      }
    }
  }
}
