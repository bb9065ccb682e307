package tv.evrodor.kartinatv.store.local.dao;

/**
 * The DAO that AppDatabase.cacheDao() hands out; the search screen's view model receives it. No
 * caller reads through it yet, so it declares no queries.
 */
public abstract class AccountDao2 {
}
