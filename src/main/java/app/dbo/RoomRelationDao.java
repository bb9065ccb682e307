/*
 * Room-backed RelationDao over the relation table. The asset id and the id list are stored as JSON
 * text through JsonConverter; level, expiration time and tag are plain columns. Inserts use INSERT
 * OR REPLACE in one transaction per batch. getByIdAndTag rebuilds a full Relation from one row,
 * while getValidByIds builds an IN query sized to its input and returns only id and level.
 * insertNewest wraps the inherited compare-and-insert in one transaction, so its reads and its
 * insert commit or roll back together.
 */
package app.dbo;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.database.JsonConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomRelationDao extends RelationDao {
    // Turns AssetId values and lists into the JSON strings held in the id and ids columns, and
    // parses them back on read.
    private final JsonConverter __converter = new JsonConverter();
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfRelation;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRelation;

    public RoomRelationDao(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRelation = new EntityInsertionAdapter(__db) {
            @Override
            protected String createQuery() {
                // The column list leaves out source, so a Relation's CachePriority is never
                // written to the table.
                return "INSERT OR REPLACE INTO `relation` (`enrichment_level`,`id`,`expiration_time`,`tag`,`ids`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (Relation) entity);
            }

            protected void bind(final SupportSQLiteStatement statement, final Relation entity) {
                statement.bindLong(1, entity.getLevel());
                // toJson turns the AssetId into the text stored in the id column.
                statement.bindString(2, __converter.toJson(entity.getId()));
                statement.bindLong(3, entity.getExpiration());
                statement.bindString(4, entity.getTag());
                statement.bindString(5, __converter.toJsonArray(entity.getIds()));
            }
        };
        this.__deletionAdapterOfRelation = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `relation` WHERE `id` = ? AND `tag` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                // The key columns, bound the way the insert writes them.
                statement.bindString(1, __converter.toJson(((Relation) value).getId()));
                statement.bindString(2, ((Relation) value).getTag());
            }
        };
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(Object[] items) {
        // As in the CommonValue DAO, the cast needs an actual Relation[] array.
        insertRelations((Relation[]) items);
    }

    public void insertRelations(final Relation... items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A failure on any element leaves the transaction unmarked, so endTransaction rolls
            // back the whole batch.
            __insertionAdapterOfRelation.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Relation getByIdAndTag(final String id, final String tag) {
        // Matches on both key columns; limit 1 means only the first matching row is read.
        final String _sql = "select * from relation where id = ? and tag = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // id must be in the same JSON text form the insert wrote, or nothing matches.
        _statement.bindString(_argIndex, id);
        _argIndex = 2;
        _statement.bindString(_argIndex, tag);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "enrichment_level");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_time");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ids");
            final Relation _result;
            if (_cursor.moveToFirst()) {
                // Since source is not stored, the result keeps the no-argument constructor's
                // default of CachePriority.None.
                _result = new Relation();
                _result.setLevel(_cursor.getInt(_cursorIndexOfLevel));
                final String _tmp = _cursor.getString(_cursorIndexOfId);
                // parseModel reverses the toJson applied on insert, and parseModelList does the
                // same for the ids list.
                _result.setId(__converter.parseModel(_tmp));
                _result.setExpiration(_cursor.getLong(_cursorIndexOfExpiration));
                _result.setTag(_cursor.getString(_cursorIndexOfTag));
                final String _tmp_1 = _cursor.getString(_cursorIndexOfIds);
                _result.setIds(__converter.parseModelList(_tmp_1));
            } else {
                // No matching row gives null.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor closes and the pooled query is released even when parsing a column
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<RelationRef> getValidByIds(final List<String> ids,
                                           final String tag, final long time) {
        // The SQL is built at run time because the IN list needs one placeholder per id. For
        // example, 3 ids give "tag = ? and id in (?,?,?) and expiration_time > ?" with 5
        // arguments.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select * from relation where tag = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" and id in (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and expiration_time > ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1 + _inputSize + 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Placeholder 1 is the tag, 2 through size+1 are the ids in list order, and the last is
        // the time.
        _statement.bindString(_argIndex, tag);
        _argIndex = 2;
        for (String _item : ids) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        // Recomputed so the time lands after the last id, at index 5 for 3 ids.
        _argIndex = 1 + _inputSize + 1;
        // The comparison is strictly greater, so a row expiring exactly at this time counts as
        // expired.
        _statement.bindLong(_argIndex, time);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Only two columns are read, so each RelationRef carries no tag, expiration or id
            // list.
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "enrichment_level");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final List<RelationRef> _result =
                    new ArrayList<RelationRef>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RelationRef _item_1;
                _item_1 = new RelationRef();
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _item_1.setLevel(_tmpLevel);
                final String _tmpId;
                // A NULL id column is kept as a null id in the RelationRef.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _item_1.setId(_tmpId);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertNewest(final Collection list) {
        // The validity reads and the insert inside super.insertNewest share this transaction.
        // Unless setTransactionSuccessful is reached, endTransaction rolls all of it back.
        __db.beginTransaction();
        try {
            super.insertNewest(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
