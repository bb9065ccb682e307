package tv.evrodor.kartinatv.store.local.dao;

/**
 * The tv_channel table's DAO, which AppDatabase.tvDao() hands out (its _Impl keeps it in the
 * tvChannelDao field); the search screen's view model receives it too.
 */
public abstract class AccountDao2 {
    /**
     * Sets every channel's "updated" stamp to 0, so the next channel load treats the stored rows
     * as stale and fetches them again. Returns how many channels were marked.
     */
    public abstract int markDirty();
}
