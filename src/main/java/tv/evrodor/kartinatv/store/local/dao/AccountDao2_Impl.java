/*
 * Implements markDirty with one UPDATE that Room's SharedSQLiteStatement compiles once and reuses
 * across calls, run through EpgDao.execute.
 */
package tv.evrodor.kartinatv.store.local.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** Room's implementation of AccountDao2 (tv_channel), built by AppDatabase_Impl.tvDao(). */
public final class AccountDao2_Impl extends AccountDao2 {
    private final RoomDatabase database;
    private final SharedSQLiteStatement markDirtyStatement;

    public AccountDao2_Impl(RoomDatabase database) {
        this.database = database;
        this.markDirtyStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "UPDATE tv_channel SET updated = 0";
            }
        };
    }

    @Override
    public int markDirty() {
        // null means nothing is bound; the result is the number of tv_channel rows updated, e.g. 0
        // on an empty table.
        return EpgDao.execute(database, markDirtyStatement, null);
    }
}
