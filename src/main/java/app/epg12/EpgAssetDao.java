/*
 * Stores EPG programme rows in the epg_assets table through Room and reads them back as
 * EpgAssetEntity objects. Inserts go through one INSERT OR REPLACE adapter that turns list fields
 * into text with JsonConverter and the extra object with its factory. Four queries reverse this by
 * mapping all 27 columns by name, while findByIds reads only id and enrichment level. Queries over
 * several ids or channels build their IN list with one placeholder per element. insertAll,
 * clearAll, deleteByIds and both reconcile overrides wrap their work in a begin, mark-successful,
 * end transaction bracket, so a throw inside it rolls that work back.
 */
package app.epg12;

import android.database.Cursor;

import app.database.JsonConverter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Plugs table storage into AbstractSyncCache by overriding its insert, delete, lookup and
 * reconcile hooks. The database handed in must have an epg_assets table with the 27 columns named
 * in the insert statement. Every full-row read looks those columns up by name, so a renamed or
 * missing column shows up as an exception rather than as wrong data.
 */
public final class EpgAssetDao extends AbstractSyncCache {
    /**
     * All statements, queries and transactions in this class go through this one database. A
     * transaction begun here therefore nests inside any transaction the caller already holds on
     * it, and commits only when the outer one does.
     */
    private final RoomDatabase database;
    /**
     * Built once per DAO, so its compiled insert statement is reused across insertAll calls
     * instead of being compiled again each time.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Deletes a single row matched by id when it is handed an entity, and binds nothing but
     * getId().
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    /**
     * Shared compiled statement that empties the table. Each acquire() must be matched by
     * release(), as clearAll does in its outer finally.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * Turns stream, string and rating lists into their text column form and back again. The same
     * instance serves writes and every read, so a serialize method and its matching parse method
     * must stay compatible.
     */
    private final JsonConverter listConverter = new JsonConverter();
    /**
     * Encodes the extra object into the extra column and decodes it again on read, where the
     * decoded value is cast to EpgAssetExtraDbo.
     */
    private final EpgAssetExtraDbo.EpgAssetExtraDboFactory extraConverter = new EpgAssetExtraDbo.EpgAssetExtraDboFactory();

    public EpgAssetDao(RoomDatabase database) {
        this.database = database;
        // Bind positions must follow the column list exactly: position 1 is channel_id, 13 is id
        // and 27 is extra. Adding or moving a column means changing the list, the placeholder
        // count, these binds and the row mapping in all four full-row queries together.
        insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // When a new row breaks a unique or primary-key constraint, SQLite deletes the
                // conflicting row and writes the new one. A repeated insert of the same asset
                // therefore overwrites the old row instead of failing.
                return "INSERT OR REPLACE INTO `epg_assets` (`channel_id`,`enrichment_level`,`stubbed`,`streams`,`season`,`episode`,`part`,`countries`,`pg_rating`,`start_time`,`end_time`,`expiration_time`,`id`,`name`,`series_name`,`plot`,`series_plot`,`thumbnail`,`thumbnail_fallback`,`thumbnail_big`,`thumbnail_big_fallback`,`categories`,`genres`,`productions`,`year`,`ratings`,`extra`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                // Room hands each entity over as Object. The cast means only EpgAssetEntity
                // instances can go through this adapter; any other type throws ClassCastException
                // here.
                bindEntity(statement, (EpgAssetEntity) entity);
            }

