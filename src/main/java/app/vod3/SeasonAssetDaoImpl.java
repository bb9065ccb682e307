/*
 * Stores and queries the vod_assets_by_season table, where each row ties a vod id to a season at a
 * position with an expiry time. Rows are written with INSERT OR REPLACE, each carrying the
 * season-plus-position id that SeasonAssetEntry derives. The lookups return only vod_id strings,
 * ordered by position, and only for rows whose expiration_time is strictly after the caller's
 * time. Writes run inside a transaction, and each read closes its cursor and releases its pooled
 * query in a finally block.
 */
package app.vod3;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

public final class SeasonAssetDaoImpl extends SeasonAssetDao {
    private final EntityDeletionOrUpdateAdapter __deleteAdapterOfSeasonAssetEntry;
    private final EntityInsertionAdapter __insertAdapterOfSeasonAssetEntry;
    private final RoomDatabase __db;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SeasonAssetDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Binds the five columns in the order listed in the INSERT. The id at index 1 is computed
        // by getId() and not stored, so two entries with the same season and position write the
        // same id.
        this.__insertAdapterOfSeasonAssetEntry = new EntityInsertionAdapter(__db) { 
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `vod_assets_by_season` (`id`,`season_id`,`vod_id`,`position`,`expiration_time`) VALUES (?,?,?,?,?)";
            }

            // The untyped overload is the one the adapter calls. It forwards to the typed bind
            // below, so only SeasonAssetEntry values may reach this adapter.
            protected void bind(SupportSQLiteStatement statement, Object value) {
                bind(statement, (SeasonAssetEntry) value);
            }

            protected void bind(SupportSQLiteStatement statement, SeasonAssetEntry entity) {
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getSeasonId());
                statement.bindString(3, entity.getVodId());
                statement.bindLong(4, entity.getPosition());
                statement.bindLong(5, entity.getExpirationTime());
            }
        };
        this.__deleteAdapterOfSeasonAssetEntry = new EntityDeletionOrUpdateAdapter(__db) { 
            protected String createQuery() {
                return "DELETE FROM `vod_assets_by_season` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                statement.bindString(1, ((SeasonAssetEntry) value).getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) { 
            public String createQuery() {
                return "delete from vod_assets_by_season";
            }
        };
    }

    /**
     * The array's runtime type must be SeasonAssetEntry[], or the cast throws ClassCastException
     * before any transaction starts.
     */
    @Override
    public void insert(Object[] entities) {
        insertAll((SeasonAssetEntry[]) entities);
    }

    public static List emptyList() {
        return Collections.emptyList();
    }

    /**
     * Inserts the whole batch in one transaction. If any row throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every row of the batch.
     */
    public void insertAll(SeasonAssetEntry... entities) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertAdapterOfSeasonAssetEntry.insert(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is released in the outer finally, so it is returned even when the
        // delete or the transaction throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        try {
            this.__db.beginTransaction();
            try {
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
    public List findSeasonVodIds(String seasonId, long now) {
        // The expiry test is strict, so a row whose expiration_time equals now is already
        // excluded. Rows stored at positions 2, 0, 1 come back as the vod ids at 0, 1, 2, in that
        // order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select vod_id from vod_assets_by_season where season_id = ? and expiration_time > ? order by position asc", 2);
        _statement.bindString(1, seasonId);
        _statement.bindLong(2, now);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // The list is sized from the cursor's row count. A season with no live rows gives an
            // empty list, not null.
            final List<String> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List findSeasonVodIdsInRange(String seasonId, int cursor, int upTo, int limit, long now) {
        // The position window is half-open. With cursor 10, upTo 20 and limit 5, it returns at
        // most five vod ids from positions 10 through 19, lowest first, skipping expired rows.
        // Binding follows the placeholder order, so now goes to index 4 and limit to index 5.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select vod_id from vod_assets_by_season where season_id = ? and ? <= position and position < ? and expiration_time > ? order by position asc limit ?", 5);
        _statement.bindString(1, seasonId);
        _statement.bindLong(2, cursor);
        _statement.bindLong(3, upTo);
        _statement.bindLong(4, now);
        _statement.bindLong(5, limit);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertRequests(List requests) {
        this.__db.beginTransaction();
        try {
            super.insertRequests(requests);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
