package app.dbo;

import android.database.Cursor;

import i1.q_2;
import i1.t_2;
import i1.w_2;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomCommonValueDao extends CommonValueDao {
    private final q_2 __db;

    private final i1.i_2 __insertionAdapterOfCommonValue;

    private final i1.h_2 __deletionAdapterOfCommonValue;

    private final w_2 __preparedStmtOfDeleteByKey;

    private final w_2 __preparedStmtOfDeleteByKey_1;

    public RoomCommonValueDao(q_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfCommonValue = new i1.i_2(__db) {
            @Override
            protected String e() {
                // OR REPLACE turns an insert with an existing key into an overwrite, not a
                // constraint failure.
                return "INSERT OR REPLACE INTO `common_values` (`key`,`value`) VALUES (?,?)";
            }

            @Override
            protected void i(m1.k_2 statement, Object entity) {
                bind(statement, (CommonValue) entity);
            }

            // Indices 1 and 2 must follow the column order in the INSERT above.
            protected void bind(m1.k_2 statement, CommonValue entity) {
                statement.v(1, entity.getKey());
                statement.v(2, entity.getValue());
            }
        };
        this.__deletionAdapterOfCommonValue = new i1.h_2(__db) {
            @Override
            protected String e() {
                return "DELETE FROM `common_values` WHERE `key` = ?";
            }
        };
        this.__preparedStmtOfDeleteByKey = new w_2(__db) {
            @Override
            public String e() {
                final String _query = "delete from common_values where `key` = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByKey_1 = new w_2(__db) {
            @Override
            public String e() {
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
        insertValues((CommonValue[]) items);
    }

    @Override
    public void deleteByKey(final String key) {
        __db.d();
        // The statement comes from the field and is handed back in the outer finally, even when
        // the inner block throws.
        final m1.k_2 _stmt = __preparedStmtOfDeleteByKey.b();
        int _argIndex = 1;
        _stmt.v(_argIndex, key);
        try {
            __db.e();
            try {
                // j sits in its own finally, so it follows e whether or not the execution
                // succeeds.
                _stmt.A();
                __db.B();
            } finally {
                __db.j();
            }
        } finally {
            __preparedStmtOfDeleteByKey.h(_stmt);
        }
    }

    @Override
    public CommonValue getByKey(final String key) {
        // LIMIT 1 keeps only the first matching row; with no match the method returns null.
        final String _sql = "select * from common_values where `key` = ? limit 1";
        final t_2 _statement = t_2.g(_sql, 1);
        int _argIndex = 1;
        _statement.v(_argIndex, key);
        __db.d();
        final Cursor _cursor = k1.b_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfKey = k1.a_2.e(_cursor, "key");
            final int _cursorIndexOfValue = k1.a_2.e(_cursor, "value");
            final CommonValue _result;
            if (_cursor.moveToFirst()) {
                _result = new CommonValue();
                _result.setKey(_cursor.getString(_cursorIndexOfKey));
                _result.setValue(_cursor.getString(_cursorIndexOfValue));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the query statement are both closed before the result leaves, and
            // also when reading a column throws.
            _cursor.close();
            _statement.q();
        }
    }

    // The whole batch goes through one e/B/j bracket, and j runs even if binding a value throws.
    public void insertValues(final CommonValue... values) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfCommonValue.j(values);
            __db.B();
        } finally {
            __db.j();
        }
    }
}
