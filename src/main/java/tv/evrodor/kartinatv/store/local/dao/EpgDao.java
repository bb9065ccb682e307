package tv.evrodor.kartinatv.store.local.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The epg_item DAO that AppDatabase.epgDao() hands out: flushEpg empties the programme guide,
 * deleteOlderThan drops the programmes that start before a moment (epoch milliseconds).
 */
public class EpgDao {
    private final RoomDatabase database;
    private final SharedSQLiteStatement flushStatement;
    private final SharedSQLiteStatement deleteOlderStatement;

    public EpgDao(RoomDatabase database) {
        this.database = database;
        this.flushStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM epg_item";
            }
        };
        this.deleteOlderStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM epg_item WHERE start < ?";
            }
        };
    }

    /** Returns how many programmes were deleted. */
    public int flushEpg() {
        return execute(database, flushStatement, null);
    }

    /** Returns how many programmes starting before {@code millis} were deleted. */
    public int deleteOlderThan(long millis) {
        return execute(database, deleteOlderStatement, millis);
    }

    /** Runs a shared update or delete (with its one argument, if any) in a transaction; returns the rows it touched. */
    static int execute(RoomDatabase database, SharedSQLiteStatement shared, Long argument) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = shared.acquire();
        if (argument != null) statement.bindLong(1, argument);
        database.beginTransaction();
        try {
            int rows = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return rows;
        } finally {
            database.endTransaction();
            shared.release(statement);
        }
    }
}
