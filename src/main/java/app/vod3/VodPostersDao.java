/*
 * Declares the poster cache queries over BaseDao: fetch by a list of ids, fetch the newest up to a
 * limit, and clear all.
 */
package app.vod3;

import app.database.BaseDao;

import java.util.List;

public abstract class VodPostersDao extends BaseDao<VodPosters> {
    public abstract void clearAll();

    public abstract List<VodPosters> getByIds(List<String> ids);

    public abstract List<VodPosters> getLatest(int limit);

    public VodPostersDao() {
        super(VodPosters.class);
    }
}
