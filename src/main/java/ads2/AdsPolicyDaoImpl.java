/*
 * Room-backed implementation of AdsPolicyDao over the ads_policies table. Inserts use INSERT OR
 * REPLACE, so a policy whose id already exists overwrites the stored row. clearAll deletes every
 * row through a reused shared statement, and getAll reads every row back into new AdsPolicy
 * objects. Each write runs in its own transaction, and every call first asserts it is not inside a
 * suspending transaction.
 */
package ads2;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class AdsPolicyDaoImpl extends AdsPolicyDao {
   private final RoomDatabase database;
   private final EntityInsertionAdapter insertionAdapter;
   private final EntityDeletionOrUpdateAdapter deletionAdapter;
   private final SharedSQLiteStatement clearAllStatement;

   public AdsPolicyDaoImpl(RoomDatabase database) {
      this.database = database;
      // Placeholders 1 to 5 follow the column list id, expiration_time, delay, duration, interval,
      // so bindEntity must bind in that same order.
      this.insertionAdapter = new EntityInsertionAdapter(database) {
         @Override
         protected String createQuery() {
            return "INSERT OR REPLACE INTO `ads_policies` (`id`,`expiration_time`,`delay`,`duration`,`interval`) VALUES (?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bindEntity(statement, (AdsPolicy) entity);
         }

         protected void bindEntity(SupportSQLiteStatement statement, AdsPolicy entity) {
            statement.bindString(1, entity.getId());
            statement.bindLong(2, entity.getExpirationTime());
            statement.bindLong(3, entity.getDelay());
            statement.bindLong(4, entity.getDuration());
            statement.bindLong(5, entity.getInterval());
         }
      };
      this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
         @Override
         protected String createQuery() {
            return "DELETE FROM `ads_policies` WHERE `id` = ?";
         }

         // A row is deleted by its id, the one placeholder of the statement.
         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            statement.bindString(1, ((AdsPolicy) entity).getId());
         }
      };
      // The statement is compiled once and reused, so every acquire must be paired with a release.
      this.clearAllStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "delete from ads_policies";
         }
      };
   }

   // This DAO needs no type converters.
   public static List getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public void insert(Object[] entities) {
      // The cast needs the array's runtime type to be AdsPolicy[]; an Object[] that merely holds
      // AdsPolicy elements throws ClassCastException here.
      insertAll((AdsPolicy[]) entities);
   }

   public void insertAll(AdsPolicy... entities) {
      this.database.assertNotSuspendingTransaction();
      // One transaction around the whole batch makes a multi-entity insert all-or-nothing: if any
      // bind or insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
      this.database.beginTransaction();

      try {
         this.insertionAdapter.insert(entities);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   @Override
   public void clearAll() {
      this.database.assertNotSuspendingTransaction();
      // Acquired before the transaction and released in the outer finally, so the statement goes
      // back even when the delete or the transaction throws.
      SupportSQLiteStatement statement = this.clearAllStatement.acquire();

      try {
         this.database.beginTransaction();

         try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
         } finally {
            this.database.endTransaction();
         }
      } finally {
         this.clearAllStatement.release(statement);
      }

   }

   @Override
   public List getAll() {
      // The second argument is the number of bind arguments, and this query has none.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from ads_policies", 0);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.database, query, false, null);
      List list;

      try {
         // Column indices are looked up once by name, so a missing column throws before any row is
         // read.
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int expirationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expiration_time");
         int delayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "delay");
         int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
         int intervalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "interval");
         // Sized from the row count; an empty table yields an empty list, never null.
         list = new ArrayList<>(cursor.getCount());

         while (cursor.moveToNext()) {
            AdsPolicy policy = new AdsPolicy();
            policy.setPolicyId(cursor.getString(idIndex));
            policy.setExpirationTime(cursor.getLong(expirationTimeIndex));
            policy.setDelay(cursor.getLong(delayIndex));
            policy.setDuration(cursor.getLong(durationIndex));
            policy.setInterval(cursor.getLong(intervalIndex));
            list.add(policy);
         }
      } finally {
         // Closing the cursor and releasing the pooled query happen even when reading a row
         // throws.
         cursor.close();
         query.release();
      }

      return list;
   }
}
