package com.briteren.android.soldanor.db;

import app.schema.TableInfo;
import app.sqlite.SupportSQLiteOpenHelper;
import app.sqlite.framework.FrameworkSQLiteDatabase;
import app.tasks.DatabaseConfiguration;
import app.tasks.InvalidationTracker;
import app.tasks.RevealInfo;
import app.tasks.RoomOpenHelper;

import com.google.android.gms.internal.ads.z9_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database. It creates and validates the schema for both tables and hands out one DAO and
 * one reader per instance.
 */
public final class StatisticsDatabase_Impl extends StatisticsDatabase {
  public volatile StatisticsDaoImpl dao;

  public volatile DealStatisticsDao_Impl reader;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Schema version 1. The identity hash written in createAllTables is the first hash passed at
    // the end of this constructor; the two must stay identical for the stored schema to be
    // recognised.
    final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public final void createAllTables(final FrameworkSQLiteDatabase db) {
        // The columns here must match validateMigration exactly, including NOT NULL on the integer
        // columns and nullable text columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DealStatistics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gameType` TEXT, `aiLevel` TEXT, `declarer` TEXT, `trumpSuit` TEXT, `bidPoints` INTEGER NOT NULL, `meldPointsNorthSouthTeam` INTEGER NOT NULL, `meldPointsEastWestTeam` INTEGER NOT NULL, `trickPointsNorthSouthTeam` INTEGER NOT NULL, `trickPointsEastWestTeam` INTEGER NOT NULL, `totalPointsNorthSouthTeam` INTEGER NOT NULL, `totalPointsEastWestTeam` INTEGER NOT NULL, `surrendered` INTEGER NOT NULL, `made` INTEGER NOT NULL)");
        // The gameType index serves the per-deck filters (gameType = ?) used by the DAO queries.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_DealStatistics_gameType` ON `DealStatistics` (`gameType`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `GameStatistics` (`gameType` TEXT, `aiLevel` TEXT, `scores` TEXT, `winningTeam` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_GameStatistics_gameType` ON `GameStatistics` (`gameType`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed row id means INSERT OR REPLACE keeps exactly one identity row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f86e86ec696923b7d9fdfe5bb606e46')");
      }

