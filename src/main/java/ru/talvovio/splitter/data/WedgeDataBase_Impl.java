/*
 * Opens the SQLite database behind WedgeDao. On first open it creates wedges_table and
 * totals_table, both keyed by an integer date, and on each open it checks that their columns match
 * the expected layout. The open callback also links the database to the invalidation tracker,
 * which watches the same two tables, so writes made through the DAO re-run its flows. The DAO is
 * created lazily, once per database object, and clearAllTables empties both tables off the main
 * thread.
 */
package ru.talvovio.splitter.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WedgeDataBase_Impl extends WedgeDataBase {
  // volatile so that the unlocked read in getWedgeDao sees a fully built DAO from any thread.
  private volatile WedgeDao _wedgeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The two hash strings passed at the end are the identity hashes that Room
    // compares with the one stored in room_master_table when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // date is the primary key, which is what makes the DAO's OR REPLACE inserts overwrite a
        // row with the same date. Every amount column is a NOT NULL REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wedges_table` (`date` INTEGER NOT NULL, `add` REAL NOT NULL, `out` REAL NOT NULL, `addExtra` REAL NOT NULL, `invest` REAL NOT NULL, `sum` REAL NOT NULL, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `totals_table` (`date` INTEGER NOT NULL, `wedge` REAL NOT NULL, `invest` REAL NOT NULL, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity hash that is passed below as the expected one, so a newly
        // created file passes the identity check when it is opened again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '626cd60a763a681017b0dd80b8397eba')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration: both tables are dropped before any registered callback is
        // told, so callbacks see the emptied database.
        _db.execSQL("DROP TABLE IF EXISTS `wedges_table`");
        _db.execSQL("DROP TABLE IF EXISTS `totals_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle and the invalidation tracker are set up before user callbacks run, so a
        // callback that queries through the DAO already has change tracking.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout: every column is NOT NULL, date has primary-key position 1 and every
        // other column 0, and there are no foreign keys or indices. TableInfo.read supplies the
        // actual layout to compare against.
        final HashMap<String, TableInfo.Column> _columnsWedgesTable = new HashMap<String, TableInfo.Column>(6);
        _columnsWedgesTable.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWedgesTable.put("add", new TableInfo.Column("add", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWedgesTable.put("out", new TableInfo.Column("out", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWedgesTable.put("addExtra", new TableInfo.Column("addExtra", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWedgesTable.put("invest", new TableInfo.Column("invest", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWedgesTable.put("sum", new TableInfo.Column("sum", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWedgesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWedgesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWedgesTable = new TableInfo("wedges_table", _columnsWedgesTable, _foreignKeysWedgesTable, _indicesWedgesTable);
        final TableInfo _existingWedgesTable = TableInfo.read(_db, "wedges_table");
        // A mismatch returns a failed result with both layouts in the message instead of opening
        // with the wrong schema. totals_table is checked only after wedges_table passes.
        if (!_infoWedgesTable.equals(_existingWedgesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "wedges_table(ru.talvovio.splitter.model.Wedge).\n"
                  + " Expected:\n" + _infoWedgesTable + "\n"
                  + " Found:\n" + _existingWedgesTable);
        }
        final HashMap<String, TableInfo.Column> _columnsTotalsTable = new HashMap<String, TableInfo.Column>(3);
        _columnsTotalsTable.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalsTable.put("wedge", new TableInfo.Column("wedge", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTotalsTable.put("invest", new TableInfo.Column("invest", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTotalsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTotalsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTotalsTable = new TableInfo("totals_table", _columnsTotalsTable, _foreignKeysTotalsTable, _indicesTotalsTable);
        final TableInfo _existingTotalsTable = TableInfo.read(_db, "totals_table");
        if (!_infoTotalsTable.equals(_existingTotalsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "totals_table(ru.talvovio.splitter.model.Total).\n"
                  + " Expected:\n" + _infoTotalsTable + "\n"
                  + " Found:\n" + _existingTotalsTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "626cd60a763a681017b0dd80b8397eba", "97968be78c466c2d902c240a2a30db9f");
    // The file name comes from the configuration, and the helper is built by whatever SQLite
    // factory the configuration holds.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names must match the ones the DAO passes to createFlow. There are no shadow or
    // view tables, so both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wedges_table","totals_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `wedges_table`");
      _db.execSQL("DELETE FROM `totals_table`");
      // Both DELETEs commit together or not at all.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint is forced. VACUUM runs only when no
      // outer transaction is still open, because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WedgeDao.class, WedgeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist for this schema, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public WedgeDao getWedgeDao() {
    // Double-checked locking: the first check skips the lock once the DAO exists. The second
    // check, inside the lock, stops two threads from each building a DAO.
    if (_wedgeDao != null) {
      return _wedgeDao;
    } else {
      synchronized(this) {
        if(_wedgeDao == null) {
          _wedgeDao = new WedgeDao_Impl(this);
        }
        return _wedgeDao;
      }
    }
  }
}
