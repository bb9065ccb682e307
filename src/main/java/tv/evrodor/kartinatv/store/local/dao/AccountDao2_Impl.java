package tv.evrodor.kartinatv.store.local.dao;

import androidx.room.RoomDatabase;

/** Room's implementation of AccountDao2, built by AppDatabase_Impl.cacheDao(). */
public final class AccountDao2_Impl extends AccountDao2 {
    private final RoomDatabase database;

    public AccountDao2_Impl(RoomDatabase database) {
        this.database = database;
    }
}
