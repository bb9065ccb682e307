/*
 * Reads and writes VodExtra rows in the vod_extra table through Room on the calling thread. The
 * constructor builds the insert and delete adapters and two shared delete statements once, all
 * bound to the same database. Each method then checks it is not inside a suspending transaction,
 * runs its SQL, and frees the pooled statement or cursor in a finally block. Only id, extra and
 * timestamp are stored, so records read back keep the default CachePriority.None sync state.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VodExtraDaoImpl extends RecordDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<VodExtra> __deletionAdapterOfVodExtra;
    private final EntityInsertionAdapter<VodExtra> __insertionAdapterOfVodExtra;
    private final SharedSQLiteStatement __preparedStmtOfClearAll;
    private final SharedSQLiteStatement __preparedStmtOfRemoveById;

    public VodExtraDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE means inserting a VodExtra whose key already exists overwrites that
        // row instead of failing, so insertAll also works as an upsert.
        this.__insertionAdapterOfVodExtra = new EntityInsertionAdapter<VodExtra>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `vod_extra` (`id`,`extra`,`timestamp`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, VodExtra value) {
                statement.bindString(1, value.getId());
                statement.bindString(2, value.getExtra());
                statement.bindLong(3, value.getTimestamp());
            }
        };
        this.__deletionAdapterOfVodExtra = new EntityDeletionOrUpdateAdapter<VodExtra>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `vod_extra` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, VodExtra value) {
                statement.bindString(1, value.getId());
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from vod_extra";
            }
        };
        // A shared statement reused across deleteById calls; its one placeholder is rebound on
        // each call.
        this.__preparedStmtOfRemoveById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from vod_extra where id = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }


    // The batch insert that BaseDao calls with a VodExtra[].
    @Override
    public void insertAll(Object[] items) {
        // The cast throws ClassCastException unless the array's runtime type is VodExtra[] or a
        // subtype; an Object[] that merely holds VodExtra items is not enough.
        insertAll((VodExtra[]) items);
    }

    public void insertAll(VodExtra... values) {
        this.__db.assertNotSuspendingTransaction();
        // All values go in under one transaction. If any row fails, endTransaction runs without
        // setTransactionSuccessful and none of the batch is kept.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfVodExtra.insert(values);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public VodExtra findById(String id) {
        // The limit 1 means at most one row is read. When no row matches, moveToFirst returns
        // false and the method returns null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from vod_extra where id = ? limit 1", 1);
        _statement.bindString(1, id);
        this.__db.assertNotSuspendingTransaction();
        VodExtra _result = null;
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Columns are looked up by name rather than position, so a missing column throws here
            // before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            if (_cursor.moveToFirst()) {
                VodExtra vodExtra = new VodExtra();
                vodExtra.setId(_cursor.getString(_cursorIndexOfId));
                vodExtra.setExtra(_cursor.getString(_cursorIndexOfExtra));
                vodExtra.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
                _result = vodExtra;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when mapping throws, so the
            // statement always goes back to Room's pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<VodExtra> findRecent(int limit) {
        // Rows come newest first by timestamp. With timestamps 30, 10 and 20 and limit 2, the
        // result holds the rows stamped 30 then 20. In SQLite a negative limit removes the bound.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from vod_extra order by timestamp desc limit ?", 1);
        _statement.bindLong(1, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            // The list is presized to the cursor's row count; an empty table yields an empty list,
            // never null.
            List<VodExtra> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                VodExtra _item = new VodExtra();
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in the outer
        // finally, so it returns to the pool whether the delete commits or throws.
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
    public void deleteById(String id) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfRemoveById.acquire();
        // The id is bound before the transaction opens; deleting an id that has no row changes
        // nothing and does not throw.
        _stmt.bindString(1, id);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfRemoveById.release(_stmt);
        }
    }
}
