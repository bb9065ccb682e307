/*
 * Defines the Room database behind AppDatabase: it creates the SQLite schema for four tables
 * (account, tv_channel, epg_item, mediateka_favorite), checks an existing file against that schema
 * when it opens, and hands out one lazily created instance of each of its three DAOs.
 * createOpenHelper places a RoomOpenHelper delegate into the configured SQLite factory. That
 * delegate creates or drops the tables, validates their columns and indices, and on open stores
 * the database handle and starts the invalidation tracker. The three DAO getters share this
 * object's monitor for lazy creation, and clearAllTables empties every table off the main thread.
 */
package tv.evrodor.kartinatv.store.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import tv.evrodor.kartinatv.store.local.dao.AccountDao;
import tv.evrodor.kartinatv.store.local.dao.AccountDao2;
import tv.evrodor.kartinatv.store.local.dao.EpgDao;

/**
 * Supplies the schema-specific hooks that RoomDatabase calls: the open helper, the invalidation
 * tracker, the converter requirements and table clearing.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Cached instance returned by epgDao(). It is volatile so the unlocked null check there sees
     * an instance that another thread published.
     */
    private volatile EpgDao mediatekaFavoriteDao;

    /**
     * Cached instance returned by tvDao(). It is volatile for the same unlocked read.
     */
    private volatile AccountDao2 tvChannelDao;

    /**
     * Cached instance returned by cacheDao(). It is volatile for the same unlocked read.
     */
    private volatile AccountDao accountDao;


    /**
     * Tells RoomDatabase which type converters each DAO needs. Each of the three DAO classes maps
     * to an empty list, so none is required.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(AccountDao2.class, Collections.emptyList());
        hashMap.put(AccountDao.class, Collections.emptyList());
        hashMap.put(EpgDao.class, Collections.emptyList());
        return hashMap;
    }

    /**
     * Returns one shared AccountDao for this database, built on the first call using
     * double-checked locking on this object.
     */
    @Override
    public AccountDao cacheDao() {
        AccountDao accountDao;
        // Fast path once the DAO exists, with no locking.
        if (this.accountDao != null) {
            return this.accountDao;
        }
        // Checks again under the lock. If two threads both saw null above, the first to enter
        // creates the DAO, and the second then finds it set, so both return the same instance.
        synchronized (this) {
            if (this.accountDao == null) {
                this.accountDao = new AccountDao(this);
            }
            // The field is read into a local while the lock is still held, so the returned value
            // is the one seen inside it.
            accountDao = this.accountDao;
        }
        return accountDao;
    }


    /**
     * Registers the four table names with the invalidation tracker so that writes to them can
     * notify observers. Both maps are empty, which means there are no shadow tables and no views.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "account", "tv_channel", "epg_item", "mediateka_favorite");
    }


    /**
     * Builds the SupportSQLiteOpenHelper that RoomDatabase uses for every connection. Schema
     * creation, validation and open handling all come from the delegate defined here.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The number 4 is the schema version. The first string after the delegate is the same
        // value that createAllTables writes into room_master_table, and RoomOpenHelper compares
        // the two when the file opens.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // login is the integer primary key, so there is at most one account row per login,
                // and every column is NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`login` INTEGER NOT NULL, `expiration` INTEGER NOT NULL, `services` TEXT NOT NULL, `password` TEXT NOT NULL, `packet_title` TEXT NOT NULL, `packet_archive` INTEGER NOT NULL, `security_sid` TEXT NOT NULL, `settings_bitrate` INTEGER NOT NULL, `settings_catchup` INTEGER NOT NULL, `settings_streamStandard` TEXT NOT NULL, `settings_timeShift` INTEGER NOT NULL, `settings_teleteka` INTEGER NOT NULL, PRIMARY KEY(`login`))");
                // Channel rows hold their current programme and link paths flattened into prefixed
                // columns. Only the five epg_ text columns for subtitle, description, age,
                // category and background may be NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `tv_channel` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `logo` TEXT NOT NULL, `background` TEXT NOT NULL, `archive` INTEGER NOT NULL, `video` INTEGER NOT NULL, `mature` INTEGER NOT NULL, `order` INTEGER NOT NULL, `ratio` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `group_title` TEXT NOT NULL, `updated` INTEGER NOT NULL, `epg_start` INTEGER NOT NULL, `epg_end` INTEGER NOT NULL, `epg_title` TEXT NOT NULL, `epg_subtitle` TEXT, `epg_description` TEXT, `epg_age` TEXT, `epg_category` TEXT, `epg_background` TEXT, `epg_links_fetch_path` TEXT NOT NULL, `epg_links_self_path` TEXT NOT NULL, `epg_links_play_path` TEXT NOT NULL, `epg_links_seek_path` TEXT NOT NULL, `epg_links_epg_path` TEXT NOT NULL, `links_fetch_path` TEXT NOT NULL, `links_self_path` TEXT NOT NULL, `links_play_path` TEXT NOT NULL, `links_seek_path` TEXT NOT NULL, `links_epg_path` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The composite key allows one programme per channel per start time. For example,
                // a second row with start 1000 for channel_id 5 clashes with an existing (1000, 5)
                // row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `epg_item` (`start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `description` TEXT, `category` TEXT, `age` TEXT, `background` TEXT, `teleteka` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `links_fetch_path` TEXT NOT NULL, `links_self_path` TEXT NOT NULL, `links_play_path` TEXT NOT NULL, `links_seek_path` TEXT NOT NULL, `links_epg_path` TEXT NOT NULL, PRIMARY KEY(`start`, `channel_id`))");
                // These two indices must match the two TableInfo.Index entries in
                // onValidateSchema, or validation of epg_item fails.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_epg_item_channel_id` ON `epg_item` (`channel_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_epg_item_start` ON `epg_item` (`start`)");
                // Favourites are keyed by a TEXT id. duration and year are nullable INTEGER
                // columns, while date is required.
                db.execSQL("CREATE TABLE IF NOT EXISTS `mediateka_favorite` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `genres` TEXT NOT NULL, `duration` INTEGER, `year` INTEGER, `date` INTEGER NOT NULL, `links_fetch_path` TEXT NOT NULL, `links_self_path` TEXT NOT NULL, `links_play_path` TEXT NOT NULL, `links_seek_path` TEXT NOT NULL, `links_epg_path` TEXT NOT NULL, `background_horizontal` TEXT, `background_vertical` TEXT, PRIMARY KEY(`id`))");
                // Room keeps the schema identity in this table. Row 42 stores the string that
                // RoomOpenHelper checks against its own, and a mismatch makes it reject the file.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0c87d22a682af44a2ad461d1cff034f3')");
            }


            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Removes all four tables, for example when a destructive migration rebuilds the
                // schema. IF EXISTS keeps the drop from failing on a table that is already gone.
                db.execSQL("DROP TABLE IF EXISTS `account`");
                db.execSQL("DROP TABLE IF EXISTS `tv_channel`");
                db.execSQL("DROP TABLE IF EXISTS `epg_item`");
                db.execSQL("DROP TABLE IF EXISTS `mediateka_favorite`");
                // mCallbacks is null when no callbacks were added, so the loop is skipped.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        // callbacks do nothing here; each one is only checked for null
                        Objects.requireNonNull((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }


            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs after createAllTables on a newly created file.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        // callbacks do nothing here; each one is only checked for null
                        Objects.requireNonNull((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }


            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle and the invalidation tracker are set up before the callbacks run, so
                // a callback that queries the database finds both ready.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }


            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }


            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Removes any FTS content-sync triggers that remain after a migration step.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
            }


            // Compares the live schema with the expected one, table by table, in the order
            // account, tv_channel, epg_item, mediateka_favorite. It returns at the first mismatch,
            // so later tables are not checked.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The capacity of 12 equals the number of account columns added below.
                HashMap hashMap = new HashMap(12);
                // The arguments are the name, the declared type, the NOT NULL flag and the
                // position in the primary key (0 when the column is not part of it), followed by
                // no default value.
                hashMap.put("login", new TableInfo.Column("login", "INTEGER", true, 1, null, 1));
                hashMap.put("expiration", new TableInfo.Column("expiration", "INTEGER", true, 0, null, 1));
                hashMap.put("services", new TableInfo.Column("services", "TEXT", true, 0, null, 1));
                hashMap.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, 1));
                hashMap.put("packet_title", new TableInfo.Column("packet_title", "TEXT", true, 0, null, 1));
                hashMap.put("packet_archive", new TableInfo.Column("packet_archive", "INTEGER", true, 0, null, 1));
                hashMap.put("security_sid", new TableInfo.Column("security_sid", "TEXT", true, 0, null, 1));
                hashMap.put("settings_bitrate", new TableInfo.Column("settings_bitrate", "INTEGER", true, 0, null, 1));
                hashMap.put("settings_catchup", new TableInfo.Column("settings_catchup", "INTEGER", true, 0, null, 1));
                hashMap.put("settings_streamStandard", new TableInfo.Column("settings_streamStandard", "TEXT", true, 0, null, 1));
                hashMap.put("settings_timeShift", new TableInfo.Column("settings_timeShift", "INTEGER", true, 0, null, 1));
                hashMap.put("settings_teleteka", new TableInfo.Column("settings_teleteka", "INTEGER", true, 0, null, 1));
                // The account table has no foreign keys and no indices, and the live table must
                // also have none.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo accountTable = new TableInfo("account", hashMap, hashSet, hashSet2);
                // Reads the columns, keys and indices that the database actually holds for this
                // table.
                TableInfo accountExisting = TableInfo.read(db, "account");
                if (!accountTable.equals(accountExisting)) {
                    // A false result carries both the expected and found descriptions, so the
                    // differing column can be read from the message.
                    return new RoomOpenHelper.ValidationResult(false, "account(tv.evrodor.kartinatv.account.dto.Account).\n Expected:\n" + accountTable + "\n Found:\n" + accountExisting);
                }
                // The capacity of 31 equals the number of tv_channel columns added below.
                HashMap hashMap2 = new HashMap(31);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap2.put("logo", new TableInfo.Column("logo", "TEXT", true, 0, null, 1));
                hashMap2.put("background", new TableInfo.Column("background", "TEXT", true, 0, null, 1));
                hashMap2.put("archive", new TableInfo.Column("archive", "INTEGER", true, 0, null, 1));
                hashMap2.put("video", new TableInfo.Column("video", "INTEGER", true, 0, null, 1));
                hashMap2.put("mature", new TableInfo.Column("mature", "INTEGER", true, 0, null, 1));
                hashMap2.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
                hashMap2.put("ratio", new TableInfo.Column("ratio", "INTEGER", true, 0, null, 1));
                hashMap2.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
                hashMap2.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
                hashMap2.put("group_title", new TableInfo.Column("group_title", "TEXT", true, 0, null, 1));
                hashMap2.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, 1));
                hashMap2.put("epg_start", new TableInfo.Column("epg_start", "INTEGER", true, 0, null, 1));
                hashMap2.put("epg_end", new TableInfo.Column("epg_end", "INTEGER", true, 0, null, 1));
                hashMap2.put("epg_title", new TableInfo.Column("epg_title", "TEXT", true, 0, null, 1));
                // These nullable columns must stay in step with the columns declared without NOT
                // NULL in createAllTables.
                hashMap2.put("epg_subtitle", new TableInfo.Column("epg_subtitle", "TEXT", false, 0, null, 1));
                hashMap2.put("epg_description", new TableInfo.Column("epg_description", "TEXT", false, 0, null, 1));
                hashMap2.put("epg_age", new TableInfo.Column("epg_age", "TEXT", false, 0, null, 1));
                hashMap2.put("epg_category", new TableInfo.Column("epg_category", "TEXT", false, 0, null, 1));
                hashMap2.put("epg_background", new TableInfo.Column("epg_background", "TEXT", false, 0, null, 1));
                hashMap2.put("epg_links_fetch_path", new TableInfo.Column("epg_links_fetch_path", "TEXT", true, 0, null, 1));
                hashMap2.put("epg_links_self_path", new TableInfo.Column("epg_links_self_path", "TEXT", true, 0, null, 1));
                hashMap2.put("epg_links_play_path", new TableInfo.Column("epg_links_play_path", "TEXT", true, 0, null, 1));
                hashMap2.put("epg_links_seek_path", new TableInfo.Column("epg_links_seek_path", "TEXT", true, 0, null, 1));
                hashMap2.put("epg_links_epg_path", new TableInfo.Column("epg_links_epg_path", "TEXT", true, 0, null, 1));
                hashMap2.put("links_fetch_path", new TableInfo.Column("links_fetch_path", "TEXT", true, 0, null, 1));
                hashMap2.put("links_self_path", new TableInfo.Column("links_self_path", "TEXT", true, 0, null, 1));
                hashMap2.put("links_play_path", new TableInfo.Column("links_play_path", "TEXT", true, 0, null, 1));
                hashMap2.put("links_seek_path", new TableInfo.Column("links_seek_path", "TEXT", true, 0, null, 1));
                hashMap2.put("links_epg_path", new TableInfo.Column("links_epg_path", "TEXT", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo tvChannelTable = new TableInfo("tv_channel", hashMap2, hashSet3, hashSet4);
                TableInfo tvChannelExisting = TableInfo.read(db, "tv_channel");
                if (!tvChannelTable.equals(tvChannelExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "tv_channel(tv.evrodor.kartinatv.tv.dto.TVChannel).\n Expected:\n" + tvChannelTable + "\n Found:\n" + tvChannelExisting);
                }
                HashMap hashMap3 = new HashMap(16);
                // start is at primary-key position 1 and channel_id at position 2, matching
                // PRIMARY KEY(`start`, `channel_id`).
                hashMap3.put("start", new TableInfo.Column("start", "INTEGER", true, 1, null, 1));
                hashMap3.put("end", new TableInfo.Column("end", "INTEGER", true, 0, null, 1));
                hashMap3.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap3.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, 1));
                hashMap3.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                hashMap3.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
                hashMap3.put("age", new TableInfo.Column("age", "TEXT", false, 0, null, 1));
                hashMap3.put("background", new TableInfo.Column("background", "TEXT", false, 0, null, 1));
                hashMap3.put("teleteka", new TableInfo.Column("teleteka", "INTEGER", true, 0, null, 1));
                hashMap3.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", true, 2, null, 1));
                hashMap3.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, 1));
                hashMap3.put("links_fetch_path", new TableInfo.Column("links_fetch_path", "TEXT", true, 0, null, 1));
                hashMap3.put("links_self_path", new TableInfo.Column("links_self_path", "TEXT", true, 0, null, 1));
                hashMap3.put("links_play_path", new TableInfo.Column("links_play_path", "TEXT", true, 0, null, 1));
                hashMap3.put("links_seek_path", new TableInfo.Column("links_seek_path", "TEXT", true, 0, null, 1));
                hashMap3.put("links_epg_path", new TableInfo.Column("links_epg_path", "TEXT", true, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                // The epg_item table is the only one expected to carry indices, both of them
                // non-unique.
                HashSet hashSet6 = new HashSet(2);
                hashSet6.add(new TableInfo.Index("index_epg_item_channel_id", false, Arrays.asList("channel_id")));
                hashSet6.add(new TableInfo.Index("index_epg_item_start", false, Arrays.asList("start")));
                TableInfo epgItemTable = new TableInfo("epg_item", hashMap3, hashSet5, hashSet6);
                TableInfo epgItemExisting = TableInfo.read(db, "epg_item");
                if (!epgItemTable.equals(epgItemExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "epg_item(tv.evrodor.kartinatv.tv.dto.EpgItem).\n Expected:\n" + epgItemTable + "\n Found:\n" + epgItemExisting);
                }
                // The capacity of 14 equals the number of mediateka_favorite columns.
                HashMap hashMap4 = new HashMap(14);
                hashMap4.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap4.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap4.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                hashMap4.put("genres", new TableInfo.Column("genres", "TEXT", true, 0, null, 1));
                hashMap4.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
                hashMap4.put("year", new TableInfo.Column("year", "INTEGER", false, 0, null, 1));
                hashMap4.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                hashMap4.put("links_fetch_path", new TableInfo.Column("links_fetch_path", "TEXT", true, 0, null, 1));
                hashMap4.put("links_self_path", new TableInfo.Column("links_self_path", "TEXT", true, 0, null, 1));
                hashMap4.put("links_play_path", new TableInfo.Column("links_play_path", "TEXT", true, 0, null, 1));
                hashMap4.put("links_seek_path", new TableInfo.Column("links_seek_path", "TEXT", true, 0, null, 1));
                hashMap4.put("links_epg_path", new TableInfo.Column("links_epg_path", "TEXT", true, 0, null, 1));
                hashMap4.put("background_horizontal", new TableInfo.Column("background_horizontal", "TEXT", false, 0, null, 1));
                hashMap4.put("background_vertical", new TableInfo.Column("background_vertical", "TEXT", false, 0, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(0);
                TableInfo favoriteTable = new TableInfo("mediateka_favorite", hashMap4, hashSet7, hashSet8);
                TableInfo favoriteExisting = TableInfo.read(db, "mediateka_favorite");
                if (!favoriteTable.equals(favoriteExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "mediateka_favorite(tv.evrodor.kartinatv.home.db.MediatekaFavorite).\n Expected:\n" + favoriteTable + "\n Found:\n" + favoriteExisting);
                }
                // Reached only when all four tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "0c87d22a682af44a2ad461d1cff034f3", "1c63f68109e8ee78ef049fa826451c5b");
        // The file name from the configuration is used for the opened database.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        // The RoomOpenHelper is the callback, so its delegate runs on create, upgrade and open.
        builder.callback(openHelper);
        // The actual SQLite helper comes from whatever factory the configuration was built with.
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    /**
     * Returns one shared AccountDao2, created as an AccountDao2_Impl on the first call.
     */
    @Override
    public AccountDao2 tvDao() {
        AccountDao2 accountDao2;
        // Same lazy, single-instance pattern as cacheDao(), applied to the tvChannelDao field.
        if (this.tvChannelDao != null) {
            return this.tvChannelDao;
        }
        // Both threads that raced past the null check meet here, and only the first creates the
        // instance.
        synchronized (this) {
            if (this.tvChannelDao == null) {
                this.tvChannelDao = new tv.evrodor.kartinatv.store.local.dao.AccountDao2_Impl(this);
            }
            accountDao2 = this.tvChannelDao;
        }
        return accountDao2;
    }

    /**
     * assertNotMainThread guards against running this blocking work on the main thread.
     */
    @Override
    public void clearAllTables() {
        // Empties every table in one transaction, then checkpoints and compacts the file.
        super.assertNotMainThread();
        // The writable handle is obtained before the transaction so that the finally block can use
        // it afterwards.
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `account`");
            db.execSQL("DELETE FROM `tv_channel`");
            db.execSQL("DELETE FROM `epg_item`");
            db.execSQL("DELETE FROM `mediateka_favorite`");
            // If any DELETE throws before this line, endTransaction rolls everything back, so
            // either all four tables are emptied or none is.
            super.setTransactionSuccessful();
        } finally {
            // Placed in finally so the transaction always ends, even when a DELETE fails.
            super.endTransaction();
            // A full WAL checkpoint writes logged pages into the main file. The cursor is closed
            // at once because only the side effect matters.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so the step is skipped while an outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Returns one shared EpgDao, stored in the mediatekaFavoriteDao field and created on the first
     * call.
     */
    @Override
    public EpgDao epgDao() {
        EpgDao epgDao;
        if (this.mediatekaFavoriteDao != null) {
            return this.mediatekaFavoriteDao;
        }
        // Checks again under the same lock that the other DAO getters use, so concurrent first
        // calls still produce a single instance.
        synchronized (this) {
            if (this.mediatekaFavoriteDao == null) {
                this.mediatekaFavoriteDao = new EpgDao(this);
            }
            // The field is read into a local while the lock is held, and that value is returned.
            epgDao = this.mediatekaFavoriteDao;
        }
        return epgDao;
    }
}
