/*
 * Implements the app's SQLite database on the Room library: it defines eleven tables, checks an
 * opened file against that schema, empties all data on request and hands out one data-access
 * object per DAO interface. The open helper built in createOpenHelper drives the lifecycle: on a
 * new file it runs createAllTables and then onCreate, on each open it stores the connection and
 * starts the invalidation tracker, and after a migration it checks every table with
 * onValidateSchema. Each DAO getter lazily builds its implementation with this instance as its
 * argument, and all getters share one lock. The table list appears in five places (creation,
 * dropping, validation, tracking and clearing), and they must stay in step.
 */
package com.selnolix.central.v2.utils.database;

import ads2.AdsPolicyDao;
import ads2.AdsPolicyDaoImpl;
import ads2.ImaAdTagUrlDao;
import ads2.ImaAdTagUrlDaoImpl;
import app.dbo.CommonValueDao;
import app.dbo.RelationDao;
import app.dbo.RoomCommonValueDao;
import app.dbo.RoomRelationDao;
import app.epg12.AbstractSyncCache;
import app.epg12.EpgAssetDao;
import app.vod3.RecordDao;
import app.vod3.SeasonAssetDao;
import app.vod3.SeasonAssetDaoImpl;
import app.vod3.VodAssetDaoImpl;
import app.vod3.VodExtraDaoImpl;
import app.vod3.VodHistoryDao;
import app.vod3.VodHistoryDaoImpl;
import app.vod3.VodListUpdater;
import app.vod3.VodPostersDao;
import app.vod3.VodPostersDaoImpl;
import app.vod3.VodSeasonsDao;
import app.vod3.VodSeasonsDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.RoomDatabase;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

