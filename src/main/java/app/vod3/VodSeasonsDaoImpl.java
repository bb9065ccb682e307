/*
 * Stores SeasonBuilder rows in the vod_seasons table through Room, and reads back only rows whose
 * expiration_time is later than a given timestamp. Writes and reads share one column mapping, so a
 * season round-trips: number, index and episode count go to their own columns, id to id, title to
 * series_id, subtitle to plot, description to thumbnail and updatedAt to expiration_time.
 * deleteBySeriesIds builds its SQL on each call, and replaceSeasons wraps the inherited
 * delete-then-insert in one transaction.
 */
package app.vod3;

import android.database.Cursor;

import com.selnolix.model.vod.SeasonBuilder;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VodSeasonsDaoImpl extends VodSeasonsDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<SeasonBuilder> __deletionAdapterOfSeasonBuilder;
    private final EntityInsertionAdapter<SeasonBuilder> __insertionAdapterOfSeasonBuilder;
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    public VodSeasonsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSeasonBuilder = new EntityInsertionAdapter<SeasonBuilder>(__db) {
            @Override
            protected String createQuery() {
                // Backticks quote index, an SQL keyword, so it can serve as a column name. A row
                // whose key matches an existing one replaces it.
                return "INSERT OR REPLACE INTO `vod_seasons` (`number`,`index`,`episode_count`,`id`,`series_id`,`plot`,`thumbnail`,`expiration_time`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, SeasonBuilder value) {
                statement.bindLong(1, value.getNumber());
                statement.bindLong(2, value.getIndex());
                statement.bindLong(3, value.getEpisodeCount());
                statement.bindString(4, value.getId());
                // series_id is filled from getTitle, so getValidBySeriesId matches a season by its
                // title value.
                statement.bindString(5, value.getTitle());
                statement.bindString(6, value.getSubtitle());
                statement.bindString(7, value.getDescription());
                // expiration_time takes getUpdatedAt, the value the validity filters compare
                // against.
                statement.bindLong(8, value.getUpdatedAt());
            }
        };
        this.__deletionAdapterOfSeasonBuilder = new EntityDeletionOrUpdateAdapter<SeasonBuilder>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `vod_seasons` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, SeasonBuilder value) {
                statement.bindString(1, value.getId());
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from vod_seasons";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // The batch insert that BaseDao calls with a SeasonBuilder[].
    @Override
    public void insertAll(Object[] items) {
        // Throws ClassCastException unless the array's runtime type is SeasonBuilder[].
        insertAll((SeasonBuilder[]) items);
    }

    public void insertAll(SeasonBuilder... values) {
        this.__db.assertNotSuspendingTransaction();
        // All seasons go in under one transaction; a failure on any one of them leaves none
        // written.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSeasonBuilder.insert(values);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public SeasonBuilder getValidById(String id, long timestamp) {
        // There is no limit clause, so if several rows share the id only the first is mapped. The
        // comparison is strict: with timestamp 1000, a row expiring at 1000 counts as absent and
        // null is returned, while a row expiring at 1001 is returned.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from vod_seasons where id = ? and expiration_time > ?", 2);
        _statement.bindString(1, id);
        _statement.bindLong(2, timestamp);
        this.__db.assertNotSuspendingTransaction();
        SeasonBuilder _result = null;
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            int _cursorIndexOfEpisodeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_count");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
            int _cursorIndexOfPlot = CursorUtil.getColumnIndexOrThrow(_cursor, "plot");
            int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_time");
            if (_cursor.moveToFirst()) {
                // Only reached when a row passed the filter; otherwise the result stays null.
                SeasonBuilder seasonBuilder = new SeasonBuilder();
                seasonBuilder.setNumber(_cursor.getInt(_cursorIndexOfNumber));
                seasonBuilder.setIndex(_cursor.getInt(_cursorIndexOfIndex));
                seasonBuilder.setEpisodeCount(_cursor.getInt(_cursorIndexOfEpisodeCount));
                seasonBuilder.setId(_cursor.getString(_cursorIndexOfId));
                // Reads series_id back into the title, mirroring the insert binding.
                seasonBuilder.setTitle(_cursor.getString(_cursorIndexOfSeriesId));
                seasonBuilder.setSubtitle(_cursor.getString(_cursorIndexOfPlot));
                seasonBuilder.setDescription(_cursor.getString(_cursorIndexOfThumbnail));
                seasonBuilder.setUpdatedAt(_cursor.getLong(_cursorIndexOfExpirationTime));
                _result = seasonBuilder;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SeasonBuilder> getValidBySeriesId(String seriesId, long timestamp) {
        // Returns every unexpired season of the series, in no set order, or an empty list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from vod_seasons where series_id = ? and expiration_time > ? ", 2);
        _statement.bindString(1, seriesId);
        _statement.bindLong(2, timestamp);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            int _cursorIndexOfEpisodeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_count");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
            int _cursorIndexOfPlot = CursorUtil.getColumnIndexOrThrow(_cursor, "plot");
            int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_time");
            List<SeasonBuilder> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                SeasonBuilder _item = new SeasonBuilder();
                _item.setNumber(_cursor.getInt(_cursorIndexOfNumber));
                _item.setIndex(_cursor.getInt(_cursorIndexOfIndex));
                _item.setEpisodeCount(_cursor.getInt(_cursorIndexOfEpisodeCount));
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setTitle(_cursor.getString(_cursorIndexOfSeriesId));
                _item.setSubtitle(_cursor.getString(_cursorIndexOfPlot));
                _item.setDescription(_cursor.getString(_cursorIndexOfThumbnail));
                _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfExpirationTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and query are freed even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void clearAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the outer finally, so
        // it returns to the pool whether the delete commits or throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClearAll.acquire();
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfClearAll.release(_stmt);
        }
    }

    @Override
    public void deleteBySeriesIds(List<String> seriesIds) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Builds one placeholder per series id, so two ids give 'delete from vod_seasons where
        // series_id in (?,?)'.
        _stringBuilder.append("delete from vod_seasons where series_id in (");
        StringUtil.appendPlaceholders(_stringBuilder, seriesIds.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // The statement is compiled fresh on each call, since the SQL text changes with the list
        // size and cannot be a shared statement.
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : seriesIds) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        // The delete runs in its own transaction; inside replaceSeasons it nests in the outer one.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void replaceSeasons(List<String> seriesIds, List<SeasonBuilder> list) {
        // Opens a transaction around the inherited delete and insert so they commit together. If
        // either throws, setTransactionSuccessful is skipped and endTransaction rolls back both.
        this.__db.beginTransaction();
        try {
            // The inherited checks still apply, so an empty list skips the delete or the insert.
            super.replaceSeasons(seriesIds, list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
