/*
 * Supplies Room's open helper for schema version 1 of note_table. On first open, createAllTables
 * creates the table and writes the identity hash row. On each open, onOpen records the connection
 * and starts invalidation tracking. onValidateSchema compares the live table with the expected
 * columns and fails the open when they differ. clearAllTables empties the table and compacts the
 * file. The invalidation tracker watches note_table. noteDao hands out one lazily created
 * NoteDaoImpl per database instance.
 */
package com.lannera.notepaddiary.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import app.notes.NoteDao;
import app.notes.NoteDaoImpl;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generated schema glue for NoteDatabase; the CREATE statement, the column map in
 * onValidateSchema and the identity hash must all change together.
 */
public final class NoteDatabase_Impl extends NoteDatabase {
  /**
   * Backing field for noteDao. It is volatile because noteDao reads it outside the lock on its
   * fast path.
   */
  private volatile NoteDao _noteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 1 passed to Delegate is the schema version that RoomOpenHelper compares with the stored
    // one to choose between create and migrate. The two hash strings after the delegate are
    // checked against room_master_table when an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Primitive int and boolean fields become INTEGER NOT NULL, with booleans stored as 0 or
        // 1. The boxed trashDate and all String fields stay nullable. This text must match the
        // column map in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `note_table` (`id` TEXT NOT NULL, `title` TEXT, `category` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `bgColor` INTEGER NOT NULL, `timeStamp` TEXT, `favourite` INTEGER NOT NULL, `reminder` INTEGER NOT NULL, `reminderDateTime` TEXT, `remindRepeat` TEXT, `moveTrash` INTEGER NOT NULL, `archive` INTEGER NOT NULL, `trashDate` INTEGER, `contentList` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id makes INSERT OR REPLACE overwrite the previous hash, so the table
        // always holds a single row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6e34b8525f2a087b027e74c8c5c630ad')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Drops the table before the registered callbacks run, so their onDestructiveMigration
        // hooks see an empty schema.
        db.execSQL("DROP TABLE IF EXISTS `note_table`");
        // mCallbacks is null when no callbacks were added to the builder, so each loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The open database is stored before the invalidation tracker is set up and the callbacks
        // run, so they can already use it.
        mDatabase = db;
        // Setting up tracking here, on the live connection, is what lets observers of note_table
        // be told when writes change it.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Clears any FTS sync triggers before migration steps run. The tracker declares no shadow
        // tables, so this schema has none to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // The Column arguments are name, type affinity, not-null flag, position in the primary
        // key, default value and source. id has key position 1, and every other column has 0.
        final HashMap<String, TableInfo.Column> _columnsNote_table = new HashMap<String, TableInfo.Column>(14);
        _columnsNote_table.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsNote_table.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsNote_table.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, 1));
        _columnsNote_table.put("pinned", new TableInfo.Column("pinned", "INTEGER", true, 0, null, 1));
        _columnsNote_table.put("bgColor", new TableInfo.Column("bgColor", "INTEGER", true, 0, null, 1));
        _columnsNote_table.put("timeStamp", new TableInfo.Column("timeStamp", "TEXT", false, 0, null, 1));
        _columnsNote_table.put("favourite", new TableInfo.Column("favourite", "INTEGER", true, 0, null, 1));
        _columnsNote_table.put("reminder", new TableInfo.Column("reminder", "INTEGER", true, 0, null, 1));
        _columnsNote_table.put("reminderDateTime", new TableInfo.Column("reminderDateTime", "TEXT", false, 0, null, 1));
        _columnsNote_table.put("remindRepeat", new TableInfo.Column("remindRepeat", "TEXT", false, 0, null, 1));
        _columnsNote_table.put("moveTrash", new TableInfo.Column("moveTrash", "INTEGER", true, 0, null, 1));
        _columnsNote_table.put("archive", new TableInfo.Column("archive", "INTEGER", true, 0, null, 1));
        _columnsNote_table.put("trashDate", new TableInfo.Column("trashDate", "INTEGER", false, 0, null, 1));
        _columnsNote_table.put("contentList", new TableInfo.Column("contentList", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNote_table = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNote_table = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNote_table = new TableInfo("note_table", _columnsNote_table, _foreignKeysNote_table, _indicesNote_table);
        // TableInfo.read loads the on-disk definition. equals compares columns, foreign keys and
        // indices, so a changed type or nullability on any column fails validation, and the open
        // then fails with the Expected and Found text below.
        final TableInfo _existingNote_table = TableInfo.read(db, "note_table");
        if (!_infoNote_table.equals(_existingNote_table)) {
          return new RoomOpenHelper.ValidationResult(false, "note_table(com.lannera.notepaddiary.Model.Note).\n"
                  + " Expected:\n" + _infoNote_table + "\n"
                  + " Found:\n" + _existingNote_table);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6e34b8525f2a087b027e74c8c5c630ad", "d4ff945865ace056908f921d088f8f68");
    // Name and open callback come from the supplied configuration; its sqliteOpenHelperFactory
    // builds the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder's configuration, so the concrete SQLite helper is chosen
    // there rather than in this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed, because the
    // delete and VACUUM below are blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the RoomDatabase methods rather than _db directly, so Room's
      // invalidation bookkeeping sees the delete.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `note_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it happens even if the delete failed. The FULL checkpoint copies
      // write-ahead log pages into the main file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so compaction is skipped when a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS shadow tables and no views, so only note_table itself
    // is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "note_table");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converter classes NoteDaoImpl reports needing, so Room can check
    // that those converters were supplied to the builder.
    _typeConvertersMap.put(NoteDao.class, NoteDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so this returns an empty set and the next method returns an
    // empty list.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrations = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrations;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<>();
  }

  @Override
  public NoteDao noteDao() {
    // Fast path without locking once the DAO exists. The synchronized block re-checks the field,
    // so two racing threads still create only one NoteDaoImpl.
    if (_noteDao != null) {
      return _noteDao;
    } else {
      synchronized(this) {
        if(_noteDao == null) {
          _noteDao = new NoteDaoImpl(this);
        }
        return _noteDao;
      }
    }
  }
}
