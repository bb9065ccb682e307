package tv.evrodor.kartinatv.store.local.dao;

import androidx.room.RoomDatabase;

/**
 * The account table's DAO, which AppDatabase.cacheDao() hands out (its _Impl keeps it in the
 * accountDao field); the favourites screen's view model receives it. No caller reads through it
 * yet, so it declares no queries.
 */
public class AccountDao {
    private final RoomDatabase database;

    public AccountDao(RoomDatabase database) {
        this.database = database;
    }
}
