/*
 * Persists WatchProgress entries in the vod_history table through Room, passing the tag through a
 * JsonConverter on both write and read. Writes and reads use the same column mapping, so a row
 * round-trips: title goes to id, the progress id to asset_id, the converter's tag name to tag,
 * position to position, duration to timestamp and percent to percent_watched. Every call is
 * blocking, checks it is not inside a suspending transaction, and frees its pooled statement or
 * cursor in a finally block.
 */
package app.vod3;

import android.database.Cursor;

import app.database.JsonConverter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VodHistoryDaoImpl extends VodHistoryDao {
    /**
     * One converter instance serves both the insertion adapter's bind and the parseTag calls in
     * the read methods.
     */
    private final JsonConverter converter = new JsonConverter();
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<WatchProgress> __deletionAdapterOfWatchProgress;
    private final EntityInsertionAdapter<WatchProgress> __insertionAdapterOfWatchProgress;
    private final SharedSQLiteStatement __preparedStmtOfClearAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByAssetId;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByTag;

    public VodHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWatchProgress = new EntityInsertionAdapter<WatchProgress>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `vod_history` (`id`,`asset_id`,`tag`,`position`,`timestamp`,`percent_watched`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, WatchProgress value) {
                statement.bindString(1, value.getTitle());
                statement.bindString(2, value.getId());
                // The tag is stored as the converter's name string, so the tag argument of
                // getRecentByTag and deleteByTag is matched against that text.
                statement.bindString(3, converter.getTagName(value.getTag()));
                statement.bindLong(4, value.getPosition());
                // The timestamp column receives the duration value, so getRecentByTag's timestamp
                // filter and ordering compare and sort by that value.
                statement.bindLong(5, value.getDuration());
                statement.bindDouble(6, value.getPercent());
            }
        };
        this.__deletionAdapterOfWatchProgress = new EntityDeletionOrUpdateAdapter<WatchProgress>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `vod_history` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, WatchProgress value) {
                // The id column holds the history row id (title), as the insert binds it.
                statement.bindString(1, value.getTitle());
            }
        };
        this.__preparedStmtOfDeleteByTag = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Under LIKE, % and _ in the tag act as wildcards, and SQLite's LIKE ignores ASCII
                // case, so one call can delete rows with several tags.
                return "delete from vod_history where tag LIKE ?";
            }
        };
        this.__preparedStmtOfDeleteByAssetId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from vod_history where asset_id = ?";
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from vod_history";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }


    // The batch insert that BaseDao calls with a WatchProgress[].
    @Override
    public void insertAll(Object[] items) {
        // Throws ClassCastException unless the array's runtime type is WatchProgress[].
        insertAll((WatchProgress[]) items);
    }

    public void insertAll(WatchProgress... values) {
        this.__db.assertNotSuspendingTransaction();
        // One transaction covers the whole batch. Rows replace existing ones with the same key,
        // and a failure part way leaves none of the batch written.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfWatchProgress.insert(values);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public WatchProgress getById(String id) {
        // Looks up by the id column, which holds the value written from getTitle, not the asset
        // id. Returns null when nothing matches.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from vod_history where id = ? limit 1", 1);
        _statement.bindString(1, id);
        this.__db.assertNotSuspendingTransaction();
        WatchProgress _result = null;
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "asset_id");
            int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfPercentWatched = CursorUtil.getColumnIndexOrThrow(_cursor, "percent_watched");
            // Only the first row is read; the query's limit 1 already caps the result at one.
            if (_cursor.moveToFirst()) {
                WatchProgress watchProgress = new WatchProgress();
                watchProgress.setTitle(_cursor.getString(_cursorIndexOfId));
                watchProgress.setId(_cursor.getString(_cursorIndexOfAssetId));
                String _tmp = _cursor.getString(_cursorIndexOfTag);
                // The stored name goes back through the same converter's parseTag to rebuild the
                // tag.
                watchProgress.setTag(this.converter.parseTag(_tmp));
                watchProgress.setPosition(_cursor.getLong(_cursorIndexOfPosition));
                // Reads the timestamp column back into duration, mirroring the bind in the
                // insertion adapter.
                watchProgress.setDuration(_cursor.getLong(_cursorIndexOfTimestamp));
                watchProgress.setPercent(_cursor.getFloat(_cursorIndexOfPercentWatched));
                _result = watchProgress;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<WatchProgress> getRecentByTag(int limit, long timestamp, String tag) {
        // Returns rows whose tag matches the LIKE pattern and whose timestamp is strictly greater
        // than the given value, newest first. For example, with timestamp 1000 and limit 5, rows
        // stamped 1000 are left out and at most the five highest stamps above it come back.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from vod_history where tag LIKE ? AND timestamp > ? order by timestamp desc limit ?", 3);
        _statement.bindString(1, tag);
        _statement.bindLong(2, timestamp);
        _statement.bindLong(3, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "asset_id");
            int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfPercentWatched = CursorUtil.getColumnIndexOrThrow(_cursor, "percent_watched");
            // The result is empty when no row qualifies; it is never null.
            List<WatchProgress> _result = new ArrayList<>(_cursor.getCount());
            // Each row becomes a new WatchProgress, filled by the same mapping as getById.
            while (_cursor.moveToNext()) {
                WatchProgress _item = new WatchProgress();
                _item.setTitle(_cursor.getString(_cursorIndexOfId));
                _item.setId(_cursor.getString(_cursorIndexOfAssetId));
                String _tmp = _cursor.getString(_cursorIndexOfTag);
                _item.setTag(this.converter.parseTag(_tmp));
                _item.setPosition(_cursor.getLong(_cursorIndexOfPosition));
                _item.setDuration(_cursor.getLong(_cursorIndexOfTimestamp));
                _item.setPercent(_cursor.getFloat(_cursorIndexOfPercentWatched));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteByTag(String tag) {
        this.__db.assertNotSuspendingTransaction();
        // A shared statement, so the tag is rebound on each call. It returns to the pool in the
        // outer finally even if the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByTag.acquire();
        _stmt.bindString(1, tag);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteByTag.release(_stmt);
        }
    }

    @Override
    public void deleteByAssetId(String assetId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByAssetId.acquire();
        // Matches asset_id exactly, the column fed from getId, so this removes every history row
        // for one asset.
        _stmt.bindString(1, assetId);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteByAssetId.release(_stmt);
        }
    }

    @Override
    public void clearAll() {
        this.__db.assertNotSuspendingTransaction();
        // Removes every row in one transaction; the table itself stays.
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
}
