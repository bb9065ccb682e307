package app.vod3;

import app.database.BaseDao;

import java.util.List;

/**
 * Abstract DAO for vod_extra rows. BaseDao receives the entity class here.
 */
public abstract class RecordDao extends BaseDao {
    public abstract void deleteAll();

    public abstract void deleteById(String id);

    public abstract VodExtra findById(String id);

    public abstract List<VodExtra> findRecent(int limit);

    public RecordDao() {
        super(VodExtra.class);
    }
}
