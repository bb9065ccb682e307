/*
 * Persists VodAssetDbo objects in the vod_assets table and reads them back. One JsonConverter
 * turns list, tag and type fields into stored text or numbers on the way in, and back again on the
 * way out. Writes go through a 41-column INSERT OR REPLACE adapter or shared delete statements,
 * each bracketed by beginTransaction, setTransactionSuccessful and endTransaction. Every read
 * keeps only rows whose expiration_time is strictly greater than the caller's time: findById
 * returns one full object or null, loadProgress returns full objects for a list of ids, and
 * fetchProgress returns only id and enrichment level as AssetEnrichmentRow.
 */
package app.vod3;

import android.database.Cursor;

import app.database.JsonConverter;

import com.selnolix.model.vod.VodAssetDbo;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

public final class VodAssetDaoImpl extends VodListUpdater {
    private final EntityDeletionOrUpdateAdapter __deleteAdapterOfVodAssetDbo;
    /**
     * Binds a whole VodAssetDbo into the 41-placeholder insert. Being private, it is driven only
     * through insertAll.
     */
    private final EntityInsertionAdapter __insertAdapterOfVodAssetDbo;
    private final RoomDatabase __db;
    /**
     * One converter instance serves every bind and every read. Each stored text column is parsed
     * back by the method of this object that matches the one that wrote it.
     */
    private final JsonConverter __converters = new JsonConverter();
    /**
     * Shared prepared statements: acquire() hands out the compiled statement and release() must
     * give it back, which clearAll and removeById both do in finally.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * Builds the statement holders once per DAO, each taking its SQL from its createQuery.
     */
    public VodAssetDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfVodAssetDbo = new EntityInsertionAdapter(__db) { 
            // The 41 columns line up one-to-one with bind indexes 1 through 41 below. Adding or
            // moving a column means changing this list, the placeholder count and every later
            // index together.
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `vod_assets` (`asset_type`,`has_details`,`enrichment_level`,`year`,`pg_rating`,`flow`,`release_date`,`expires_at`,`price`,`requires_pin`,`id`,`cms_service_id`,`cms_id`,`secondary_cms_id`,`history_id`,`enrichment_id`,`name`,`full_name`,`plot`,`full_plot`,`thumbnail`,`thumbnail_fallback`,`thumbnail_big`,`thumbnail_big_fallback`,`thumbnail_landscape`,`thumbnail_landscape_fallback`,`trailer_type`,`directors`,`genres`,`ratings`,`extra`,`service_tag`,`cast`,`expiration_time`,`duration`,`season_number`,`episode_number`,`episode_index`,`season_id`,`series_id`,`series_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // The adapter calls this untyped overload, which forwards to the typed bind, so only
            // VodAssetDbo values may be passed in.
            protected void bind(SupportSQLiteStatement statement, Object value) {
                bind(statement, (VodAssetDbo) value);
            }

            // Columns are filled by position, not by name: year takes getTitle() and season_id
            // takes getSeriesTitle(). findById and loadProgress read each column into the setter
            // that pairs with the accessor used here, so the write and read mappings must be
            // changed together.
            protected void bind(SupportSQLiteStatement statement, VodAssetDbo entity) {
                // The asset type is stored as the number toUid returns. Readers turn it back with
                // fromUid.
                statement.bindLong(1, VodAssetDaoImpl.this.__converters.toUid(entity.getAssetType()));
                // Booleans are stored as 1 or 0, and the readers treat any non-zero value as true.
                statement.bindLong(2, entity.isAvailable() ? 1L : 0L);
                // enrichment_level takes getLevel(). fetchProgress reads this column back on its
                // own for each id.
                statement.bindLong(3, entity.getLevel());
                statement.bindString(4, entity.getTitle());
                statement.bindLong(5, entity.getYear());
                statement.bindLong(6, entity.getQuality());
                statement.bindLong(7, entity.getPublishedAt());
                statement.bindLong(8, entity.getUpdatedAt());
                statement.bindDouble(9, entity.getRating());
                statement.bindLong(10, entity.isFree() ? 1L : 0L);
                statement.bindString(11, entity.getId());
                statement.bindString(12, entity.getSortTitle());
                statement.bindString(13, entity.getPosterUrl());
                statement.bindString(14, entity.getBackdropUrl());
                statement.bindString(15, entity.getParentId());
                statement.bindString(16, entity.getDescription());
                statement.bindString(17, entity.getName());
                statement.bindString(18, entity.getGenre());
                statement.bindString(19, entity.getCast());
                statement.bindString(20, entity.getTagline());
                statement.bindString(21, entity.getOverview());
                statement.bindString(22, entity.getStudio());
                statement.bindString(23, entity.getWriter());
                statement.bindString(24, entity.getLanguage());
                statement.bindString(25, entity.getTrailerUrl());
                statement.bindString(26, entity.getSubtitle());
                statement.bindString(27, entity.getSourceId());
                // Structured fields are stored as text. String lists use serializeStringList, the
                // tags use serializeRatingList, images use toText and the service tag uses
                // getTagName. Each has a matching parser on the read side.
                statement.bindString(28, VodAssetDaoImpl.this.__converters.serializeStringList(entity.getCategories()));
                statement.bindString(29, VodAssetDaoImpl.this.__converters.serializeStringList(entity.getActors()));
                statement.bindString(30, VodAssetDaoImpl.this.__converters.serializeRatingList(entity.getTags()));
                statement.bindString(31, VodAssetDaoImpl.this.__converters.toText(entity.getImages()));
                statement.bindString(32, VodAssetDaoImpl.this.__converters.getTagName(entity.getServiceTag()));
                statement.bindString(33, VodAssetDaoImpl.this.__converters.serializeStringList(entity.getGenres()));
                // expiration_time takes getSyncTime(). It is the value every read compares against
                // the caller's time.
                statement.bindLong(34, entity.getSyncTime());
                statement.bindLong(35, entity.getNumber());
                statement.bindLong(36, entity.getSeasonNumber());
                statement.bindLong(37, entity.getSeriesIndex());
                statement.bindLong(38, entity.getEpisodeIndex());
                statement.bindString(39, entity.getSeriesTitle());
                statement.bindString(40, entity.getSeasonId());
                statement.bindString(41, entity.getSeriesId());
            }
        };
        // Deletes by the same id value that the insert binds into the id column.
        this.__deleteAdapterOfVodAssetDbo = new EntityDeletionOrUpdateAdapter(__db) { 
            protected String createQuery() {
                return "DELETE FROM `vod_assets` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                statement.bindString(1, ((VodAssetDbo) value).getId());
            }
        };
        // Its single placeholder takes the id passed to removeById.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) { 
            public String createQuery() {
                return "delete from vod_assets where id = ?";
            }
        };
        // Empties vod_assets with no condition, expired or not. clearAll uses it.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) { 
            public String createQuery() {
                return "delete from vod_assets";
            }
        };
    }

    /**
     * Returns the shared immutable empty list from Collections.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public void insert(Object[] entities) {
        insertAll((VodAssetDbo[]) entities);
    }

    /**
     * Inserts every entity of the varargs in one transaction. A call with no entities commits an
     * empty transaction.
     */
    public void insertAll(VodAssetDbo... entities) {
        // endTransaction() sits in finally, so it runs even if an insert throws.
        // setTransactionSuccessful() is reached only when every entity was inserted without an
        // exception.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Under INSERT OR REPLACE, an entity that conflicts with an existing row overwrites it
            // instead of failing the batch.
            this.__insertAdapterOfVodAssetDbo.insert(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void clearAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement comes from acquire() only after assertNotSuspendingTransaction(), and the
        // outer finally returns it through release() even when executeUpdateDelete() or the
        // beginTransaction()/setTransactionSuccessful()/endTransaction() bracket throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        try {
            this.__db.beginTransaction();
            try {
                // Removes every row regardless of expiry. The expiry filter applies only to reads.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void removeById(String id) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        // The id is bound before the beginTransaction() bracket opens, so only the
        // executeUpdateDelete() call runs between beginTransaction() and setTransactionSuccessful().
        _stmt.bindString(1, id);
        try {
            // The transaction starts inside the try whose finally releases the statement, so a
            // failure to begin still returns the statement.
            this.__db.beginTransaction();
            try {
                // An id with no row deletes nothing and does not throw, and the transaction still
                // commits.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public VodAssetDbo findById(String id, long expirationTime) {
        // Only unexpired rows match. With expirationTime 1000, a stored expiration_time of 1000 is
        // skipped and 1001 is returned. limit 1 keeps at most one row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from vod_assets where id = ? and expiration_time > ? limit 1", 2);
        _statement.bindString(1, id);
        _statement.bindLong(2, expirationTime);
        this.__db.assertNotSuspendingTransaction();
        // The cursor is opened without copying and without a cancellation signal. The finally
        // closes it and releases the pooled query on every path, including a thrown parse.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Indexes are looked up by column name, so the column order of select * does not
            // matter. A column missing from the table makes getColumnIndexOrThrow throw before any
            // row is read.
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "asset_type");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "has_details");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "enrichment_level");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "pg_rating");
            final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "flow");
            final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_at");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "requires_pin");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCmsServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "cms_service_id");
            final int _cursorIndexOfCmsId = CursorUtil.getColumnIndexOrThrow(_cursor, "cms_id");
            final int _cursorIndexOfSecondaryCmsId = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_cms_id");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "history_id");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "enrichment_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
            final int _cursorIndexOfCast = CursorUtil.getColumnIndexOrThrow(_cursor, "plot");
            final int _cursorIndexOfTagline = CursorUtil.getColumnIndexOrThrow(_cursor, "full_plot");
            final int _cursorIndexOfOverview = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfStudio = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_fallback");
            final int _cursorIndexOfWriter = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_big");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_big_fallback");
            final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_landscape");
            final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_landscape_fallback");
            final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_type");
            final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "directors");
            final int _cursorIndexOfActors = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "ratings");
            final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            final int _cursorIndexOfServiceTag = CursorUtil.getColumnIndexOrThrow(_cursor, "service_tag");
            final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
            final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_time");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "season_number");
            final int _cursorIndexOfSeriesIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_number");
            final int _cursorIndexOfEpisodeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_index");
            final int _cursorIndexOfSeriesTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "season_id");
            final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
            final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_name");
            final VodAssetDbo _result;
            // When moveToFirst fails, for an unknown or expired id, the method returns null rather
            // than throwing.
            if (_cursor.moveToFirst()) {
                _result = new VodAssetDbo();
                // fromUid reverses the toUid mapping applied on insert.
                _result.setType(this.__converters.fromUid(_cursor.getInt(_cursorIndexOfType)));
                final boolean _tmpAvailable;
                _tmpAvailable = _cursor.getInt(_cursorIndexOfAvailable) != 0;
                _result.setAvailable(_tmpAvailable);
                _result.setLevel(_cursor.getInt(_cursorIndexOfLevel));
                _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _result.setYear(_cursor.getInt(_cursorIndexOfYear));
                _result.setQuality(_cursor.getInt(_cursorIndexOfQuality));
                _result.setPublishedAt(_cursor.getLong(_cursorIndexOfPublishedAt));
                _result.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
                _result.setRating(_cursor.getFloat(_cursorIndexOfRating));
                final boolean _tmpFree;
                _tmpFree = _cursor.getInt(_cursorIndexOfFree) != 0;
                _result.setFree(_tmpFree);
                _result.setAssetId(_cursor.getString(_cursorIndexOfId));
                _result.setSortTitle(_cursor.getString(_cursorIndexOfCmsServiceId));
                _result.setPosterUrl(_cursor.getString(_cursorIndexOfCmsId));
                _result.setBackdropUrl(_cursor.getString(_cursorIndexOfSecondaryCmsId));
                _result.setParentId(_cursor.getString(_cursorIndexOfParentId));
                _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _result.setDisplayName(_cursor.getString(_cursorIndexOfName));
                _result.setGenre(_cursor.getString(_cursorIndexOfGenre));
                _result.setCast(_cursor.getString(_cursorIndexOfCast));
                _result.setTagline(_cursor.getString(_cursorIndexOfTagline));
                _result.setOverview(_cursor.getString(_cursorIndexOfOverview));
                _result.setStudio(_cursor.getString(_cursorIndexOfStudio));
                _result.setWriter(_cursor.getString(_cursorIndexOfWriter));
                _result.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
                _result.setTrailerUrl(_cursor.getString(_cursorIndexOfTrailerUrl));
                _result.setSubtitle(_cursor.getString(_cursorIndexOfSubtitle));
                _result.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
                // Each text column is parsed with the converter method that matches the one used
                // on insert, for example directors with parseStringList and ratings with
                // parseRatingList.
                final String _tmp = _cursor.getString(_cursorIndexOfCategories);
                _result.setCategories(this.__converters.parseStringList(_tmp));
                final String _tmp_1 = _cursor.getString(_cursorIndexOfActors);
                _result.setActors(this.__converters.parseStringList(_tmp_1));
                final String _tmp_2 = _cursor.getString(_cursorIndexOfTags);
                _result.setTags(this.__converters.parseRatingList(_tmp_2));
                final String _tmp_3 = _cursor.getString(_cursorIndexOfImages);
                _result.setImages(this.__converters.newText(_tmp_3));
                final String _tmp_4 = _cursor.getString(_cursorIndexOfServiceTag);
                _result.setServiceTag(this.__converters.parseTag(_tmp_4));
                final String _tmp_5 = _cursor.getString(_cursorIndexOfGenres);
                _result.setGenres(this.__converters.parseStringList(_tmp_5));
                // This value comes from the column the where clause filtered on, so it is always
                // greater than the caller's expirationTime.
                _result.setSyncTime(_cursor.getLong(_cursorIndexOfSyncTime));
                _result.setNumber(_cursor.getInt(_cursorIndexOfNumber));
                _result.setSeasonNumber(_cursor.getInt(_cursorIndexOfSeasonNumber));
                _result.setSeriesIndex(_cursor.getInt(_cursorIndexOfSeriesIndex));
                _result.setEpisodeIndex(_cursor.getInt(_cursorIndexOfEpisodeIndex));
                _result.setSeriesTitle(_cursor.getString(_cursorIndexOfSeriesTitle));
                _result.setSeasonId(_cursor.getString(_cursorIndexOfSeasonId));
                _result.setSeriesId(_cursor.getString(_cursorIndexOfSeriesId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    // The full rows (loadProgress) and the level rows (fetchProgress) as VodListUpdater declares them.
    public List loadProgress(List ids, long expirationTime) {
        // The SQL is built at run time because the number of placeholders depends on the size of
        // ids.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select * from vod_assets where id in (");
        final int _inputSize = ids.size();
        // appendPlaceholders writes one question mark per id, comma-separated. For ids a, b, c the
        // SQL ends in id in (?,?,?) and expiration_time > ?.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and expiration_time > ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        // One extra argument for the expiry time: three ids give four arguments, and an empty list
        // binds only the time, at index 1.
        final int _argCount = 1 + _inputSize;
        // acquire takes a pooled query sized for the argument count. The finally below releases it
        // back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // The ids fill indexes 1 through n in list order, leaving _argIndex at n + 1, which is
        // where the time goes. Every element must be a String, or the cast in the loop throws
        // ClassCastException.
        for (String _item : (List<String>) ids) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        _statement.bindLong(_argIndex, expirationTime);
        this.__db.assertNotSuspendingTransaction();
        // The SQL has no order by, so rows need not follow the order of ids. An id listed twice
        // still yields its row only once.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // The same name-based lookups as findById, resolved once before the loop rather than
            // per row.
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "asset_type");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "has_details");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "enrichment_level");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "pg_rating");
            final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "flow");
            final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_at");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "requires_pin");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCmsServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "cms_service_id");
            final int _cursorIndexOfCmsId = CursorUtil.getColumnIndexOrThrow(_cursor, "cms_id");
            final int _cursorIndexOfSecondaryCmsId = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_cms_id");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "history_id");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "enrichment_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
            final int _cursorIndexOfCast = CursorUtil.getColumnIndexOrThrow(_cursor, "plot");
            final int _cursorIndexOfTagline = CursorUtil.getColumnIndexOrThrow(_cursor, "full_plot");
            final int _cursorIndexOfOverview = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfStudio = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_fallback");
            final int _cursorIndexOfWriter = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_big");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_big_fallback");
            final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_landscape");
            final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_landscape_fallback");
            final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_type");
            final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "directors");
            final int _cursorIndexOfActors = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "ratings");
            final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            final int _cursorIndexOfServiceTag = CursorUtil.getColumnIndexOrThrow(_cursor, "service_tag");
            final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
            final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_time");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "season_number");
            final int _cursorIndexOfSeriesIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_number");
            final int _cursorIndexOfEpisodeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_index");
            final int _cursorIndexOfSeriesTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "season_id");
            final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
            final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_name");
            // The list is sized from the cursor count. It stays empty, not null, when no id
            // matches or every match has expired.
            final List<VodAssetDbo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final VodAssetDbo _item_1;
                _item_1 = new VodAssetDbo();
                // Each row is mapped exactly as in findById, so a change to one mapping must be
                // repeated in the other.
                _item_1.setType(this.__converters.fromUid(_cursor.getInt(_cursorIndexOfType)));
                final boolean _tmpAvailable_1;
                _tmpAvailable_1 = _cursor.getInt(_cursorIndexOfAvailable) != 0;
                _item_1.setAvailable(_tmpAvailable_1);
                _item_1.setLevel(_cursor.getInt(_cursorIndexOfLevel));
                _item_1.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item_1.setYear(_cursor.getInt(_cursorIndexOfYear));
                _item_1.setQuality(_cursor.getInt(_cursorIndexOfQuality));
                _item_1.setPublishedAt(_cursor.getLong(_cursorIndexOfPublishedAt));
                _item_1.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
                _item_1.setRating(_cursor.getFloat(_cursorIndexOfRating));
                final boolean _tmpFree_1;
                _tmpFree_1 = _cursor.getInt(_cursorIndexOfFree) != 0;
                _item_1.setFree(_tmpFree_1);
                _item_1.setAssetId(_cursor.getString(_cursorIndexOfId));
                _item_1.setSortTitle(_cursor.getString(_cursorIndexOfCmsServiceId));
                _item_1.setPosterUrl(_cursor.getString(_cursorIndexOfCmsId));
                _item_1.setBackdropUrl(_cursor.getString(_cursorIndexOfSecondaryCmsId));
                _item_1.setParentId(_cursor.getString(_cursorIndexOfParentId));
                _item_1.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _item_1.setDisplayName(_cursor.getString(_cursorIndexOfName));
                _item_1.setGenre(_cursor.getString(_cursorIndexOfGenre));
                _item_1.setCast(_cursor.getString(_cursorIndexOfCast));
                _item_1.setTagline(_cursor.getString(_cursorIndexOfTagline));
                _item_1.setOverview(_cursor.getString(_cursorIndexOfOverview));
                _item_1.setStudio(_cursor.getString(_cursorIndexOfStudio));
                _item_1.setWriter(_cursor.getString(_cursorIndexOfWriter));
                _item_1.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
                _item_1.setTrailerUrl(_cursor.getString(_cursorIndexOfTrailerUrl));
                _item_1.setSubtitle(_cursor.getString(_cursorIndexOfSubtitle));
                _item_1.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
                final String _tmp2 = _cursor.getString(_cursorIndexOfCategories);
                _item_1.setCategories(this.__converters.parseStringList(_tmp2));
                final String _tmp_12 = _cursor.getString(_cursorIndexOfActors);
                _item_1.setActors(this.__converters.parseStringList(_tmp_12));
                final String _tmp_22 = _cursor.getString(_cursorIndexOfTags);
                _item_1.setTags(this.__converters.parseRatingList(_tmp_22));
                final String _tmp_3 = _cursor.getString(_cursorIndexOfImages);
                _item_1.setImages(this.__converters.newText(_tmp_3));
                final String _tmp_4 = _cursor.getString(_cursorIndexOfServiceTag);
                _item_1.setServiceTag(this.__converters.parseTag(_tmp_4));
                final String _tmp_5 = _cursor.getString(_cursorIndexOfGenres);
                _item_1.setGenres(this.__converters.parseStringList(_tmp_5));
                _item_1.setSyncTime(_cursor.getLong(_cursorIndexOfSyncTime));
                _item_1.setNumber(_cursor.getInt(_cursorIndexOfNumber));
                _item_1.setSeasonNumber(_cursor.getInt(_cursorIndexOfSeasonNumber));
                _item_1.setSeriesIndex(_cursor.getInt(_cursorIndexOfSeriesIndex));
                _item_1.setEpisodeIndex(_cursor.getInt(_cursorIndexOfEpisodeIndex));
                _item_1.setSeriesTitle(_cursor.getString(_cursorIndexOfSeriesTitle));
                _item_1.setSeasonId(_cursor.getString(_cursorIndexOfSeasonId));
                _item_1.setSeriesId(_cursor.getString(_cursorIndexOfSeriesId));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List fetchProgress(List ids, long expirationTime) {
        // This reads only id and enrichment_level for the same id list and expiry rule as
        // loadProgress, and binds its arguments the same way.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Only these two columns are selected, and they are read by position: index 0 for id and
        // index 1 for enrichment_level. The order of this select list must therefore stay as it
        // is.
        _stringBuilder.append("select id, enrichment_level from vod_assets where id in (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and expiration_time > ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : (List<String>) ids) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        _statement.bindLong(_argIndex, expirationTime);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Ids that are absent or expired simply have no row, so callers can get fewer rows
            // than ids and must match rows by asset id.
            final List<AssetEnrichmentRow> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AssetEnrichmentRow _item_1;
                _item_1 = new AssetEnrichmentRow();
                // A NULL id is passed on as null instead of calling getString on it.
                _item_1.setAssetId(_cursor.isNull(0) ? null : _cursor.getString(0));
                _item_1.setEnrichmentLevel(_cursor.getInt(1));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The @Transaction wrapper: the merge reads the stored levels and writes in one transaction.
    @Override
    public void mergeWatchItems(Collection<VodAssetDbo> assets) {
        // If the superclass merge throws, setTransactionSuccessful is skipped and endTransaction
        // rolls back whatever the merge had written.
        this.__db.beginTransaction();
        try {
            super.mergeWatchItems(assets);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
