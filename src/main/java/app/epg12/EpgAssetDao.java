package app.epg12;

import android.database.Cursor;

import app.database.JsonConverter;
import i1.q_2;
import i1.t_2;
import i1.w_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes rows of the epg_assets table. The four full-row queries map all 27 columns by
 * name onto an EpgAssetEntity. A new column therefore has to be added to the insert SQL, to
 * bindEntity and to every one of those row readers.
 */
public final class EpgAssetDao extends AbstractSyncCache {
    private final q_2 database;
    private final i1.i_2 insertionAdapter;
    private final i1.h_2 deletionAdapter;
    private final w_2 deleteAllStatement;
    private final JsonConverter listConverter = new JsonConverter();
    private final EpgAssetExtraDbo.EpgAssetExtraDboFactory extraConverter = new EpgAssetExtraDbo.EpgAssetExtraDboFactory();

    public EpgAssetDao(q_2 database) {
        this.database = database;
        insertionAdapter = new i1.i_2(database) {
            @Override
            protected String e() {
                // INSERT OR REPLACE makes SQLite drop any row that clashes on a unique or primary
                // key before inserting, so storing a known asset again overwrites it instead of
                // failing. The column order here fixes the parameter positions used in bindEntity.
                return "INSERT OR REPLACE INTO `epg_assets` (`channel_id`,`enrichment_level`,`stubbed`,`streams`,`season`,`episode`,`part`,`countries`,`pg_rating`,`start_time`,`end_time`,`expiration_time`,`id`,`name`,`series_name`,`plot`,`series_plot`,`thumbnail`,`thumbnail_fallback`,`thumbnail_big`,`thumbnail_big_fallback`,`categories`,`genres`,`productions`,`year`,`ratings`,`extra`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void i(m1.k_2 statement, Object entity) {
                bindEntity(statement, (EpgAssetEntity) entity);
            }

            // Positions are 1-based and must follow the column list above: 1 is channel_id, 13 is
            // id and 27 is extra. Moving one column without the others silently stores values in
            // the wrong fields.
            protected void bindEntity(m1.k_2 statement, EpgAssetEntity entity) {
                statement.v(1, entity.getChannelId2());
                statement.g0(2, entity.getLevel());
                // Stored as 1 or 0; the readers treat any non-zero value as true.
                statement.g0(3, (long) (entity.isStubbed() ? 1 : 0));
                statement.v(4, listConverter.fromStreams(entity.getStreams()));
                statement.g0(5, entity.getSeason());
                statement.g0(6, entity.getEpisode());
                statement.g0(7, entity.getPart());
                statement.v(8, listConverter.fromStringList(entity.getCountries()));
                statement.g0(9, entity.getPgRating());
                statement.g0(10, entity.getStartTime());
                statement.g0(11, entity.getEndTime());
                statement.g0(12, entity.getExpirationTime());
                statement.v(13, entity.getId());
                statement.v(14, entity.getName());
                statement.v(15, entity.getSeriesName());
                statement.v(16, entity.getPlot());
                statement.v(17, entity.getSeriesPlot());
                statement.v(18, entity.getThumbnail());
                statement.v(19, entity.getThumbnailFallback());
                statement.v(20, entity.getThumbnailBig());
                statement.v(21, entity.getThumbnailBigFallback());
                statement.v(22, listConverter.fromStringList(entity.getCategories()));
                statement.v(23, listConverter.fromStringList(entity.getGenres()));
                statement.v(24, listConverter.fromStringList(entity.getProductions()));
                statement.v(25, entity.getYear());
                statement.v(26, listConverter.fromRatings(entity.getRatings()));
                statement.v(27, extraConverter.encode(entity.getExtra()));
            }
        };
        deletionAdapter = new i1.h_2(database) {
            @Override
            protected String e() {
                // Removes one row per entity, matched by id only.
                return "DELETE FROM `epg_assets` WHERE `id` = ?";
            }
        };
        deleteAllStatement = new w_2(database) {
            @Override
            public String e() {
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
        // The cast throws ClassCastException unless the array's runtime type is EpgAssetEntity[];
        // an Object[] that merely holds entities is not enough.
        insertAll((EpgAssetEntity[]) items);
    }

    /**
     * The statement is handed back in the outer finally, so it is released even when the delete
     * throws. B() is reached only when the delete did not throw, while j() runs in every case.
     */
    @Override
    public void clearAll() {
        database.d();
        m1.k_2 statement = deleteAllStatement.b();
        try {
            database.e();
            try {
                statement.A();
                database.B();
            } finally {
                database.j();
            }
        } finally {
            deleteAllStatement.h(statement);
        }
    }

    /**
     * Each id takes one bound parameter, so a very long list counts against SQLite's limit on
     * parameters per statement. Duplicate ids are harmless, and ids with no row delete nothing.
     */
    @Override
    public void deleteByIds(List ids) {
        database.d();
        StringBuilder builder = k1.d_2.b();
        builder.append("DELETE FROM epg_assets WHERE id in (");
        k1.d_2.a(builder, ids.size());
        String sql = builder.append(")").toString();
        m1.k_2 statement = database.g(sql);
        // Binding starts at 1 and follows list order, so the SQL must hold exactly ids.size()
        // parameters.
        int argIndex = 1;
        for (String id : (List<String>) ids) {
            statement.v(argIndex, id);
            argIndex++;
        }
        database.e();
        try {
            statement.A();
            database.B();
        } finally {
            database.j();
        }
    }

    /**
     * Returns the row with this id, or null when there is none.
     */
    @Override
    public EpgAssetEntity findById(String id) {
        t_2 query = t_2.g("SELECT * FROM epg_assets WHERE id = ? LIMIT 1", 1);
        query.v(1, id);
        database.d();
        Cursor cursor = k1.b_2.b(database, query, false, null);
        EpgAssetEntity entity;
        try {
            int channelIdIndex = k1.a_2.e(cursor, "channel_id");
            int enrichmentLevelIndex = k1.a_2.e(cursor, "enrichment_level");
            int stubbedIndex = k1.a_2.e(cursor, "stubbed");
            int streamsIndex = k1.a_2.e(cursor, "streams");
            int seasonIndex = k1.a_2.e(cursor, "season");
            int episodeIndex = k1.a_2.e(cursor, "episode");
            int partIndex = k1.a_2.e(cursor, "part");
            int countriesIndex = k1.a_2.e(cursor, "countries");
            int pgRatingIndex = k1.a_2.e(cursor, "pg_rating");
            int startTimeIndex = k1.a_2.e(cursor, "start_time");
            int endTimeIndex = k1.a_2.e(cursor, "end_time");
            int expirationTimeIndex = k1.a_2.e(cursor, "expiration_time");
            int idIndex = k1.a_2.e(cursor, "id");
            int nameIndex = k1.a_2.e(cursor, "name");
            int seriesNameIndex = k1.a_2.e(cursor, "series_name");
            int plotIndex = k1.a_2.e(cursor, "plot");
            int seriesPlotIndex = k1.a_2.e(cursor, "series_plot");
            int thumbnailIndex = k1.a_2.e(cursor, "thumbnail");
            int thumbnailFallbackIndex = k1.a_2.e(cursor, "thumbnail_fallback");
            int thumbnailBigIndex = k1.a_2.e(cursor, "thumbnail_big");
            int thumbnailBigFallbackIndex = k1.a_2.e(cursor, "thumbnail_big_fallback");
            int categoriesIndex = k1.a_2.e(cursor, "categories");
            int genresIndex = k1.a_2.e(cursor, "genres");
            int productionsIndex = k1.a_2.e(cursor, "productions");
            int yearIndex = k1.a_2.e(cursor, "year");
            int ratingsIndex = k1.a_2.e(cursor, "ratings");
            int extraIndex = k1.a_2.e(cursor, "extra");
            // moveToFirst is false on an empty result, which yields null rather than an empty
            // entity.
            if (cursor.moveToFirst()) {
                entity = new EpgAssetEntity();
                entity.setChannelId2(cursor.getString(channelIdIndex));
                entity.setEnrichmentLevel(cursor.getInt(enrichmentLevelIndex));
                entity.setStubbed(cursor.getInt(stubbedIndex) != 0);
                String streamsValue = cursor.getString(streamsIndex);
                entity.setStreams(listConverter.toStreams(streamsValue));
                entity.setSeason(cursor.getInt(seasonIndex));
                entity.setEpisode(cursor.getInt(episodeIndex));
                entity.setPart(cursor.getInt(partIndex));
                String countriesValue = cursor.getString(countriesIndex);
                entity.setCountries(listConverter.toStringList(countriesValue));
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
                entity.setCategories(listConverter.toStringList(categoriesValue));
                String genresValue = cursor.getString(genresIndex);
                entity.setGenres(listConverter.toStringList(genresValue));
                String productionsValue = cursor.getString(productionsIndex);
                entity.setProductions(listConverter.toStringList(productionsValue));
                entity.setYear(cursor.getString(yearIndex));
                String ratingsValue = cursor.getString(ratingsIndex);
                entity.setRatings(listConverter.toRatings(ratingsValue));
                String extraValue = cursor.getString(extraIndex);
                entity.setExtra((EpgAssetExtraDbo) extraConverter.decode(extraValue));
            } else {
                entity = null;
            }
        } finally {
            // Both cursor and query are released even when a converter throws while a row is read.
            cursor.close();
            query.q();
        }
        return entity;
    }

    /**
     * Returns assets on the given channels whose start lies strictly between startTime and
     * endTime, earliest first. Both bounds are exclusive: with 100 and 200, an asset starting at
     * exactly 100 or 200 is left out.
     */
    @Override
    public List findInRange(List channelIds, long startTime, long endTime) {
        StringBuilder builder = k1.d_2.b();
        builder.append("SELECT * FROM epg_assets WHERE channel_id IN (");
        int size = channelIds.size();
        k1.d_2.a(builder, size);
        String sql = builder.append(") AND start_time > ").append("?").append(" AND start_time < ").append("?")
                .append(" ORDER BY start_time ASC").toString();
        // Channel ids take positions 1 to size and the two times follow. With 3 channels,
        // startTime binds to 4 and endTime to 5.
        int argCount = size + 2;
        t_2 query = t_2.g(sql, argCount);
        int argIndex = 1;
        for (String channelId : (List<String>) channelIds) {
            query.v(argIndex, channelId);
            argIndex++;
        }
        query.g0(size + 1, startTime);
        query.g0(argCount, endTime);
        database.d();
        Cursor cursor = k1.b_2.b(database, query, false, null);
        List result;
        try {
            int channelIdIndex = k1.a_2.e(cursor, "channel_id");
            int enrichmentLevelIndex = k1.a_2.e(cursor, "enrichment_level");
            int stubbedIndex = k1.a_2.e(cursor, "stubbed");
            int streamsIndex = k1.a_2.e(cursor, "streams");
            int seasonIndex = k1.a_2.e(cursor, "season");
            int episodeIndex = k1.a_2.e(cursor, "episode");
            int partIndex = k1.a_2.e(cursor, "part");
            int countriesIndex = k1.a_2.e(cursor, "countries");
            int pgRatingIndex = k1.a_2.e(cursor, "pg_rating");
            int startTimeIndex = k1.a_2.e(cursor, "start_time");
            int endTimeIndex = k1.a_2.e(cursor, "end_time");
            int expirationTimeIndex = k1.a_2.e(cursor, "expiration_time");
            int idIndex = k1.a_2.e(cursor, "id");
            int nameIndex = k1.a_2.e(cursor, "name");
            int seriesNameIndex = k1.a_2.e(cursor, "series_name");
            int plotIndex = k1.a_2.e(cursor, "plot");
            int seriesPlotIndex = k1.a_2.e(cursor, "series_plot");
            int thumbnailIndex = k1.a_2.e(cursor, "thumbnail");
            int thumbnailFallbackIndex = k1.a_2.e(cursor, "thumbnail_fallback");
            int thumbnailBigIndex = k1.a_2.e(cursor, "thumbnail_big");
            int thumbnailBigFallbackIndex = k1.a_2.e(cursor, "thumbnail_big_fallback");
            int categoriesIndex = k1.a_2.e(cursor, "categories");
            int genresIndex = k1.a_2.e(cursor, "genres");
            int productionsIndex = k1.a_2.e(cursor, "productions");
            int yearIndex = k1.a_2.e(cursor, "year");
            int ratingsIndex = k1.a_2.e(cursor, "ratings");
            int extraIndex = k1.a_2.e(cursor, "extra");
            // Sized from the row count so the list does not have to grow while it fills.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                EpgAssetEntity entity = new EpgAssetEntity();
                entity.setChannelId2(cursor.getString(channelIdIndex));
                entity.setEnrichmentLevel(cursor.getInt(enrichmentLevelIndex));
                entity.setStubbed(cursor.getInt(stubbedIndex) != 0);
                String streamsValue = cursor.getString(streamsIndex);
                entity.setStreams(listConverter.toStreams(streamsValue));
                entity.setSeason(cursor.getInt(seasonIndex));
                entity.setEpisode(cursor.getInt(episodeIndex));
                entity.setPart(cursor.getInt(partIndex));
                String countriesValue = cursor.getString(countriesIndex);
                entity.setCountries(listConverter.toStringList(countriesValue));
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
                entity.setCategories(listConverter.toStringList(categoriesValue));
                String genresValue = cursor.getString(genresIndex);
                entity.setGenres(listConverter.toStringList(genresValue));
                String productionsValue = cursor.getString(productionsIndex);
                entity.setProductions(listConverter.toStringList(productionsValue));
                entity.setYear(cursor.getString(yearIndex));
                String ratingsValue = cursor.getString(ratingsIndex);
                entity.setRatings(listConverter.toRatings(ratingsValue));
                String extraValue = cursor.getString(extraIndex);
                entity.setExtra((EpgAssetExtraDbo) extraConverter.decode(extraValue));
                result.add(entity);
            }
        } finally {
            cursor.close();
            query.q();
        }
        return result;
    }

    /**
     * Returns assets on the given channels that overlap the window, earliest first: they start
     * before endTime and end after startTime. With a window of 100 to 200, an asset from 50 to 150
     * is kept and one from 200 to 300 is not, because touching edges don't count.
     */
    @Override
    public List queryRange(List channelIds, long startTime, long endTime) {
        StringBuilder builder = k1.d_2.b();
        builder.append("SELECT * FROM epg_assets WHERE channel_id IN (");
        int size = channelIds.size();
        k1.d_2.a(builder, size);
        String sql = builder.append(") AND start_time < ").append("?").append(" AND end_time > ").append("?")
                .append(" ORDER BY start_time ASC").toString();
        int argCount = size + 2;
        t_2 query = t_2.g(sql, argCount);
        int argIndex = 1;
        for (String channelId : (List<String>) channelIds) {
            query.v(argIndex, channelId);
            argIndex++;
        }
        // The SQL names the end bound first, so endTime binds before startTime here, the reverse
        // of findInRange. Swapping them would return only assets that span the whole window.
        query.g0(size + 1, endTime);
        query.g0(argCount, startTime);
        database.d();
        Cursor cursor = k1.b_2.b(database, query, false, null);
        List result;
        try {
            int channelIdIndex = k1.a_2.e(cursor, "channel_id");
            int enrichmentLevelIndex = k1.a_2.e(cursor, "enrichment_level");
            int stubbedIndex = k1.a_2.e(cursor, "stubbed");
            int streamsIndex = k1.a_2.e(cursor, "streams");
            int seasonIndex = k1.a_2.e(cursor, "season");
            int episodeIndex = k1.a_2.e(cursor, "episode");
            int partIndex = k1.a_2.e(cursor, "part");
            int countriesIndex = k1.a_2.e(cursor, "countries");
            int pgRatingIndex = k1.a_2.e(cursor, "pg_rating");
            int startTimeIndex = k1.a_2.e(cursor, "start_time");
            int endTimeIndex = k1.a_2.e(cursor, "end_time");
            int expirationTimeIndex = k1.a_2.e(cursor, "expiration_time");
            int idIndex = k1.a_2.e(cursor, "id");
            int nameIndex = k1.a_2.e(cursor, "name");
            int seriesNameIndex = k1.a_2.e(cursor, "series_name");
            int plotIndex = k1.a_2.e(cursor, "plot");
            int seriesPlotIndex = k1.a_2.e(cursor, "series_plot");
            int thumbnailIndex = k1.a_2.e(cursor, "thumbnail");
            int thumbnailFallbackIndex = k1.a_2.e(cursor, "thumbnail_fallback");
            int thumbnailBigIndex = k1.a_2.e(cursor, "thumbnail_big");
            int thumbnailBigFallbackIndex = k1.a_2.e(cursor, "thumbnail_big_fallback");
            int categoriesIndex = k1.a_2.e(cursor, "categories");
            int genresIndex = k1.a_2.e(cursor, "genres");
            int productionsIndex = k1.a_2.e(cursor, "productions");
            int yearIndex = k1.a_2.e(cursor, "year");
            int ratingsIndex = k1.a_2.e(cursor, "ratings");
            int extraIndex = k1.a_2.e(cursor, "extra");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                EpgAssetEntity entity = new EpgAssetEntity();
                entity.setChannelId2(cursor.getString(channelIdIndex));
                entity.setEnrichmentLevel(cursor.getInt(enrichmentLevelIndex));
                entity.setStubbed(cursor.getInt(stubbedIndex) != 0);
                String streamsValue = cursor.getString(streamsIndex);
                entity.setStreams(listConverter.toStreams(streamsValue));
                entity.setSeason(cursor.getInt(seasonIndex));
                entity.setEpisode(cursor.getInt(episodeIndex));
                entity.setPart(cursor.getInt(partIndex));
                String countriesValue = cursor.getString(countriesIndex);
                entity.setCountries(listConverter.toStringList(countriesValue));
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
                entity.setCategories(listConverter.toStringList(categoriesValue));
                String genresValue = cursor.getString(genresIndex);
                entity.setGenres(listConverter.toStringList(genresValue));
                String productionsValue = cursor.getString(productionsIndex);
                entity.setProductions(listConverter.toStringList(productionsValue));
                entity.setYear(cursor.getString(yearIndex));
                String ratingsValue = cursor.getString(ratingsIndex);
                entity.setRatings(listConverter.toRatings(ratingsValue));
                String extraValue = cursor.getString(extraIndex);
                entity.setExtra((EpgAssetExtraDbo) extraConverter.decode(extraValue));
                result.add(entity);
            }
        } finally {
            cursor.close();
            query.q();
        }
        return result;
    }