      @Override
      public final void dropAllTables(final FrameworkSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `DealStatistics`");
        db.execSQL("DROP TABLE IF EXISTS `GameStatistics`");
        final List<? extends RevealInfo.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onCreate(final FrameworkSQLiteDatabase db) {
        final List<? extends RevealInfo.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onOpen(final FrameworkSQLiteDatabase db) {
        // The database is stored and initialised before callbacks run, so callbacks already see
        // the opened database.
        mDatabase = db;
        internalInitialize(db);
        final List<? extends RevealInfo.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public final void onPreMigrate(final FrameworkSQLiteDatabase db) {
        z9_2.d(db);
      }

      @Override
      public final void onPostMigrate() {
      }

      @Override
      public final RoomOpenHelper.ValidationResult validateMigration(final FrameworkSQLiteDatabase db) {
        // Rebuilds the expected schema in code and compares it with what TableInfo.read finds. Any
        // difference in a column or in the index fails validation, and the message carries both
        // descriptions.
        final HashMap<String, TableInfo.Column> _columnsDealStatistics = new HashMap<String, TableInfo.Column>(14);
        _columnsDealStatistics.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsDealStatistics.put("gameType", new TableInfo.Column(0, 1, "gameType", "TEXT", null, false));
        _columnsDealStatistics.put("aiLevel", new TableInfo.Column(0, 1, "aiLevel", "TEXT", null, false));
        _columnsDealStatistics.put("declarer", new TableInfo.Column(0, 1, "declarer", "TEXT", null, false));
        _columnsDealStatistics.put("trumpSuit", new TableInfo.Column(0, 1, "trumpSuit", "TEXT", null, false));
        _columnsDealStatistics.put("bidPoints", new TableInfo.Column(0, 1, "bidPoints", "INTEGER", null, true));
        _columnsDealStatistics.put("meldPointsNorthSouthTeam", new TableInfo.Column(0, 1, "meldPointsNorthSouthTeam", "INTEGER", null, true));
        _columnsDealStatistics.put("meldPointsEastWestTeam", new TableInfo.Column(0, 1, "meldPointsEastWestTeam", "INTEGER", null, true));
        _columnsDealStatistics.put("trickPointsNorthSouthTeam", new TableInfo.Column(0, 1, "trickPointsNorthSouthTeam", "INTEGER", null, true));
        _columnsDealStatistics.put("trickPointsEastWestTeam", new TableInfo.Column(0, 1, "trickPointsEastWestTeam", "INTEGER", null, true));
        _columnsDealStatistics.put("totalPointsNorthSouthTeam", new TableInfo.Column(0, 1, "totalPointsNorthSouthTeam", "INTEGER", null, true));
        _columnsDealStatistics.put("totalPointsEastWestTeam", new TableInfo.Column(0, 1, "totalPointsEastWestTeam", "INTEGER", null, true));
        _columnsDealStatistics.put("surrendered", new TableInfo.Column(0, 1, "surrendered", "INTEGER", null, true));
        _columnsDealStatistics.put("made", new TableInfo.Column(0, 1, "made", "INTEGER", null, true));
        final HashSet _foreignKeysDealStatistics = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesDealStatistics = new HashSet<TableInfo.Index>(1);
        _indicesDealStatistics.add(new TableInfo.Index("index_DealStatistics_gameType", false, Arrays.asList("gameType"), Arrays.asList("ASC")));
        final TableInfo _infoDealStatistics = new TableInfo("DealStatistics", _columnsDealStatistics, _foreignKeysDealStatistics, _indicesDealStatistics);
        final TableInfo _existingDealStatistics = TableInfo.read(db, "DealStatistics");
        // DealStatistics is checked first; on a mismatch, GameStatistics is not examined.
        if (!_infoDealStatistics.equals(_existingDealStatistics)) {
          return new RoomOpenHelper.ValidationResult("DealStatistics(com.briteren.android.soldanor.db.DealStatistics).\n"
                  + " Expected:\n" + _infoDealStatistics + "\n"
                  + " Found:\n" + _existingDealStatistics, false);
        }
        final HashMap<String, TableInfo.Column> _columnsGameStatistics = new HashMap<String, TableInfo.Column>(5);
        _columnsGameStatistics.put("gameType", new TableInfo.Column(0, 1, "gameType", "TEXT", null, false));
        _columnsGameStatistics.put("aiLevel", new TableInfo.Column(0, 1, "aiLevel", "TEXT", null, false));
        _columnsGameStatistics.put("scores", new TableInfo.Column(0, 1, "scores", "TEXT", null, false));
        _columnsGameStatistics.put("winningTeam", new TableInfo.Column(0, 1, "winningTeam", "TEXT", null, false));
        _columnsGameStatistics.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        final HashSet _foreignKeysGameStatistics = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesGameStatistics = new HashSet<TableInfo.Index>(1);
        _indicesGameStatistics.add(new TableInfo.Index("index_GameStatistics_gameType", false, Arrays.asList("gameType"), Arrays.asList("ASC")));
        final TableInfo _infoGameStatistics = new TableInfo("GameStatistics", _columnsGameStatistics, _foreignKeysGameStatistics, _indicesGameStatistics);
        final TableInfo _existingGameStatistics = TableInfo.read(db, "GameStatistics");
        if (!_infoGameStatistics.equals(_existingGameStatistics)) {
          return new RoomOpenHelper.ValidationResult("GameStatistics(com.briteren.android.soldanor.db.GameStatistics).\n"
                  + " Expected:\n" + _infoGameStatistics + "\n"
                  + " Found:\n" + _existingGameStatistics, false);
        }
        // Reached only when both tables match.
        return new RoomOpenHelper.ValidationResult(null, true);
      }
    }, "9f86e86ec696923b7d9fdfe5bb606e46", "eff0757d7f8e1bb9e79e85f396d365ba");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(
        config.context, config.name, openHelper, false);
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are tracked for change notifications; there are no views or shadow
    // tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DealStatistics","GameStatistics");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Neither DAO needs type converters.
    _typeConvertersMap.put(StatisticsReader.class, Collections.emptyList());
    _typeConvertersMap.put(StatisticsDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List getAutoMigrations(final LinkedHashMap autoMigrationSpecs) {
    // No auto-migrations are declared.
    return Arrays.asList();
  }

  @Override
  public final StatisticsReader getStatisticsReader() {
    // Double-checked lazy creation. The volatile field lets the unsynchronized read see a fully
    // built reader, and the synchronized re-check keeps two threads from creating two readers.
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
    // Same double-checked pattern as getStatisticsReader.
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
