package com.lannera.notepaddiary.Database;

import d1.q_2;
import d1.s_2;

import app.notes.NoteDao;
import app.notes.NoteDaoImpl;
import h1.g_2;
import h1.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generated schema glue for NoteDatabase; the CREATE statement, the column map in g and the
 * identity hash must all change together.
 */
public final class NoteDatabase_Impl extends NoteDatabase {
  private volatile NoteDao _noteDao;

  @Override
  protected h_2 h(final d1.f_2 config) {
    // The first hash passed below must equal the one written to room_master_table, or opening an
    // existing file fails its identity check.
    final s_2 _openCallback = new s_2(config, new s_2.b_2(1) {
      @Override
      public void a(final g_2 db) {
        // Column order and nullability mirror the Note fields; the NOT NULL columns are exactly
        // the primitive fields.
        db.u("CREATE TABLE IF NOT EXISTS `note_table` (`id` TEXT NOT NULL, `title` TEXT, `category` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `bgColor` INTEGER NOT NULL, `timeStamp` TEXT, `favourite` INTEGER NOT NULL, `reminder` INTEGER NOT NULL, `reminderDateTime` TEXT, `remindRepeat` TEXT, `moveTrash` INTEGER NOT NULL, `archive` INTEGER NOT NULL, `trashDate` INTEGER, `contentList` TEXT, PRIMARY KEY(`id`))");
        db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the schema identity hash that later opens compare against.
        db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6e34b8525f2a087b027e74c8c5c630ad')");
      }

      @Override
      public void b(final g_2 db) {
        // Drops the table before the registered callbacks run, so their b hooks see an empty
        // schema.
        db.u("DROP TABLE IF EXISTS `note_table`");
        // The callback list may be null when none were registered, so every loop is guarded.
        if (NoteDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = NoteDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((q_2.b_2) NoteDatabase_Impl.this.h.get(_i)).b(db);
          }
        }
      }

      @Override
      public void c(final g_2 db) {
        if (NoteDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = NoteDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((q_2.b_2) NoteDatabase_Impl.this.h.get(_i)).a(db);
          }
        }
      }

      @Override
      public void d(final g_2 db) {
        // The open database is stored before v and the callbacks run, so they can already use it.
        NoteDatabase_Impl.this.a = db;
        NoteDatabase_Impl.this.v(db);
        if (NoteDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = NoteDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((q_2.b_2) NoteDatabase_Impl.this.h.get(_i)).c(db);
          }
        }
      }

      @Override
      public void e(final g_2 db) {
      }

      @Override
      public void f(final g_2 db) {
        f1.b_2.a(db);
      }

      // Validates the table on disk against the expected schema and returns a failure with both
      // descriptions when they differ.
      @Override
      public s_2.c_2 g(final g_2 db) {
        final HashMap<String, f1.d_2.a_2> _columnsNote_table = new HashMap<String, f1.d_2.a_2>(14);
        // Only id has primary-key position 1; every other column uses 0.
        _columnsNote_table.put("id", new f1.d_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsNote_table.put("title", new f1.d_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsNote_table.put("category", new f1.d_2.a_2("category", "INTEGER", true, 0, null, 1));
        _columnsNote_table.put("pinned", new f1.d_2.a_2("pinned", "INTEGER", true, 0, null, 1));
        _columnsNote_table.put("bgColor", new f1.d_2.a_2("bgColor", "INTEGER", true, 0, null, 1));
        _columnsNote_table.put("timeStamp", new f1.d_2.a_2("timeStamp", "TEXT", false, 0, null, 1));
        _columnsNote_table.put("favourite", new f1.d_2.a_2("favourite", "INTEGER", true, 0, null, 1));
        _columnsNote_table.put("reminder", new f1.d_2.a_2("reminder", "INTEGER", true, 0, null, 1));
        _columnsNote_table.put("reminderDateTime", new f1.d_2.a_2("reminderDateTime", "TEXT", false, 0, null, 1));
        _columnsNote_table.put("remindRepeat", new f1.d_2.a_2("remindRepeat", "TEXT", false, 0, null, 1));
        _columnsNote_table.put("moveTrash", new f1.d_2.a_2("moveTrash", "INTEGER", true, 0, null, 1));
        _columnsNote_table.put("archive", new f1.d_2.a_2("archive", "INTEGER", true, 0, null, 1));
        _columnsNote_table.put("trashDate", new f1.d_2.a_2("trashDate", "INTEGER", false, 0, null, 1));
        _columnsNote_table.put("contentList", new f1.d_2.a_2("contentList", "TEXT", false, 0, null, 1));
        // No foreign keys or indices are expected, so any index added on disk makes the comparison
        // fail.
        final HashSet _foreignKeysNote_table = new HashSet(0);
        final HashSet _indicesNote_table = new HashSet(0);
        final f1.d_2 _infoNote_table = new f1.d_2("note_table", _columnsNote_table, _foreignKeysNote_table, _indicesNote_table);
        final f1.d_2 _existingNote_table = f1.d_2.a(db, "note_table");
        if (!_infoNote_table.equals(_existingNote_table)) {
          return new s_2.c_2(false, "note_table(com.lannera.notepaddiary.Model.Note).\n"
                  + " Expected:\n" + _infoNote_table + "\n"
                  + " Found:\n" + _existingNote_table);
        }
        return new s_2.c_2(true, null);
      }
    }, "6e34b8525f2a087b027e74c8c5c630ad", "d4ff945865ace056908f921d088f8f68");
    // Name and open callback come from the supplied configuration; the factory in config.c builds
    // the helper.
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a).d(config.b).c(_openCallback).b();
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.c_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks only note_table, with no shadow tables or views.
    return new androidx.room.c_2(this, _shadowTablesMap, _viewTables, "note_table");
  }

  @Override
  protected Map p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's converters are registered so the content list can be stored as TEXT.
    _typeConvertersMap.put(NoteDao.class, NoteDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set o() {
    // Empty sets: no automatic migrations are defined.
    final HashSet _autoMigrations = new HashSet();
    return _autoMigrations;
  }

  @Override
  public List j(final Map autoMigrationSpecs) {
    return new ArrayList<>();
  }

  /**
   * Lazily creates one DAO per database with double-checked locking on a volatile field.
   */
  @Override
  public NoteDao noteDao() {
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
