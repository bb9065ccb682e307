/*
 * Declares the ad tag URL store's queries. deleteAll and findById only forward to the abstract
 * clearAll and getById.
 */
package ads2;

import app.database.BaseDao;

import java.util.List;

public abstract class ImaAdTagUrlDao extends BaseDao {

   public ImaAdTagUrlDao() {
      super(ImaAdTagUrl.class);
   }

   public abstract void clearAll();

   public abstract List<ImaAdTagUrl> getAll();

   public abstract ImaAdTagUrl getById(String id);

   public void deleteAll() {
      clearAll();
   }

   public ImaAdTagUrl findById(String id) {
      return getById(id);
   }

}