            protected void bindEntity(SupportSQLiteStatement statement, EpgAssetEntity entity) {
                statement.bindString(1, entity.getChannelId());
                statement.bindLong(2, entity.getLevel());
                // The boolean is stored as 1 or 0. The read side turns any non-zero value back
                // into true.
                statement.bindLong(3, (long) (entity.isStubbed() ? 1 : 0));
                // List columns are stored as text produced by listConverter. Each read parses them
                // with the matching parse method, so for example streams written by
                // serializeStreamList are read back by parseStreamList.
                statement.bindString(4, listConverter.serializeStreamList(entity.getStreams()));
                statement.bindLong(5, entity.getSeason());
                statement.bindLong(6, entity.getEpisode());
                statement.bindLong(7, entity.getPart());
                statement.bindString(8, listConverter.serializeStringList(entity.getCountries()));
                statement.bindLong(9, entity.getPgRating());
                // Times are written as the raw longs the entity holds, with no conversion.
                // findInRange, queryRange and findByIdAt compare their arguments straight against
                // these columns, so callers must pass times in the same unit.
                statement.bindLong(10, entity.getStartTime());
                statement.bindLong(11, entity.getEndTime());
                // The value comes from getExpirationTime, which the entity keeps in its base
                // item's duration field.
                statement.bindLong(12, entity.getExpirationTime());
                statement.bindString(13, entity.getId());
                statement.bindString(14, entity.getNameText());
                statement.bindString(15, entity.getSeriesName());
                statement.bindString(16, entity.getPlot());
                statement.bindString(17, entity.getSeriesPlot());
                statement.bindString(18, entity.getThumbnail());
                statement.bindString(19, entity.getThumbnailFallback());
                statement.bindString(20, entity.getThumbnailBig());
                statement.bindString(21, entity.getThumbnailBigFallback());
                statement.bindString(22, listConverter.serializeStringList(entity.getCategories()));
                statement.bindString(23, listConverter.serializeStringList(entity.getGenres()));
                statement.bindString(24, listConverter.serializeStringList(entity.getProductions()));
                statement.bindString(25, entity.getYear());
                statement.bindString(26, listConverter.serializeRatingList(entity.getRatings()));
                // The extra object becomes one text value. findById and the other full-row reads
                // decode it with the same factory.
                statement.bindString(27, extraConverter.encode(entity.getExtra()));
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                // Matches at most the row or rows carrying the given id, and touches no other
                // column.
                return "DELETE FROM `epg_assets` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                statement.bindString(1, ((EpgAssetEntity) entity).getId());
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so one run removes every row in the table.
                return "DELETE FROM epg_assets";
            }
        };
    }

    // This DAO needs no extra type converters.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    // Passes the untyped insert of the base class on to the typed one.
    @Override
    public void insertItems(Object[] items) {
        // The runtime type of the array must be EpgAssetEntity[]. An Object[] that merely holds
        // entities still fails this cast.
        insertAll((EpgAssetEntity[]) items);
    }

    /**
     * The statement is handed back in the outer finally, so it is released even when the delete
     * throws. setTransactionSuccessful() is reached only when the delete did not throw, while
     * endTransaction() runs in every case.
     */
    @Override
    public void clearAll() {
        // Room throws IllegalStateException here when the call comes from inside a coroutine-based
        // Room transaction, where blocking calls like this one are not allowed.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteAllStatement.release(statement);
        }
    }

    @Override
    public void deleteByIds(List ids) {
        database.assertNotSuspendingTransaction();
        // The SQL is built on each call because the number of placeholders follows the list size.
        // Three ids give "DELETE FROM epg_assets WHERE id in (?,?,?)", and an empty list gives "id
        // in ()".
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM epg_assets WHERE id in (");
        StringUtil.appendPlaceholders(builder, ids.size());
        String sql = builder.append(")").toString();
        // The statement is compiled fresh on each call rather than shared, since its text changes
        // with the list size.
        SupportSQLiteStatement statement = database.compileStatement(sql);
        int argIndex = 1;
        // Binding is 1-based and follows list order. A duplicate id only binds the same value
        // twice, and its row is deleted once.
        for (String id : (List<String>) ids) {
            statement.bindString(argIndex, id);
            argIndex++;
        }
        // The delete runs in its own transaction bracket; if the caller already holds a
        // transaction, this bracket nests inside it.
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public EpgAssetEntity findById(String id) {
        // LIMIT 1 caps the result at one row. acquire takes a query object from Room's pool sized
        // for one argument, and that object must not be used after the release in the finally
        // block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM epg_assets WHERE id = ? LIMIT 1", 1);
        query.bindString(1, id);
        // The check runs after binding but before the database is touched, so a forbidden call
        // fails without opening a cursor.
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        EpgAssetEntity entity;
        try {
            // Column indexes are looked up once by name, before the cursor moves. A missing column
            // makes getColumnIndexOrThrow throw IllegalArgumentException.
            int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_id");
            int enrichmentLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enrichment_level");
            int stubbedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stubbed");
            int streamsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streams");
            int seasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "season");
            int episodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episode");
            int partIndex = CursorUtil.getColumnIndexOrThrow(cursor, "part");
            int countriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countries");
            int pgRatingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pg_rating");
            int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            int endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_time");
            int expirationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expiration_time");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int seriesNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "series_name");
            int plotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plot");
            int seriesPlotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "series_plot");
            int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
            int thumbnailFallbackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_fallback");
            int thumbnailBigIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_big");
            int thumbnailBigFallbackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_big_fallback");
            int categoriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
            int genresIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genres");
            int productionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productions");
            int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            int ratingsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ratings");
            int extraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extra");
            // moveToFirst is false when no row matched, and the method then returns null, so
            // callers must handle a null result.
            if (cursor.moveToFirst()) {
                entity = new EpgAssetEntity();
                // A NULL channel_id becomes "" through setChannelIdOrEmpty instead of being stored
                // as null.
                entity.setChannelIdOrEmpty(cursor.getString(channelIdIndex));
                entity.setEnrichmentLevel(cursor.getInt(enrichmentLevelIndex));
                entity.setStubbed(cursor.getInt(stubbedIndex) != 0);
                String streamsValue = cursor.getString(streamsIndex);
                // The stored text must be in the form serializeStreamList wrote, because that is
                // the form parseStreamList expects.
                entity.setStreams(listConverter.parseStreamList(streamsValue));
                entity.setSeason(cursor.getInt(seasonIndex));
                entity.setEpisode(cursor.getInt(episodeIndex));
                entity.setPart(cursor.getInt(partIndex));
                String countriesValue = cursor.getString(countriesIndex);
                entity.setCountries(listConverter.parseStringList(countriesValue));
                entity.setPgRating(cursor.getInt(pgRatingIndex));
                entity.setStartTime(cursor.getLong(startTimeIndex));
                entity.setEndTime(cursor.getLong(endTimeIndex));
                entity.setExpirationTime(cursor.getLong(expirationTimeIndex));
                entity.setId(cursor.getString(idIndex));
                entity.setName(cursor.getString(nameIndex));
                entity.setSeriesName(cursor.getString(seriesNameIndex));
                entity.setPlot(cursor.getString(plotIndex));
                entity.setSeriesPlot(cursor.getString(seriesPlotIndex));
                entity.setThumbnail(cursor.getString(thumbnailIndex));
                entity.setThumbnailFallback(cursor.getString(thumbnailFallbackIndex));
                entity.setThumbnailBig(cursor.getString(thumbnailBigIndex));
                entity.setThumbnailBigFallback(cursor.getString(thumbnailBigFallbackIndex));
                String categoriesValue = cursor.getString(categoriesIndex);
                entity.setCategories(listConverter.parseStringList(categoriesValue));
                String genresValue = cursor.getString(genresIndex);
                entity.setGenres(listConverter.parseStringList(genresValue));
                String productionsValue = cursor.getString(productionsIndex);
                entity.setProductions(listConverter.parseStringList(productionsValue));
                entity.setYear(cursor.getString(yearIndex));
                String ratingsValue = cursor.getString(ratingsIndex);
                entity.setRatings(listConverter.parseRatingList(ratingsValue));
                String extraValue = cursor.getString(extraIndex);
                // decode returns an untyped value, and this cast assumes it is an
                // EpgAssetExtraDbo.
                entity.setExtra((EpgAssetExtraDbo) extraConverter.decode(extraValue));
            } else {
                entity = null;
            }
        } finally {
            // Closing and releasing in finally returns the query to the pool and frees the cursor
            // even when mapping a column throws.
            cursor.close();
            query.release();
        }
        return entity;
    }

    @Override
    public List findInRange(List channelIds, long startTime, long endTime) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM epg_assets WHERE channel_id IN (");
        int size = channelIds.size();
        StringUtil.appendPlaceholders(builder, size);
        // With two channels the text reads "... channel_id IN (?,?) AND start_time > ? AND
        // start_time < ? ORDER BY start_time ASC".
        String sql = builder.append(") AND start_time > ").append("?").append(" AND start_time < ").append("?")
                .append(" ORDER BY start_time ASC").toString();
        // The channel ids take slots 1 to size and the two times follow them. With three channels,
        // startTime binds at slot 4 and endTime at slot 5.
        int argCount = size + 2;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        int argIndex = 1;
        for (String channelId : (List<String>) channelIds) {
            query.bindString(argIndex, channelId);
            argIndex++;
        }
        query.bindLong(size + 1, startTime);
        query.bindLong(argCount, endTime);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List result;
        try {
            int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_id");
            int enrichmentLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enrichment_level");
            int stubbedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stubbed");
            int streamsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streams");
            int seasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "season");
            int episodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episode");
            int partIndex = CursorUtil.getColumnIndexOrThrow(cursor, "part");
            int countriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countries");
            int pgRatingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pg_rating");
            int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            int endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_time");
            int expirationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expiration_time");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int seriesNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "series_name");
            int plotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plot");
            int seriesPlotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "series_plot");
            int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
            int thumbnailFallbackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_fallback");
            int thumbnailBigIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_big");
            int thumbnailBigFallbackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_big_fallback");
            int categoriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
            int genresIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genres");
            int productionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productions");
            int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            int ratingsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ratings");
            int extraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extra");
            // The list is sized from the cursor's row count, so it does not have to grow while
            // rows are added.
            result = new ArrayList<>(cursor.getCount());
            // moveToNext starts before the first row and visits each row in start_time order. With
            // no rows the loop never runs, and the method returns an empty list rather than null.
            while (cursor.moveToNext()) {
                EpgAssetEntity entity = new EpgAssetEntity();
                entity.setChannelIdOrEmpty(cursor.getString(channelIdIndex));
                entity.setEnrichmentLevel(cursor.getInt(enrichmentLevelIndex));
                entity.setStubbed(cursor.getInt(stubbedIndex) != 0);
                String streamsValue = cursor.getString(streamsIndex);
                entity.setStreams(listConverter.parseStreamList(streamsValue));
                entity.setSeason(cursor.getInt(seasonIndex));
                entity.setEpisode(cursor.getInt(episodeIndex));
                entity.setPart(cursor.getInt(partIndex));
                String countriesValue = cursor.getString(countriesIndex);
                entity.setCountries(listConverter.parseStringList(countriesValue));
                entity.setPgRating(cursor.getInt(pgRatingIndex));
                entity.setStartTime(cursor.getLong(startTimeIndex));
                entity.setEndTime(cursor.getLong(endTimeIndex));
                entity.setExpirationTime(cursor.getLong(expirationTimeIndex));
                entity.setId(cursor.getString(idIndex));
                entity.setName(cursor.getString(nameIndex));
                entity.setSeriesName(cursor.getString(seriesNameIndex));
                entity.setPlot(cursor.getString(plotIndex));
                entity.setSeriesPlot(cursor.getString(seriesPlotIndex));
                entity.setThumbnail(cursor.getString(thumbnailIndex));
                entity.setThumbnailFallback(cursor.getString(thumbnailFallbackIndex));
                entity.setThumbnailBig(cursor.getString(thumbnailBigIndex));
                entity.setThumbnailBigFallback(cursor.getString(thumbnailBigFallbackIndex));
                String categoriesValue = cursor.getString(categoriesIndex);
                entity.setCategories(listConverter.parseStringList(categoriesValue));
                String genresValue = cursor.getString(genresIndex);
                entity.setGenres(listConverter.parseStringList(genresValue));
                String productionsValue = cursor.getString(productionsIndex);
                entity.setProductions(listConverter.parseStringList(productionsValue));
                entity.setYear(cursor.getString(yearIndex));
                String ratingsValue = cursor.getString(ratingsIndex);
                entity.setRatings(listConverter.parseRatingList(ratingsValue));
                String extraValue = cursor.getString(extraIndex);
                entity.setExtra((EpgAssetExtraDbo) extraConverter.decode(extraValue));
                result.add(entity);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public List queryRange(List channelIds, long startTime, long endTime) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM epg_assets WHERE channel_id IN (");
        int size = channelIds.size();
        StringUtil.appendPlaceholders(builder, size);
        String sql = builder.append(") AND start_time < ").append("?").append(" AND end_time > ").append("?")
                .append(" ORDER BY start_time ASC").toString();
        int argCount = size + 2;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        int argIndex = 1;
        for (String channelId : (List<String>) channelIds) {
            query.bindString(argIndex, channelId);
            argIndex++;
        }
        // The time slots are bound crosswise. The first one belongs to "start_time < ?" and so
        // takes endTime, and the second belongs to "end_time > ?" and takes startTime. Swapping
        // them would turn the overlap test around.
        query.bindLong(size + 1, endTime);
        query.bindLong(argCount, startTime);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List result;
        try {
            int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_id");
            int enrichmentLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enrichment_level");
            int stubbedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stubbed");
            int streamsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streams");
            int seasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "season");
            int episodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episode");
            int partIndex = CursorUtil.getColumnIndexOrThrow(cursor, "part");
            int countriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countries");
            int pgRatingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pg_rating");
            int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            int endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_time");
            int expirationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expiration_time");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int seriesNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "series_name");
            int plotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plot");
            int seriesPlotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "series_plot");
            int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
            int thumbnailFallbackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_fallback");
            int thumbnailBigIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_big");
            int thumbnailBigFallbackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_big_fallback");
            int categoriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
            int genresIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genres");
            int productionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productions");
            int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            int ratingsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ratings");
            int extraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extra");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                EpgAssetEntity entity = new EpgAssetEntity();
                entity.setChannelIdOrEmpty(cursor.getString(channelIdIndex));
                entity.setEnrichmentLevel(cursor.getInt(enrichmentLevelIndex));
                entity.setStubbed(cursor.getInt(stubbedIndex) != 0);
                String streamsValue = cursor.getString(streamsIndex);
                entity.setStreams(listConverter.parseStreamList(streamsValue));
                entity.setSeason(cursor.getInt(seasonIndex));
                entity.setEpisode(cursor.getInt(episodeIndex));
                entity.setPart(cursor.getInt(partIndex));
                String countriesValue = cursor.getString(countriesIndex);
                entity.setCountries(listConverter.parseStringList(countriesValue));
                entity.setPgRating(cursor.getInt(pgRatingIndex));
                entity.setStartTime(cursor.getLong(startTimeIndex));
                entity.setEndTime(cursor.getLong(endTimeIndex));
                entity.setExpirationTime(cursor.getLong(expirationTimeIndex));
                entity.setId(cursor.getString(idIndex));
                entity.setName(cursor.getString(nameIndex));
                entity.setSeriesName(cursor.getString(seriesNameIndex));
                entity.setPlot(cursor.getString(plotIndex));
                entity.setSeriesPlot(cursor.getString(seriesPlotIndex));
                entity.setThumbnail(cursor.getString(thumbnailIndex));
                entity.setThumbnailFallback(cursor.getString(thumbnailFallbackIndex));
                entity.setThumbnailBig(cursor.getString(thumbnailBigIndex));
                entity.setThumbnailBigFallback(cursor.getString(thumbnailBigFallbackIndex));
                String categoriesValue = cursor.getString(categoriesIndex);
                entity.setCategories(listConverter.parseStringList(categoriesValue));
                String genresValue = cursor.getString(genresIndex);
                entity.setGenres(listConverter.parseStringList(genresValue));
                String productionsValue = cursor.getString(productionsIndex);
                entity.setProductions(listConverter.parseStringList(productionsValue));
                entity.setYear(cursor.getString(yearIndex));
                String ratingsValue = cursor.getString(ratingsIndex);
                entity.setRatings(listConverter.parseRatingList(ratingsValue));
                String extraValue = cursor.getString(extraIndex);
                entity.setExtra((EpgAssetExtraDbo) extraConverter.decode(extraValue));
                result.add(entity);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public EpgAssetEntity findByIdAt(String channelId, long time) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM epg_assets WHERE channel_id = ? AND start_time <= ? AND end_time > ? LIMIT 1", 3);
        query.bindString(1, channelId);
        // The same time value fills both comparison slots.
        query.bindLong(2, time);
        query.bindLong(3, time);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        EpgAssetEntity entity;
        try {
            int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_id");
            int enrichmentLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enrichment_level");
            int stubbedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stubbed");
            int streamsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streams");
            int seasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "season");
            int episodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episode");
            int partIndex = CursorUtil.getColumnIndexOrThrow(cursor, "part");
            int countriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countries");
            int pgRatingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pg_rating");
            int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            int endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_time");
            int expirationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expiration_time");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int seriesNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "series_name");
            int plotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plot");
            int seriesPlotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "series_plot");
            int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
            int thumbnailFallbackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_fallback");
            int thumbnailBigIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_big");
            int thumbnailBigFallbackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_big_fallback");
            int categoriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
            int genresIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genres");
            int productionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productions");
            int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            int ratingsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ratings");
            int extraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extra");
            if (cursor.moveToFirst()) {
                entity = new EpgAssetEntity();
                entity.setChannelIdOrEmpty(cursor.getString(channelIdIndex));
                entity.setEnrichmentLevel(cursor.getInt(enrichmentLevelIndex));
                entity.setStubbed(cursor.getInt(stubbedIndex) != 0);
                String streamsValue = cursor.getString(streamsIndex);
                entity.setStreams(listConverter.parseStreamList(streamsValue));
                entity.setSeason(cursor.getInt(seasonIndex));
                entity.setEpisode(cursor.getInt(episodeIndex));
                entity.setPart(cursor.getInt(partIndex));
                String countriesValue = cursor.getString(countriesIndex);
                entity.setCountries(listConverter.parseStringList(countriesValue));
                entity.setPgRating(cursor.getInt(pgRatingIndex));
                entity.setStartTime(cursor.getLong(startTimeIndex));
                entity.setEndTime(cursor.getLong(endTimeIndex));
                entity.setExpirationTime(cursor.getLong(expirationTimeIndex));
                entity.setId(cursor.getString(idIndex));
                entity.setName(cursor.getString(nameIndex));
                entity.setSeriesName(cursor.getString(seriesNameIndex));
                entity.setPlot(cursor.getString(plotIndex));
                entity.setSeriesPlot(cursor.getString(seriesPlotIndex));
                entity.setThumbnail(cursor.getString(thumbnailIndex));
                entity.setThumbnailFallback(cursor.getString(thumbnailFallbackIndex));
                entity.setThumbnailBig(cursor.getString(thumbnailBigIndex));
                entity.setThumbnailBigFallback(cursor.getString(thumbnailBigFallbackIndex));
                String categoriesValue = cursor.getString(categoriesIndex);
                entity.setCategories(listConverter.parseStringList(categoriesValue));
                String genresValue = cursor.getString(genresIndex);
                entity.setGenres(listConverter.parseStringList(genresValue));
                String productionsValue = cursor.getString(productionsIndex);
                entity.setProductions(listConverter.parseStringList(productionsValue));
                entity.setYear(cursor.getString(yearIndex));
                String ratingsValue = cursor.getString(ratingsIndex);
                entity.setRatings(listConverter.parseRatingList(ratingsValue));
                String extraValue = cursor.getString(extraIndex);
                entity.setExtra((EpgAssetExtraDbo) extraConverter.decode(extraValue));
            } else {
                entity = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return entity;
    }

    @Override
    public List findByIds(List ids) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT id, enrichment_level FROM epg_assets WHERE id IN (");
        int size = ids.size();
        StringUtil.appendPlaceholders(builder, size);
        // The argument count equals the list size, because only the IN list carries placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int argIndex = 1;
        for (String id : (List<String>) ids) {
            query.bindString(argIndex, id);
            argIndex++;
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List result;
        try {
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                EpgAssetLevel level = new EpgAssetLevel();
                // Columns are read by position: 0 is id and 1 is enrichment_level, in the order
                // the SELECT names them, so reordering that list would break these reads. A NULL
                // id stays null here rather than becoming "".
                level.setAssetId(cursor.isNull(0) ? null : cursor.getString(0));
                level.setEnrichmentLevel(cursor.getInt(1));
                result.add(level);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    /**
     * The base class's work runs between beginTransaction() and endTransaction().
     * setTransactionSuccessful() is reached only when that work finishes without throwing, and
     * endTransaction() runs in every case.
     */
    @Override
    public void reconcileList(List items) {
        database.beginTransaction();
        try {
            super.reconcileList(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Uses the same bracket as reconcileList. A throw from super.reconcileRanges skips
     * setTransactionSuccessful, so endTransaction rolls back everything done inside the bracket.
     */
    @Override
    public void reconcileRanges(List items) {
        database.beginTransaction();
        try {
            super.reconcileRanges(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes all entities inside one beginTransaction()/setTransactionSuccessful()/endTransaction()
     * bracket. An exception from the adapter skips setTransactionSuccessful() but still reaches
     * endTransaction().
     */
    public void insertAll(EpgAssetEntity... entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The adapter binds and runs its shared statement once per entity in array order. An
            // empty array writes nothing, yet the transaction still commits.
            insertionAdapter.insert(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