    /**
     * Returns the asset on the channel that covers the given time, using a half-open interval
     * where start_time <= time < end_time. At the instant one asset ends and the next begins, the
     * next one is found. Returns null when nothing covers that time.
     */
    @Override
    public EpgAssetEntity getByIdAt(String channelId, long time) {
        t_2 query = t_2.g("SELECT * FROM epg_assets WHERE channel_id = ? AND start_time <= ? AND end_time > ? LIMIT 1", 3);
        query.v(1, channelId);
        query.g0(2, time);
        query.g0(3, time);
        database.d();
        Cursor cursor = k1.b_2.b(database, query, false, null);
        EpgAssetEntity entity;
        try {
            int channelIdIndex = k1.a_2.e(cursor, "channel_id");
            int enrichmentLevelIndex = k1.a_2.e(cursor, "enrichment_level");
            int stubbedIndex = k1.a_2.e(cursor, "stubbed");
            int streamsIndex = k1.a_2.e(cursor, "streams");
            int seasonIndex = k1.a_2.e(cursor, "season");
            int episodeIndex = k1.a_2.e(cursor, "episode");
            int partIndex = k1.a_2.e(cursor, "part");
            int countriesIndex = k1.a_2.e(cursor, "countries");
            int pgRatingIndex = k1.a_2.e(cursor, "pg_rating");
            int startTimeIndex = k1.a_2.e(cursor, "start_time");
            int endTimeIndex = k1.a_2.e(cursor, "end_time");
            int expirationTimeIndex = k1.a_2.e(cursor, "expiration_time");
            int idIndex = k1.a_2.e(cursor, "id");
            int nameIndex = k1.a_2.e(cursor, "name");
            int seriesNameIndex = k1.a_2.e(cursor, "series_name");
            int plotIndex = k1.a_2.e(cursor, "plot");
            int seriesPlotIndex = k1.a_2.e(cursor, "series_plot");
            int thumbnailIndex = k1.a_2.e(cursor, "thumbnail");
            int thumbnailFallbackIndex = k1.a_2.e(cursor, "thumbnail_fallback");
            int thumbnailBigIndex = k1.a_2.e(cursor, "thumbnail_big");
            int thumbnailBigFallbackIndex = k1.a_2.e(cursor, "thumbnail_big_fallback");
            int categoriesIndex = k1.a_2.e(cursor, "categories");
            int genresIndex = k1.a_2.e(cursor, "genres");
            int productionsIndex = k1.a_2.e(cursor, "productions");
            int yearIndex = k1.a_2.e(cursor, "year");
            int ratingsIndex = k1.a_2.e(cursor, "ratings");
            int extraIndex = k1.a_2.e(cursor, "extra");
            if (cursor.moveToFirst()) {
                entity = new EpgAssetEntity();
                entity.setChannelId2(cursor.getString(channelIdIndex));
                entity.setEnrichmentLevel(cursor.getInt(enrichmentLevelIndex));
                entity.setStubbed(cursor.getInt(stubbedIndex) != 0);
                String streamsValue = cursor.getString(streamsIndex);
                entity.setStreams(listConverter.toStreams(streamsValue));
                entity.setSeason(cursor.getInt(seasonIndex));
                entity.setEpisode(cursor.getInt(episodeIndex));
                entity.setPart(cursor.getInt(partIndex));
                String countriesValue = cursor.getString(countriesIndex);
                entity.setCountries(listConverter.toStringList(countriesValue));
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
                entity.setCategories(listConverter.toStringList(categoriesValue));
                String genresValue = cursor.getString(genresIndex);
                entity.setGenres(listConverter.toStringList(genresValue));
                String productionsValue = cursor.getString(productionsIndex);
                entity.setProductions(listConverter.toStringList(productionsValue));
                entity.setYear(cursor.getString(yearIndex));
                String ratingsValue = cursor.getString(ratingsIndex);
                entity.setRatings(listConverter.toRatings(ratingsValue));
                String extraValue = cursor.getString(extraIndex);
                entity.setExtra((EpgAssetExtraDbo) extraConverter.decode(extraValue));
            } else {
                entity = null;
            }
        } finally {
            cursor.close();
            query.q();
        }
        return entity;
    }

