package app.dbo;

import app.database.BaseDao;

/**
 * Binds the base DAO to CommonValue; rows are found and deleted by key.
 */
public abstract class CommonValueDao extends BaseDao {

    public CommonValueDao() {
        super(CommonValue.class);
    }

    public abstract CommonValue getByKey(String key);

    public abstract void deleteByKey(String key);

}
