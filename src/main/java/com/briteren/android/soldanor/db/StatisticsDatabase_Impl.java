/*
 * Implements StatisticsDatabase for Room at schema version 1. It creates the DealStatistics and
 * GameStatistics tables with their gameType indexes, and checks an existing file against the
 * expected columns and indexes. It also lazily builds the two data access objects. The delegate
 * passed to RoomOpenHelper is the path Room takes on create, open and migration, and onOpen
 * records the database before any registered callbacks run. The identity hash written into
 * room_master_table is also handed to RoomOpenHelper, so Room can compare the stored schema with
 * this code.
 */
package com.briteren.android.soldanor.db;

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

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StatisticsDatabase_Impl extends StatisticsDatabase {
  /**
   * Set once by getStatisticsDao. It is volatile so that a thread reading it without the lock sees
   * a fully built object.
   */
  public volatile StatisticsDaoImpl dao;

  /**
   * Filled by getStatisticsReader with a DealStatisticsDao_Impl, using the same lazy pattern as
   * dao.
   */
  public volatile DealStatisticsDao_Impl reader;

  @Override
  protected final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 1 passed to the delegate is the schema version that this file creates and validates.
    final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public final void createAllTables(final SupportSQLiteDatabase db) {
        // The columns here must match onValidateSchema exactly, including NOT NULL on the integer
        // columns and nullable text columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DealStatistics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gameType` TEXT, `aiLevel` TEXT, `declarer` TEXT, `trumpSuit` TEXT, `bidPoints` INTEGER NOT NULL, `meldPointsNorthSouthTeam` INTEGER NOT NULL, `meldPointsEastWestTeam` INTEGER NOT NULL, `trickPointsNorthSouthTeam` INTEGER NOT NULL, `trickPointsEastWestTeam` INTEGER NOT NULL, `totalPointsNorthSouthTeam` INTEGER NOT NULL, `totalPointsEastWestTeam` INTEGER NOT NULL, `surrendered` INTEGER NOT NULL, `made` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_DealStatistics_gameType` ON `DealStatistics` (`gameType`)");
        // GameStatistics lists id last; the insert adapter's column list follows the same order.
        db.execSQL("CREATE TABLE IF NOT EXISTS `GameStatistics` (`gameType` TEXT, `aiLevel` TEXT, `scores` TEXT, `winningTeam` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_GameStatistics_gameType` ON `GameStatistics` (`gameType`)");
        // room_master_table keeps the identity hash in its row with id 42, and INSERT OR REPLACE
        // keeps that single row current.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f86e86ec696923b7d9fdfe5bb606e46')");
      }

      @Override
      public final void dropAllTables(final SupportSQLiteDatabase db) {
        // Both tables are dropped before each registered callback is told about the destructive
        // migration.
        db.execSQL("DROP TABLE IF EXISTS `DealStatistics`");
        db.execSQL("DROP TABLE IF EXISTS `GameStatistics`");
        // The callback list is read into a local and may be null when no callbacks were
        // registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public final void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public final void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker is initialised and the callbacks run,
        // since both are handed the opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public final void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public final void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Each Column takes name, type, a not-null flag, primary key position, default value and a
        // created-from flag. Here id alone forms the primary key, at position 1, and every integer
        // data column is not null.
        final HashMap<String, TableInfo.Column> _columnsDealStatistics = new HashMap<String, TableInfo.Column>(14);
        _columnsDealStatistics.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDealStatistics.put("gameType", new TableInfo.Column("gameType", "TEXT", false, 0, null, 1));
        _columnsDealStatistics.put("aiLevel", new TableInfo.Column("aiLevel", "TEXT", false, 0, null, 1));
        _columnsDealStatistics.put("declarer", new TableInfo.Column("declarer", "TEXT", false, 0, null, 1));
        _columnsDealStatistics.put("trumpSuit", new TableInfo.Column("trumpSuit", "TEXT", false, 0, null, 1));
        _columnsDealStatistics.put("bidPoints", new TableInfo.Column("bidPoints", "INTEGER", true, 0, null, 1));
        _columnsDealStatistics.put("meldPointsNorthSouthTeam", new TableInfo.Column("meldPointsNorthSouthTeam", "INTEGER", true, 0, null, 1));
        _columnsDealStatistics.put("meldPointsEastWestTeam", new TableInfo.Column("meldPointsEastWestTeam", "INTEGER", true, 0, null, 1));
        _columnsDealStatistics.put("trickPointsNorthSouthTeam", new TableInfo.Column("trickPointsNorthSouthTeam", "INTEGER", true, 0, null, 1));
        _columnsDealStatistics.put("trickPointsEastWestTeam", new TableInfo.Column("trickPointsEastWestTeam", "INTEGER", true, 0, null, 1));
        _columnsDealStatistics.put("totalPointsNorthSouthTeam", new TableInfo.Column("totalPointsNorthSouthTeam", "INTEGER", true, 0, null, 1));
        _columnsDealStatistics.put("totalPointsEastWestTeam", new TableInfo.Column("totalPointsEastWestTeam", "INTEGER", true, 0, null, 1));
        _columnsDealStatistics.put("surrendered", new TableInfo.Column("surrendered", "INTEGER", true, 0, null, 1));
        _columnsDealStatistics.put("made", new TableInfo.Column("made", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysDealStatistics = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesDealStatistics = new HashSet<TableInfo.Index>(1);
        _indicesDealStatistics.add(new TableInfo.Index("index_DealStatistics_gameType", false, Arrays.asList("gameType"), Arrays.asList("ASC")));
        final TableInfo _infoDealStatistics = new TableInfo("DealStatistics", _columnsDealStatistics, _foreignKeysDealStatistics, _indicesDealStatistics);
        // TableInfo.read loads the file's actual columns, foreign keys and indexes, and equals
        // compares them with the expected set. Any difference fails validation, and the message
        // carries both descriptions.
        final TableInfo _existingDealStatistics = TableInfo.read(db, "DealStatistics");
        if (!_infoDealStatistics.equals(_existingDealStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "DealStatistics(com.briteren.android.soldanor.db.DealStatistics).\n"
                  + " Expected:\n" + _infoDealStatistics + "\n"
                  + " Found:\n" + _existingDealStatistics);
        }
        // GameStatistics is checked only after DealStatistics has passed, so a mismatch report
        // names the first failing table.
        final HashMap<String, TableInfo.Column> _columnsGameStatistics = new HashMap<String, TableInfo.Column>(5);
        _columnsGameStatistics.put("gameType", new TableInfo.Column("gameType", "TEXT", false, 0, null, 1));
        _columnsGameStatistics.put("aiLevel", new TableInfo.Column("aiLevel", "TEXT", false, 0, null, 1));
        _columnsGameStatistics.put("scores", new TableInfo.Column("scores", "TEXT", false, 0, null, 1));
        _columnsGameStatistics.put("winningTeam", new TableInfo.Column("winningTeam", "TEXT", false, 0, null, 1));
        _columnsGameStatistics.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysGameStatistics = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesGameStatistics = new HashSet<TableInfo.Index>(1);
        _indicesGameStatistics.add(new TableInfo.Index("index_GameStatistics_gameType", false, Arrays.asList("gameType"), Arrays.asList("ASC")));
        final TableInfo _infoGameStatistics = new TableInfo("GameStatistics", _columnsGameStatistics, _foreignKeysGameStatistics, _indicesGameStatistics);
        final TableInfo _existingGameStatistics = TableInfo.read(db, "GameStatistics");
        if (!_infoGameStatistics.equals(_existingGameStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "GameStatistics(com.briteren.android.soldanor.db.GameStatistics).\n"
                  + " Expected:\n" + _infoGameStatistics + "\n"
                  + " Found:\n" + _existingGameStatistics);
        }
        // Both tables matched, so Room may go on and open the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9f86e86ec696923b7d9fdfe5bb606e46", "eff0757d7f8e1bb9e79e85f396d365ba");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(
        config.context).name(config.name).callback(openHelper).build();
    // The configured factory builds the SQLite helper with the Room helper as its callback, so the
    // create, open and validation steps above run through it.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected final InvalidationTracker createInvalidationTracker() {
    // With no FTS shadow tables and no views, the tracker watches only the two named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DealStatistics","GameStatistics");
  }

  @Override
  public final void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DealStatistics`");
      _db.execSQL("DELETE FROM `GameStatistics`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs. VACUUM runs only when no outer
      // transaction is still open, since SQLite does not allow VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Neither data access class needs any type converters.
    _typeConvertersMap.put(StatisticsReader.class, Collections.emptyList());
    _typeConvertersMap.put(StatisticsDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migrations, so this method and getAutoMigrations both return empty
    // collections.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public final StatisticsReader getStatisticsReader() {
    // The unlocked read returns an already built reader quickly, and the synchronized recheck
    // stops two threads from each creating one.
    if (this.reader != null) {
      return this.reader;
    } else {
      synchronized(this) {
        if(this.reader == null) {
          this.reader = new DealStatisticsDao_Impl(this);
        }
        return this.reader;
      }
    }
  }

  @Override
  public final StatisticsDao getStatisticsDao() {
    // Uses the same double-checked pattern as getStatisticsReader, yielding one StatisticsDaoImpl
    // per database object.
    if (this.dao != null) {
      return this.dao;
    } else {
      synchronized(this) {
        if(this.dao == null) {
          this.dao = new StatisticsDaoImpl(this);
        }
        return this.dao;
      }
    }
  }
}
