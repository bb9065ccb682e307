/*
 * Room-backed CommonValueDao over the common_values table with key and value columns. Writes use
 * an INSERT OR REPLACE adapter, so inserting an existing key overwrites its value. Reads go
 * through a one-row SELECT, and deletion by key uses a shared prepared statement. Each query or
 * write first asserts it is not inside a suspending transaction, and writes run in their own
 * transaction on the RoomDatabase passed in.
 */
package app.dbo;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.Collections;
import java.util.List;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomCommonValueDao extends CommonValueDao {
    private final RoomDatabase __db;

    // The adapter binds key to the first placeholder and value to the second for every entity it
    // inserts.
    private final EntityInsertionAdapter __insertionAdapterOfCommonValue;

    // Removes the row whose key column equals an entity's key.
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCommonValue;

    // Reusable exact-key delete used by deleteByKey.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

    // Matches with LIKE, so % and _ in its argument act as wildcards rather than literal
    // characters.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByKey_1;

    public RoomCommonValueDao(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCommonValue = new EntityInsertionAdapter(__db) {
            @Override
            protected String createQuery() {
                // When a new row conflicts with a uniqueness constraint, SQLite deletes the old
                // row and inserts this one.
                return "INSERT OR REPLACE INTO `common_values` (`key`,`value`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                // Bridges the raw Object signature to the typed overload below; a non-CommonValue
                // entity throws ClassCastException.
                bind(statement, (CommonValue) entity);
            }

            protected void bind(SupportSQLiteStatement statement, CommonValue entity) {
                // Indexes are 1-based and follow the column order in the INSERT text.
                statement.bindString(1, entity.getKey());
                statement.bindString(2, entity.getValue());
            }
        };
        this.__deletionAdapterOfCommonValue = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `common_values` WHERE `key` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                statement.bindString(1, ((CommonValue) value).getKey());
            }
        };
        this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from common_values where `key` = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByKey_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from common_values where `key` LIKE ?";
                return _query;
            }
        };
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(Object[] items) {
        // The cast works only for an actual CommonValue[] array; an Object[] whose elements are
        // CommonValue still throws ClassCastException.
        insertValues((CommonValue[]) items);
    }

    @Override
    public void deleteByKey(final String key) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, which must go back through release in
        // the outer finally so later deletes can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, key);
        try {
            __db.beginTransaction();
            try {
                // endTransaction sits in its own finally, so it follows beginTransaction whether
                // or not the execution succeeds.
                _stmt.executeUpdateDelete();
                // Without this mark endTransaction rolls back, so the delete commits only when
                // executeUpdateDelete returned normally.
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteByKey.release(_stmt);
        }
    }

    @Override
    public CommonValue getByKey(final String key) {
        // limit 1 means at most one row comes back, so the cursor is read once.
        final String _sql = "select * from common_values where `key` = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, key);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column lookups throw IllegalArgumentException if the result lacks key or value,
            // before any row is read.
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final CommonValue _result;
            // No matching row gives null rather than an empty CommonValue.
            if (_cursor.moveToFirst()) {
                _result = new CommonValue();
                _result.setKey(_cursor.getString(_cursorIndexOfKey));
                _result.setValue(_cursor.getString(_cursorIndexOfValue));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor closes and the pooled query is released even when reading a column
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    // The whole batch goes through one beginTransaction/endTransaction bracket, and
    // endTransaction runs even if binding a value throws.
    public void insertValues(final CommonValue... values) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter binds and executes each element in turn; a failure partway skips
            // setTransactionSuccessful, so earlier rows of the batch roll back as well.
            __insertionAdapterOfCommonValue.insert(values);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
