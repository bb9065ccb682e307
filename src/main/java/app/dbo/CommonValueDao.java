/*
 * Declares lookup and deletion by key for CommonValue rows, which a concrete subclass implements.
 * Several alias reads route to getByKey and alias writes to BaseDao's insertBatch. The super call
 * registers CommonValue as the entity class.
 */
package app.dbo;

import app.database.BaseDao;

public abstract class CommonValueDao extends BaseDao {

    public CommonValueDao() {
        super(CommonValue.class);
    }

    /**
     * The Room subclass returns null when no row has this key.
     */
    public abstract CommonValue getByKey(String key);

    public abstract void deleteByKey(String key);

    // The other names callers read and write a value under.
    public CommonValue get(String key) {
        return getByKey(key);
    }

    public CommonValue findByKey(String key) {
        return getByKey(key);
    }

    public CommonValue findValue(String key) {
        return getByKey(key);
    }

    public CommonValue getValue(String key) {
        return getByKey(key);
    }

    public void insert(CommonValue value) {
        insertBatch(value);
    }

    public void putCommon(CommonValue value) {
        insertBatch(value);
    }

}