/**
 * The unchecked warnings come from the raw List, Iterator and HashSet locals used in the
 * open-helper callbacks and the validation code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseInstance_Impl extends DatabaseInstance {
  // Each DAO field is volatile and starts null; its getter fills it once under the lock on this
  // instance, and the volatile read lets later callers skip the lock yet still see a fully built
  // object. This field holds the EpgAssetDao returned by getEpgSyncCache.
  private volatile AbstractSyncCache epgDao;

  // Holds the VodAssetDaoImpl returned by getVodListUpdater; null until the first call.
  private volatile VodListUpdater vodAssetDao;

  // Holds the VodExtraDaoImpl returned by getRecordDao; null until the first call.
  private volatile RecordDao vodPosterDao;

  // Holds the VodPostersDaoImpl returned by getVodPostersDao; null until the first call.
  private volatile VodPostersDao vodHistoryDao;

  // Holds the VodSeasonsDaoImpl returned by getVodSeasonsDao; null until the first call.
  private volatile VodSeasonsDao vodBySeasonDao;

  // Holds the VodHistoryDaoImpl returned by getVodHistoryDao; null until the first call.
  private volatile VodHistoryDao vodSeasonDao;

  // Holds the SeasonAssetDaoImpl returned by getSeasonAssetDao; null until the first call.
  private volatile SeasonAssetDao vodExtraDao;

  // Holds the RoomCommonValueDao returned by getCommonValueDao; null until the first call.
  private volatile CommonValueDao relationDao;

  // Holds the RoomRelationDao returned by getRelationDao; null until the first call.
  private volatile RelationDao commonValuesDao;

  // Holds the AdsPolicyDaoImpl returned by getAdsPolicyDao; null until the first call.
  private volatile AdsPolicyDao adsDao;

  // Holds the ImaAdTagUrlDaoImpl returned by getImaAdTagUrlDao; null until the first call.
  private volatile ImaAdTagUrlDao adTagDao;

  @Override
  public AdsPolicyDao getAdsPolicyDao() {
    // Fast path without the lock: once set, the field is never reassigned, so a non-null read can
    // be returned as is.
    if (adsDao != null) {
      return adsDao;
    } else {
      // Every getter locks on this same object, so first-time creation of different DAOs is
      // serialized, though each creation is only a constructor call.
      synchronized(this) {
        // Second check under the lock: another thread may have created the DAO while this one
        // waited, and without it two instances would be built and the first overwritten.
        if(adsDao == null) {
          // The DAO gets this database as its constructor argument, which ties it to this
          // instance's open helper.
          adsDao = new AdsPolicyDaoImpl(this);
        }
        return adsDao;
      }
    }
  }

  @Override
  public AbstractSyncCache getEpgSyncCache() {
    if (epgDao != null) {
      return epgDao;
    } else {
      synchronized(this) {
        if(epgDao == null) {
          epgDao = new EpgAssetDao(this);
        }
        return epgDao;
      }
    }
  }

  @Override
  public ImaAdTagUrlDao getImaAdTagUrlDao() {
    if (adTagDao != null) {
      return adTagDao;
    } else {
      synchronized(this) {
        if(adTagDao == null) {
          adTagDao = new ImaAdTagUrlDaoImpl(this);
        }
        return adTagDao;
      }
    }
  }

  @Override
  public CommonValueDao getCommonValueDao() {
    if (relationDao != null) {
      return relationDao;
    } else {
      synchronized(this) {
        if(relationDao == null) {
          relationDao = new RoomCommonValueDao(this);
        }
        return relationDao;
      }
    }
  }

  @Override
  public RelationDao getRelationDao() {
    if (commonValuesDao != null) {
      return commonValuesDao;
    } else {
      synchronized(this) {
        if(commonValuesDao == null) {
          commonValuesDao = new RoomRelationDao(this);
        }
        return commonValuesDao;
      }
    }
  }

  @Override
  public VodListUpdater getVodListUpdater() {
    if (vodAssetDao != null) {
      return vodAssetDao;
    } else {
      synchronized(this) {
        if(vodAssetDao == null) {
          vodAssetDao = new VodAssetDaoImpl(this);
        }
        return vodAssetDao;
      }
    }
  }

  @Override
  public SeasonAssetDao getSeasonAssetDao() {
    if (vodExtraDao != null) {
      return vodExtraDao;
    } else {
      synchronized(this) {
        if(vodExtraDao == null) {
          vodExtraDao = new SeasonAssetDaoImpl(this);
        }
        return vodExtraDao;
      }
    }
  }

  @Override
  public RecordDao getRecordDao() {
    if (vodPosterDao != null) {
      return vodPosterDao;
    } else {
      synchronized(this) {
        if(vodPosterDao == null) {
          vodPosterDao = new VodExtraDaoImpl(this);
        }
        return vodPosterDao;
      }
    }
  }

  @Override
  public VodHistoryDao getVodHistoryDao() {
    if (vodSeasonDao != null) {
      return vodSeasonDao;
    } else {
      synchronized(this) {
        if(vodSeasonDao == null) {
          vodSeasonDao = new VodHistoryDaoImpl(this);
        }
        return vodSeasonDao;
      }
    }
  }

  @Override
  public VodPostersDao getVodPostersDao() {
    if (vodHistoryDao != null) {
      return vodHistoryDao;
    } else {
      synchronized(this) {
        if(vodHistoryDao == null) {
          vodHistoryDao = new VodPostersDaoImpl(this);
        }
        return vodHistoryDao;
      }
    }
  }

  @Override
  public VodSeasonsDao getVodSeasonsDao() {
    if (vodBySeasonDao != null) {
      return vodBySeasonDao;
    } else {
      synchronized(this) {
        if(vodBySeasonDao == null) {
          vodBySeasonDao = new VodSeasonsDaoImpl(this);
        }
        return vodBySeasonDao;
      }
    }
  }

  // Empties the eleven tables in one transaction, then checkpoints and compacts the file.
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since the deletes,
    // checkpoint and VACUUM block on disk I/O.
    super.assertNotMainThread();
    // Getting the writable database may itself create or migrate the file if this is its first
    // use.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Starting the transaction through the database object rather than on _db directly lets the
      // library sync its invalidation triggers before the deletes run.
      super.beginTransaction();
      // DELETE without a WHERE clause empties each table but keeps its schema and indices; the
      // order of tables does not matter because none declares a foreign key (every validation set
      // below is empty).
      for (String _table : new String[]{"epg_assets", "vod_assets", "vod_extra", "vod_posters", "vod_seasons", "vod_assets_by_season", "vod_history", "common_values", "relation", "ads_policies", "ima_ad_tag_urls"}) {
        // Table names come only from the fixed array above, and the backticks quote each as an
        // identifier.
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      // If any DELETE throws, this line is skipped and endTransaction rolls back every delete,
      // leaving all tables as they were.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back, after which the invalidation tracker can report the cleared tables
      // to observers.
      super.endTransaction();
      // Runs even after a failed delete; a FULL checkpoint moves write-ahead log content into the
      // main database file, and the cursor is closed at once because only the side effect is
      // wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when a caller has wrapped clearAllTables in
      // an outer transaction, inTransaction stays true and the file is left uncompacted.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the database file, handing the pages freed by the deletes back to the
        // file system.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist in this schema, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names are the tables whose changes observers are told about; a table created in
    // createAllTables but missing here would change without any notification.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "epg_assets","vod_assets","vod_extra","vod_posters","vod_seasons","vod_assets_by_season","vod_history","common_values","relation","ads_policies","ima_ad_tag_urls");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // 70 is the schema version given to the delegate; opening an older file then needs a migration
    // from its version, or a destructive fallback set on the builder, or the library refuses to
    // open it.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(70) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Runs on a new database file; IF NOT EXISTS makes each statement do nothing where the
        // table already exists. Every column here and below is NOT NULL with no default, so each
        // insert must supply every column. epg_assets is keyed by the text id alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS `epg_assets` (`channel_id` TEXT NOT NULL, `enrichment_level` INTEGER NOT NULL, `stubbed` INTEGER NOT NULL, `streams` TEXT NOT NULL, `season` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `part` INTEGER NOT NULL, `countries` TEXT NOT NULL, `pg_rating` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `expiration_time` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `series_name` TEXT NOT NULL, `plot` TEXT NOT NULL, `series_plot` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `thumbnail_fallback` TEXT NOT NULL, `thumbnail_big` TEXT NOT NULL, `thumbnail_big_fallback` TEXT NOT NULL, `categories` TEXT NOT NULL, `genres` TEXT NOT NULL, `productions` TEXT NOT NULL, `year` TEXT NOT NULL, `ratings` TEXT NOT NULL, `extra` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Non-unique index on channel_id; onValidateSchema expects exactly this name, column and
        // ascending order.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_epg_assets_channel_id` ON `epg_assets` (`channel_id`)");
        // vod_assets has 41 columns, a text id key and no index; price is its one REAL column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vod_assets` (`asset_type` INTEGER NOT NULL, `has_details` INTEGER NOT NULL, `enrichment_level` INTEGER NOT NULL, `year` TEXT NOT NULL, `pg_rating` INTEGER NOT NULL, `flow` INTEGER NOT NULL, `release_date` INTEGER NOT NULL, `expires_at` INTEGER NOT NULL, `price` REAL NOT NULL, `requires_pin` INTEGER NOT NULL, `id` TEXT NOT NULL, `cms_service_id` TEXT NOT NULL, `cms_id` TEXT NOT NULL, `secondary_cms_id` TEXT NOT NULL, `history_id` TEXT NOT NULL, `enrichment_id` TEXT NOT NULL, `name` TEXT NOT NULL, `full_name` TEXT NOT NULL, `plot` TEXT NOT NULL, `full_plot` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `thumbnail_fallback` TEXT NOT NULL, `thumbnail_big` TEXT NOT NULL, `thumbnail_big_fallback` TEXT NOT NULL, `thumbnail_landscape` TEXT NOT NULL, `thumbnail_landscape_fallback` TEXT NOT NULL, `trailer_type` TEXT NOT NULL, `directors` TEXT NOT NULL, `genres` TEXT NOT NULL, `ratings` TEXT NOT NULL, `extra` TEXT NOT NULL, `service_tag` TEXT NOT NULL, `cast` TEXT NOT NULL, `expiration_time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `season_number` INTEGER NOT NULL, `episode_number` INTEGER NOT NULL, `episode_index` INTEGER NOT NULL, `season_id` TEXT NOT NULL, `series_id` TEXT NOT NULL, `series_name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vod_extra` (`id` TEXT NOT NULL, `extra` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vod_posters` (`id` TEXT NOT NULL, `poster` TEXT NOT NULL, `poster_fallback` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The column named index is always backquoted because INDEX is an SQL keyword.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vod_seasons` (`number` INTEGER NOT NULL, `index` INTEGER NOT NULL, `episode_count` INTEGER NOT NULL, `id` TEXT NOT NULL, `series_id` TEXT NOT NULL, `plot` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `expiration_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Rows carry their own id key rather than being keyed by season_id and vod_id, so the
        // schema alone does not restrict how seasons and assets pair up.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vod_assets_by_season` (`id` TEXT NOT NULL, `season_id` TEXT NOT NULL, `vod_id` TEXT NOT NULL, `position` INTEGER NOT NULL, `expiration_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Non-unique index on season_id for this table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_vod_assets_by_season_season_id` ON `vod_assets_by_season` (`season_id`)");
        // Second, separate index on position; each index covers a single column.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_vod_assets_by_season_position` ON `vod_assets_by_season` (`position`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vod_history` (`id` TEXT NOT NULL, `asset_id` TEXT NOT NULL, `tag` TEXT NOT NULL, `position` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `percent_watched` REAL NOT NULL, PRIMARY KEY(`id`))");
        // Non-unique index on the REAL percent_watched column of vod_history.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_vod_history_percent_watched` ON `vod_history` (`percent_watched`)");
        // key is the primary key, so each key holds at most one value row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `common_values` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
        // A relation row is identified by the pair (id, tag), so the same id may appear once per
        // distinct tag.
        db.execSQL("CREATE TABLE IF NOT EXISTS `relation` (`enrichment_level` INTEGER NOT NULL, `id` TEXT NOT NULL, `expiration_time` INTEGER NOT NULL, `tag` TEXT NOT NULL, `ids` TEXT NOT NULL, PRIMARY KEY(`id`, `tag`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ads_policies` (`id` TEXT NOT NULL, `expiration_time` INTEGER NOT NULL, `delay` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `interval` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ima_ad_tag_urls` (`id` TEXT NOT NULL, `url` TEXT NOT NULL, `expiration_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table holds the schema hash that the open helper reads on later opens to
        // tell whether the file belongs to this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one row, and this hash must equal
        // the first hash passed to RoomOpenHelper at the end of createOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f2a8f76599173f304dc76b320007d482')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `epg_assets`");
        db.execSQL("DROP TABLE IF EXISTS `vod_assets`");
        db.execSQL("DROP TABLE IF EXISTS `vod_extra`");
        db.execSQL("DROP TABLE IF EXISTS `vod_posters`");
        db.execSQL("DROP TABLE IF EXISTS `vod_seasons`");
        db.execSQL("DROP TABLE IF EXISTS `vod_assets_by_season`");
        db.execSQL("DROP TABLE IF EXISTS `vod_history`");
        db.execSQL("DROP TABLE IF EXISTS `common_values`");
        db.execSQL("DROP TABLE IF EXISTS `relation`");
        db.execSQL("DROP TABLE IF EXISTS `ads_policies`");
        db.execSQL("DROP TABLE IF EXISTS `ima_ad_tag_urls`");
        // mCallbacks holds the callbacks added through the database builder and is null when none
        // were added, hence the check.
        final List _callbacks = DatabaseInstance_Impl.this.mCallbacks;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          // Each registered callback hears of the destructive migration.
          while (_iterator.hasNext()) {
            ((RoomDatabase.Callback) _iterator.next()).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List _callbacks = DatabaseInstance_Impl.this.mCallbacks;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          while (_iterator.hasNext()) {
            ((RoomDatabase.Callback) _iterator.next()).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Stores the connection for the base class and starts the invalidation tracker on it
        // before any callback runs, so callbacks see a ready database.
        DatabaseInstance_Impl.this.mDatabase = db;
        DatabaseInstance_Impl.this.internalInitInvalidationTracker(db);
        final List _callbacks = DatabaseInstance_Impl.this.mCallbacks;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          while (_iterator.hasNext()) {
            ((RoomDatabase.Callback) _iterator.next()).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes any FTS content-sync triggers before migration steps run; none of the eleven
        // tables is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Column arguments are name, declared type, not-null flag, primary-key position (0 when
        // not part of the key), default value (none here) and a marker that the column comes from
        // an entity. Capacity 27 matches the 27 columns and is only an initial size.
        final HashMap<String, TableInfo.Column> _columnsEpgAssets = new HashMap<String, TableInfo.Column>(27);
        _columnsEpgAssets.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 0, null, 1));
        _columnsEpgAssets.put("enrichment_level", new TableInfo.Column("enrichment_level", "INTEGER", true, 0, null, 1));
        _columnsEpgAssets.put("stubbed", new TableInfo.Column("stubbed", "INTEGER", true, 0, null, 1));
        _columnsEpgAssets.put("streams", new TableInfo.Column("streams", "TEXT", true, 0, null, 1));
        _columnsEpgAssets.put("season", new TableInfo.Column("season", "INTEGER", true, 0, null, 1));
        _columnsEpgAssets.put("episode", new TableInfo.Column("episode", "INTEGER", true, 0, null, 1));
        _columnsEpgAssets.put("part", new TableInfo.Column("part", "INTEGER", true, 0, null, 1));
        _columnsEpgAssets.put("countries", new TableInfo.Column("countries", "TEXT", true, 0, null, 1));
        _columnsEpgAssets.put("pg_rating", new TableInfo.Column("pg_rating", "INTEGER", true, 0, null, 1));
        _columnsEpgAssets.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
        _columnsEpgAssets.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
        _columnsEpgAssets.put("expiration_time", new TableInfo.Column("expiration_time", "INTEGER", true, 0, null, 1));
        // Position 1 marks id as the sole primary-key column, matching PRIMARY KEY(`id`) in
        // createAllTables.
        _columnsEpgAssets.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsEpgAssets.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsEpgAssets.put("series_name", new TableInfo.Column("series_name", "TEXT", true, 0, null, 1));
        _columnsEpgAssets.put("plot", new TableInfo.Column("plot", "TEXT", true, 0, null, 1));
        _columnsEpgAssets.put("series_plot", new TableInfo.Column("series_plot", "TEXT", true, 0, null, 1));
        _columnsEpgAssets.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
        _columnsEpgAssets.put("thumbnail_fallback", new TableInfo.Column("thumbnail_fallback", "TEXT", true, 0, null, 1));
        _columnsEpgAssets.put("thumbnail_big", new TableInfo.Column("thumbnail_big", "TEXT", true, 0, null, 1));
        _columnsEpgAssets.put("thumbnail_big_fallback", new TableInfo.Column("thumbnail_big_fallback", "TEXT", true, 0, null, 1));
        _columnsEpgAssets.put("categories", new TableInfo.Column("categories", "TEXT", true, 0, null, 1));
        _columnsEpgAssets.put("genres", new TableInfo.Column("genres", "TEXT", true, 0, null, 1));
        _columnsEpgAssets.put("productions", new TableInfo.Column("productions", "TEXT", true, 0, null, 1));
        _columnsEpgAssets.put("year", new TableInfo.Column("year", "TEXT", true, 0, null, 1));
        _columnsEpgAssets.put("ratings", new TableInfo.Column("ratings", "TEXT", true, 0, null, 1));
        _columnsEpgAssets.put("extra", new TableInfo.Column("extra", "TEXT", true, 0, null, 1));
        // Empty because epg_assets declares no foreign keys; the raw HashSet is passed where the
        // constructor expects a set of foreign keys.
        final HashSet _foreignKeysEpgAssets = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesEpgAssets = new HashSet<TableInfo.Index>(1);
        // Must match the CREATE INDEX statement in name, uniqueness (false), column list and
        // order, or the comparison fails.
        _indicesEpgAssets.add(new TableInfo.Index("index_epg_assets_channel_id", false, Arrays.asList("channel_id"), Arrays.asList("ASC")));
        final TableInfo _infoEpgAssets = new TableInfo("epg_assets", _columnsEpgAssets, _foreignKeysEpgAssets, _indicesEpgAssets);
        // Reads columns, foreign keys and indices as stored in the file; a missing table reads
        // back with no columns and so fails the comparison.
        final TableInfo _existingEpgAssets = TableInfo.read(db, "epg_assets");
        if (!_infoEpgAssets.equals(_existingEpgAssets)) {
          // The message names the table and its entity class and prints the expected and found
          // descriptions side by side for the person diagnosing a failed migration.
          return new RoomOpenHelper.ValidationResult(false, "epg_assets(com.selnolix.model.epg.EpgAssetDbo).\n"
                  + " Expected:\n" + _infoEpgAssets + "\n"
                  + " Found:\n" + _existingEpgAssets);
        }
        // vod_assets has 41 columns and no index, so its index set stays empty; an extra index
        // present only in the file would still make the comparison fail.
        final HashMap<String, TableInfo.Column> _columnsVodAssets = new HashMap<String, TableInfo.Column>(41);
        _columnsVodAssets.put("asset_type", new TableInfo.Column("asset_type", "INTEGER", true, 0, null, 1));
        _columnsVodAssets.put("has_details", new TableInfo.Column("has_details", "INTEGER", true, 0, null, 1));
        _columnsVodAssets.put("enrichment_level", new TableInfo.Column("enrichment_level", "INTEGER", true, 0, null, 1));
        _columnsVodAssets.put("year", new TableInfo.Column("year", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("pg_rating", new TableInfo.Column("pg_rating", "INTEGER", true, 0, null, 1));
        _columnsVodAssets.put("flow", new TableInfo.Column("flow", "INTEGER", true, 0, null, 1));
        _columnsVodAssets.put("release_date", new TableInfo.Column("release_date", "INTEGER", true, 0, null, 1));
        _columnsVodAssets.put("expires_at", new TableInfo.Column("expires_at", "INTEGER", true, 0, null, 1));
        // The declared type must match the CREATE TABLE text, here REAL for price, or the column
        // comparison fails.
        _columnsVodAssets.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
        _columnsVodAssets.put("requires_pin", new TableInfo.Column("requires_pin", "INTEGER", true, 0, null, 1));
        _columnsVodAssets.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsVodAssets.put("cms_service_id", new TableInfo.Column("cms_service_id", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("cms_id", new TableInfo.Column("cms_id", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("secondary_cms_id", new TableInfo.Column("secondary_cms_id", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("history_id", new TableInfo.Column("history_id", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("enrichment_id", new TableInfo.Column("enrichment_id", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("full_name", new TableInfo.Column("full_name", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("plot", new TableInfo.Column("plot", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("full_plot", new TableInfo.Column("full_plot", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("thumbnail_fallback", new TableInfo.Column("thumbnail_fallback", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("thumbnail_big", new TableInfo.Column("thumbnail_big", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("thumbnail_big_fallback", new TableInfo.Column("thumbnail_big_fallback", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("thumbnail_landscape", new TableInfo.Column("thumbnail_landscape", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("thumbnail_landscape_fallback", new TableInfo.Column("thumbnail_landscape_fallback", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("trailer_type", new TableInfo.Column("trailer_type", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("directors", new TableInfo.Column("directors", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("genres", new TableInfo.Column("genres", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("ratings", new TableInfo.Column("ratings", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("extra", new TableInfo.Column("extra", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("service_tag", new TableInfo.Column("service_tag", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("cast", new TableInfo.Column("cast", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("expiration_time", new TableInfo.Column("expiration_time", "INTEGER", true, 0, null, 1));
        _columnsVodAssets.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsVodAssets.put("season_number", new TableInfo.Column("season_number", "INTEGER", true, 0, null, 1));
        _columnsVodAssets.put("episode_number", new TableInfo.Column("episode_number", "INTEGER", true, 0, null, 1));
        _columnsVodAssets.put("episode_index", new TableInfo.Column("episode_index", "INTEGER", true, 0, null, 1));
        _columnsVodAssets.put("season_id", new TableInfo.Column("season_id", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("series_id", new TableInfo.Column("series_id", "TEXT", true, 0, null, 1));
        _columnsVodAssets.put("series_name", new TableInfo.Column("series_name", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysVodAssets = new HashSet(0);
        // Empty index set: this table declares no CREATE INDEX statement.
        final HashSet<TableInfo.Index> _indicesVodAssets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVodAssets = new TableInfo("vod_assets", _columnsVodAssets, _foreignKeysVodAssets, _indicesVodAssets);
        final TableInfo _existingVodAssets = TableInfo.read(db, "vod_assets");
        if (!_infoVodAssets.equals(_existingVodAssets)) {
          return new RoomOpenHelper.ValidationResult(false, "vod_assets(com.selnolix.model.vod.VodAssetDbo).\n"
                  + " Expected:\n" + _infoVodAssets + "\n"
                  + " Found:\n" + _existingVodAssets);
        }
        // vod_extra, vod_posters and vod_seasons each follow the same pattern: text id key, no
        // foreign keys, no indices.
        final HashMap<String, TableInfo.Column> _columnsVodExtra = new HashMap<String, TableInfo.Column>(3);
        _columnsVodExtra.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsVodExtra.put("extra", new TableInfo.Column("extra", "TEXT", true, 0, null, 1));
        _columnsVodExtra.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysVodExtra = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesVodExtra = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVodExtra = new TableInfo("vod_extra", _columnsVodExtra, _foreignKeysVodExtra, _indicesVodExtra);
        final TableInfo _existingVodExtra = TableInfo.read(db, "vod_extra");
        if (!_infoVodExtra.equals(_existingVodExtra)) {
          return new RoomOpenHelper.ValidationResult(false, "vod_extra(com.selnolix.model.vod.VodExternalExtraDbo).\n"
                  + " Expected:\n" + _infoVodExtra + "\n"
                  + " Found:\n" + _existingVodExtra);
        }
        final HashMap<String, TableInfo.Column> _columnsVodPosters = new HashMap<String, TableInfo.Column>(4);
        _columnsVodPosters.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsVodPosters.put("poster", new TableInfo.Column("poster", "TEXT", true, 0, null, 1));
        _columnsVodPosters.put("poster_fallback", new TableInfo.Column("poster_fallback", "TEXT", true, 0, null, 1));
        _columnsVodPosters.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysVodPosters = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesVodPosters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVodPosters = new TableInfo("vod_posters", _columnsVodPosters, _foreignKeysVodPosters, _indicesVodPosters);
        final TableInfo _existingVodPosters = TableInfo.read(db, "vod_posters");
        if (!_infoVodPosters.equals(_existingVodPosters)) {
          return new RoomOpenHelper.ValidationResult(false, "vod_posters(com.selnolix.model.vod.VodPosterDbo).\n"
                  + " Expected:\n" + _infoVodPosters + "\n"
                  + " Found:\n" + _existingVodPosters);
        }
        final HashMap<String, TableInfo.Column> _columnsVodSeasons = new HashMap<String, TableInfo.Column>(8);
        _columnsVodSeasons.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, 1));
        // The map key is the plain name index; only the SQL statements need backticks around it.
        _columnsVodSeasons.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, 1));
        _columnsVodSeasons.put("episode_count", new TableInfo.Column("episode_count", "INTEGER", true, 0, null, 1));
        _columnsVodSeasons.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsVodSeasons.put("series_id", new TableInfo.Column("series_id", "TEXT", true, 0, null, 1));
        _columnsVodSeasons.put("plot", new TableInfo.Column("plot", "TEXT", true, 0, null, 1));
        _columnsVodSeasons.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
        _columnsVodSeasons.put("expiration_time", new TableInfo.Column("expiration_time", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysVodSeasons = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesVodSeasons = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVodSeasons = new TableInfo("vod_seasons", _columnsVodSeasons, _foreignKeysVodSeasons, _indicesVodSeasons);
        final TableInfo _existingVodSeasons = TableInfo.read(db, "vod_seasons");
        if (!_infoVodSeasons.equals(_existingVodSeasons)) {
          return new RoomOpenHelper.ValidationResult(false, "vod_seasons(com.selnolix.model.vod.SeasonDbo).\n"
                  + " Expected:\n" + _infoVodSeasons + "\n"
                  + " Found:\n" + _existingVodSeasons);
        }
        final HashMap<String, TableInfo.Column> _columnsVodAssetsBySeason = new HashMap<String, TableInfo.Column>(5);
        _columnsVodAssetsBySeason.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsVodAssetsBySeason.put("season_id", new TableInfo.Column("season_id", "TEXT", true, 0, null, 1));
        _columnsVodAssetsBySeason.put("vod_id", new TableInfo.Column("vod_id", "TEXT", true, 0, null, 1));
        _columnsVodAssetsBySeason.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        _columnsVodAssetsBySeason.put("expiration_time", new TableInfo.Column("expiration_time", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysVodAssetsBySeason = new HashSet(0);
        // Two single-column indices, each matched by name against its own CREATE INDEX statement.
        final HashSet<TableInfo.Index> _indicesVodAssetsBySeason = new HashSet<TableInfo.Index>(2);
        _indicesVodAssetsBySeason.add(new TableInfo.Index("index_vod_assets_by_season_season_id", false, Arrays.asList("season_id"), Arrays.asList("ASC")));
        _indicesVodAssetsBySeason.add(new TableInfo.Index("index_vod_assets_by_season_position", false, Arrays.asList("position"), Arrays.asList("ASC")));
        final TableInfo _infoVodAssetsBySeason = new TableInfo("vod_assets_by_season", _columnsVodAssetsBySeason, _foreignKeysVodAssetsBySeason, _indicesVodAssetsBySeason);
        final TableInfo _existingVodAssetsBySeason = TableInfo.read(db, "vod_assets_by_season");
        if (!_infoVodAssetsBySeason.equals(_existingVodAssetsBySeason)) {
          return new RoomOpenHelper.ValidationResult(false, "vod_assets_by_season(com.selnolix.model.vod.VodBySeasonDbo).\n"
                  + " Expected:\n" + _infoVodAssetsBySeason + "\n"
                  + " Found:\n" + _existingVodAssetsBySeason);
        }
        final HashMap<String, TableInfo.Column> _columnsVodHistory = new HashMap<String, TableInfo.Column>(6);
        _columnsVodHistory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsVodHistory.put("asset_id", new TableInfo.Column("asset_id", "TEXT", true, 0, null, 1));
        _columnsVodHistory.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, 1));
        _columnsVodHistory.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        _columnsVodHistory.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsVodHistory.put("percent_watched", new TableInfo.Column("percent_watched", "REAL", true, 0, null, 1));
        final HashSet _foreignKeysVodHistory = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesVodHistory = new HashSet<TableInfo.Index>(1);
        // The percent_watched index must be present in the file under this exact name for
        // vod_history to pass.
        _indicesVodHistory.add(new TableInfo.Index("index_vod_history_percent_watched", false, Arrays.asList("percent_watched"), Arrays.asList("ASC")));
        final TableInfo _infoVodHistory = new TableInfo("vod_history", _columnsVodHistory, _foreignKeysVodHistory, _indicesVodHistory);
        final TableInfo _existingVodHistory = TableInfo.read(db, "vod_history");
        if (!_infoVodHistory.equals(_existingVodHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "vod_history(com.selnolix.model.vod.HistoryDbo).\n"
                  + " Expected:\n" + _infoVodHistory + "\n"
                  + " Found:\n" + _existingVodHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsCommonValues = new HashMap<String, TableInfo.Column>(2);
        // key at position 1 is the only key column of common_values.
        _columnsCommonValues.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        _columnsCommonValues.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysCommonValues = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesCommonValues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommonValues = new TableInfo("common_values", _columnsCommonValues, _foreignKeysCommonValues, _indicesCommonValues);
        final TableInfo _existingCommonValues = TableInfo.read(db, "common_values");
        if (!_infoCommonValues.equals(_existingCommonValues)) {
          return new RoomOpenHelper.ValidationResult(false, "common_values(com.selnolix.model.common.KeyValueDbo).\n"
                  + " Expected:\n" + _infoCommonValues + "\n"
                  + " Found:\n" + _existingCommonValues);
        }
        final HashMap<String, TableInfo.Column> _columnsRelation = new HashMap<String, TableInfo.Column>(5);
        _columnsRelation.put("enrichment_level", new TableInfo.Column("enrichment_level", "INTEGER", true, 0, null, 1));
        // id at position 1 and, below, tag at position 2 reproduce the column order of PRIMARY
        // KEY(`id`, `tag`).
        _columnsRelation.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsRelation.put("expiration_time", new TableInfo.Column("expiration_time", "INTEGER", true, 0, null, 1));
        _columnsRelation.put("tag", new TableInfo.Column("tag", "TEXT", true, 2, null, 1));
        _columnsRelation.put("ids", new TableInfo.Column("ids", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysRelation = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesRelation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRelation = new TableInfo("relation", _columnsRelation, _foreignKeysRelation, _indicesRelation);
        final TableInfo _existingRelation = TableInfo.read(db, "relation");
        if (!_infoRelation.equals(_existingRelation)) {
          return new RoomOpenHelper.ValidationResult(false, "relation(com.selnolix.model.common.RelationDbo).\n"
                  + " Expected:\n" + _infoRelation + "\n"
                  + " Found:\n" + _existingRelation);
        }
        // ads_policies: text id key plus four integer columns, no indices.
        final HashMap<String, TableInfo.Column> _columnsAdsPolicies = new HashMap<String, TableInfo.Column>(5);
        _columnsAdsPolicies.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsAdsPolicies.put("expiration_time", new TableInfo.Column("expiration_time", "INTEGER", true, 0, null, 1));
        _columnsAdsPolicies.put("delay", new TableInfo.Column("delay", "INTEGER", true, 0, null, 1));
        _columnsAdsPolicies.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsAdsPolicies.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysAdsPolicies = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesAdsPolicies = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdsPolicies = new TableInfo("ads_policies", _columnsAdsPolicies, _foreignKeysAdsPolicies, _indicesAdsPolicies);
        final TableInfo _existingAdsPolicies = TableInfo.read(db, "ads_policies");
        if (!_infoAdsPolicies.equals(_existingAdsPolicies)) {
          return new RoomOpenHelper.ValidationResult(false, "ads_policies(com.selnolix.model.ads.AdsPopupPolicyDbo).\n"
                  + " Expected:\n" + _infoAdsPolicies + "\n"
                  + " Found:\n" + _existingAdsPolicies);
        }
        // Last table checked; a file that passes here has matched all eleven definitions.
        final HashMap<String, TableInfo.Column> _columnsImaAdTagUrls = new HashMap<String, TableInfo.Column>(3);
        _columnsImaAdTagUrls.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsImaAdTagUrls.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsImaAdTagUrls.put("expiration_time", new TableInfo.Column("expiration_time", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysImaAdTagUrls = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesImaAdTagUrls = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImaAdTagUrls = new TableInfo("ima_ad_tag_urls", _columnsImaAdTagUrls, _foreignKeysImaAdTagUrls, _indicesImaAdTagUrls);
        final TableInfo _existingImaAdTagUrls = TableInfo.read(db, "ima_ad_tag_urls");
        if (!_infoImaAdTagUrls.equals(_existingImaAdTagUrls)) {
          return new RoomOpenHelper.ValidationResult(false, "ima_ad_tag_urls(com.selnolix.model.ads.ImaTimelineAdTagUrlDbo).\n"
                  + " Expected:\n" + _infoImaAdTagUrls + "\n"
                  + " Found:\n" + _existingImaAdTagUrls);
        }
        // Reached only when every table matched; a null message accompanies a valid result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f2a8f76599173f304dc76b320007d482", "67e76012cad237b1edd70007224a31a2");
    // Passes the configured file name and routes every lifecycle event of the platform helper to
    // _openCallback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory comes from the builder configuration, so the SQLite implementation can be
    // swapped without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so moving an older file to version 70 depends on migrations
    // added through the builder or on a destructive fallback.
    final List<Migration> _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration needs a spec class.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AbstractSyncCache.class, EpgAssetDao.getRequiredConverters());
    // VodListUpdater's entry is whatever VodAssetDaoImpl.emptyList returns, not a
    // getRequiredConverters call; SeasonAssetDao below is built the same way.
    _typeConvertersMap.put(VodListUpdater.class, VodAssetDaoImpl.emptyList());
    // RecordDao's entry comes from VodExtraDaoImpl, the same class that getRecordDao creates.
    _typeConvertersMap.put(RecordDao.class, VodExtraDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VodPostersDao.class, VodPostersDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VodSeasonsDao.class, VodSeasonsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VodHistoryDao.class, VodHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SeasonAssetDao.class, SeasonAssetDaoImpl.emptyList());
    _typeConvertersMap.put(CommonValueDao.class, RoomCommonValueDao.getRequiredConverters());
    _typeConvertersMap.put(RelationDao.class, RoomRelationDao.getRequiredConverters());
    _typeConvertersMap.put(AdsPolicyDao.class, AdsPolicyDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ImaAdTagUrlDao.class, ImaAdTagUrlDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