    /**
     * Returns only the id and enrichment level of the rows found. Ids with no row are simply
     * absent, and without ORDER BY the result need not follow the input order.
     */
    @Override
    public List findByIds(List ids) {
        StringBuilder builder = k1.d_2.b();
        builder.append("SELECT id, enrichment_level FROM epg_assets WHERE id IN (");
        int size = ids.size();
        k1.d_2.a(builder, size);
        t_2 query = t_2.g(builder.append(")").toString(), size);
        int argIndex = 1;
        for (String id : (List<String>) ids) {
            query.v(argIndex, id);
            argIndex++;
        }
        database.d();
        Cursor cursor = k1.b_2.b(database, query, false, null);
        List result;
        try {
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                EpgAssetLevel level = new EpgAssetLevel();
                // Columns are read by position, in the order of the SELECT list: 0 is id, 1 is
                // enrichment_level.
                level.setAssetId(cursor.isNull(0) ? null : cursor.getString(0));
                level.setEnrichmentLevel(cursor.getInt(1));
                result.add(level);
            }
        } finally {
            cursor.close();
            query.q();
        }
        return result;
    }

    /**
     * The base class's work runs between e() and j(). B() is reached only when that work finishes
     * without throwing, and j() runs in every case.
     */
    @Override
    public void reconcileList(List items) {
        database.e();
        try {
            super.reconcileList(items);
            database.B();
        } finally {
            database.j();
        }
    }

    /**
     * Same bracket as reconcileList, around the range variant of the base work.
     */
    @Override
    public void reconcileRanges(List items) {
        database.e();
        try {
            super.reconcileRanges(items);
            database.B();
        } finally {
            database.j();
        }
    }

    /**
     * Writes all entities inside one e()/B()/j() bracket. An exception from the adapter skips B()
     * but still reaches j().
     */
    public void insertAll(EpgAssetEntity... entities) {
        database.d();
        database.e();
        try {
            insertionAdapter.j(entities);
            database.B();
        } finally {
            database.j();
        }
    }
}
