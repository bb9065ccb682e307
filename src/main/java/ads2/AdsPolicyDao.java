/*
 * Declares the AdsPolicy store's queries, and deleteAll only delegates to the abstract clearAll.
 */
package ads2;

import app.database.BaseDao;

import java.util.List;

public abstract class AdsPolicyDao extends BaseDao {

   public AdsPolicyDao() {
      super(AdsPolicy.class);
   }

   public abstract void clearAll();

   public void deleteAll() {
      clearAll();
   }

   public abstract List<AdsPolicy> getAll();

}
