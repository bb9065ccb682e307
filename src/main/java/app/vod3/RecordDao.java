package app.vod3;

import app.database.BaseDao;

import java.util.List;

/**
 * Abstract DAO for CachedRecord rows. BaseDao receives the entity class here.
 */
public abstract class RecordDao extends BaseDao {
    public abstract void deleteAll();

    public abstract void deleteById(String id);

    public abstract CachedRecord findById(String id);

    public abstract List findRecent(int limit);

    public RecordDao() {
        super(CachedRecord.class);
    }
}
