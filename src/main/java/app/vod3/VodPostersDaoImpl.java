/*
 * Stores and loads VodPosters in the vod_posters table through Room. The constructor prepares an
 * insert-or-replace adapter, a delete-by-id adapter and a shared clear statement. getByIds builds
 * its SQL on each call because the number of ids varies, while getLatest and clearAll use fixed
 * SQL. Every method checks it is not inside a suspending transaction and frees its pooled query,
 * statement or cursor in a finally block. The sync state is not a column, so posters read back
 * carry CachePriority.None.
 */
package app.vod3;

import android.database.Cursor;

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

public final class VodPostersDaoImpl extends VodPostersDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<VodPosters> __deletionAdapterOfVodPosters;
    private final EntityInsertionAdapter<VodPosters> __insertionAdapterOfVodPosters;
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    public VodPostersDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Four columns are bound in statement order: id, poster, poster_fallback, timestamp. An
        // existing row with the same key is replaced.
        this.__insertionAdapterOfVodPosters = new EntityInsertionAdapter<VodPosters>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `vod_posters` (`id`,`poster`,`poster_fallback`,`timestamp`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, VodPosters value) {
                statement.bindString(1, value.getId());
                statement.bindString(2, value.getPoster());
                statement.bindString(3, value.getPosterFallback());
                statement.bindLong(4, value.getTimestamp());
            }
        };
        this.__deletionAdapterOfVodPosters = new EntityDeletionOrUpdateAdapter<VodPosters>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `vod_posters` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, VodPosters value) {
                statement.bindString(1, value.getId());
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from vod_posters";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // The batch insert that BaseDao calls with a VodPosters[].
    @Override
    public void insertAll(Object[] items) {
        // Throws ClassCastException unless the array's runtime type is VodPosters[].
        insertAll((VodPosters[]) items);
    }

    public void insertAll(VodPosters... values) {
        this.__db.assertNotSuspendingTransaction();
        // A single transaction covers the whole batch, so a failure on any row rolls back all of
        // them.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfVodPosters.insert(values);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<VodPosters> getByIds(List<String> ids) {
        // Builds one placeholder per id, so three ids give 'select * from vod_posters where id in
        // (?,?,?)'. An empty list gives 'in ()', which SQLite accepts and which matches nothing.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select * from vod_posters where id in (");
        int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        // SQLite argument indexes start at 1, and the ids are bound in list order.
        int _argIndex = 1;
        for (String _item : ids) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        this.__db.assertNotSuspendingTransaction();
        // A missing column makes the index lookups below throw before any row is mapped.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
            int _cursorIndexOfPosterFallback = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_fallback");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            // Rows come back in whatever order SQLite returns them, not in the order of ids. Ids
            // with no row are simply absent, and duplicate ids do not duplicate rows.
            List<VodPosters> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                VodPosters vodPosters = new VodPosters();
                vodPosters.setId(_cursor.getString(_cursorIndexOfId));
                vodPosters.setPoster(_cursor.getString(_cursorIndexOfPoster));
                vodPosters.setPosterFallback(_cursor.getString(_cursorIndexOfPosterFallback));
                vodPosters.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
                _result.add(vodPosters);
            }
            return _result;
        } finally {
            // The cursor and query are freed even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<VodPosters> getLatest(int limit) {
        // Newest first: with stamps 5, 9 and 7 and limit 2, the rows stamped 9 and 7 return, in
        // that order.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from vod_posters order by timestamp desc limit ?", 1);
        _statement.bindLong(1, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
            int _cursorIndexOfPosterFallback = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_fallback");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            // An empty table gives an empty list, never null.
            List<VodPosters> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                VodPosters vodPosters = new VodPosters();
                vodPosters.setId(_cursor.getString(_cursorIndexOfId));
                vodPosters.setPoster(_cursor.getString(_cursorIndexOfPoster));
                vodPosters.setPosterFallback(_cursor.getString(_cursorIndexOfPosterFallback));
                vodPosters.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
                _result.add(vodPosters);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void clearAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is taken before the transaction and released in the outer finally, so it
        // goes back to the pool whether the delete commits or throws.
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
