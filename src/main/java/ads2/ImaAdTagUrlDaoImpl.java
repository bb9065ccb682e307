/*
 * Room-backed implementation of ImaAdTagUrlDao over the ima_ad_tag_urls table. Inserts use INSERT
 * OR REPLACE keyed on id, and clearAll empties the table through a reused shared statement. getAll
 * maps every row to a new ImaAdTagUrl, and getById returns the first row with a given id or null.
 * Each write runs in its own transaction, and every call first asserts it is not inside a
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

public final class ImaAdTagUrlDaoImpl extends ImaAdTagUrlDao {
   private final RoomDatabase database;
   private final EntityInsertionAdapter insertionAdapter;
   private final EntityDeletionOrUpdateAdapter deletionAdapter;
   private final SharedSQLiteStatement clearAllStatement;

   public ImaAdTagUrlDaoImpl(RoomDatabase database) {
      this.database = database;
      // The three placeholders match the column list id, url, expiration_time, so bindEntity must
      // bind in that order.
      this.insertionAdapter = new EntityInsertionAdapter(database) {
         @Override
         protected String createQuery() {
            return "INSERT OR REPLACE INTO `ima_ad_tag_urls` (`id`,`url`,`expiration_time`) VALUES (?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bindEntity(statement, (ImaAdTagUrl) entity);
         }

         protected void bindEntity(SupportSQLiteStatement statement, ImaAdTagUrl entity) {
            statement.bindString(1, entity.getId());
            statement.bindString(2, entity.getUrl());
            statement.bindLong(3, entity.getExpirationTime());
         }
      };
      this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
         @Override
         protected String createQuery() {
            return "DELETE FROM `ima_ad_tag_urls` WHERE `id` = ?";
         }

         // A row is deleted by its id, the one placeholder of the statement.
         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            statement.bindString(1, ((ImaAdTagUrl) entity).getId());
         }
      };
      // Compiled once and reused, so each acquire in clearAll is matched by a release.
      this.clearAllStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "delete from ima_ad_tag_urls";
         }
      };
   }

   // This DAO needs no type converters.
   public static List getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public void insert(Object[] entities) {
      // The cast needs the array's runtime type to be ImaAdTagUrl[]; an Object[] holding such
      // elements throws ClassCastException.
      insertAll((ImaAdTagUrl[]) entities);
   }

   public void insertAll(ImaAdTagUrl... entities) {
      this.database.assertNotSuspendingTransaction();
      // Wrapping the batch in one transaction makes it all-or-nothing: a throw skips
      // setTransactionSuccessful and endTransaction rolls back every row.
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
      // Acquired outside the transaction and released in the outer finally, so the statement is
      // returned even when the delete throws.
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
      // The query has no bind arguments, hence the count of zero.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from ima_ad_tag_urls", 0);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.database, query, false, null);
      List list;

      try {
         // Indices are resolved once by column name, so a missing column throws before any row is
         // mapped.
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
         int expirationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expiration_time");
         // Sized from the row count; an empty table gives an empty list rather than null.
         list = new ArrayList<>(cursor.getCount());

         while (cursor.moveToNext()) {
            ImaAdTagUrl tagUrl = new ImaAdTagUrl();
            // Rows are rebuilt through the setters, so a NULL id or url in the table fails their
            // non-null checks.
            tagUrl.setTagId(cursor.getString(idIndex));
            tagUrl.setUrl(cursor.getString(urlIndex));
            tagUrl.setExpirationTime(cursor.getLong(expirationTimeIndex));
            list.add(tagUrl);
         }
      } finally {
         // The cursor is closed and the pooled query released even if mapping a row throws.
         cursor.close();
         query.release();
      }

      return list;
   }

   @Override
   public ImaAdTagUrl getById(String id) {
      // One bind argument, and limit 1 stops the scan at the first matching row.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from ima_ad_tag_urls where id = ? limit 1", 1);
      query.bindString(1, id);
      this.database.assertNotSuspendingTransaction();
      // Stays null when no row matches, so callers get null for an unknown id.
      ImaAdTagUrl result = null;
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
         int expirationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expiration_time");
         // moveToFirst returns false on an empty result, which leaves result null.
         if (cursor.moveToFirst()) {
            result = new ImaAdTagUrl();
            result.setTagId(cursor.getString(idIndex));
            result.setUrl(cursor.getString(urlIndex));
            result.setExpirationTime(cursor.getLong(expirationTimeIndex));
         }
      } finally {
         // Runs on both the found and the not-found paths and when mapping throws.
         cursor.close();
         query.release();
      }

      return result;
   }
}
