package tv.evrodor.kartinatv.store.local.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The DAO that AppDatabase.tvDao() hands out (its _Impl keeps it in the accountDao field). It works
 * on the tv_channel table: markDirty sets every channel's "updated" stamp to 0, so the next channel
 * load treats the stored rows as stale and refetches them.
 */
public class AccountDao {
    private final RoomDatabase database;
    private final SharedSQLiteStatement markDirtyStatement;

    public AccountDao(RoomDatabase database) {
        this.database = database;
        this.markDirtyStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "UPDATE tv_channel SET updated = 0";
            }
        };
    }

    /** Returns how many channel rows were marked. */
    public int markDirty() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = markDirtyStatement.acquire();
        database.beginTransaction();
        try {
            int rows = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return rows;
        } finally {
            database.endTransaction();
            markDirtyStatement.release(statement);
        }
    }
}
