/*
 * Keeps event records in an SQLite table named Event, opened through an SQLiteOpenHelper. Queries
 * turn column names into an equality filter, bind the given values, and map each cursor row to an
 * EventRecord, and findFirstEvent keeps only the first row. Inserts write one row per record.
 * Failures to open the database and query errors are logged and returned as null, -1 or an empty
 * list instead of being thrown.
 */
package analytics.storage;

import analytics.model.EventRecord;
import app.device.Logger;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqliteEventStore implements EventStore {

    private final SQLiteOpenHelper helper;

    public SqliteEventStore(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Appends "field = ? AND " per field, then drops the last five characters, so
     * {"uid","offline_id"} becomes "uid = ? AND offline_id = ?". Null or empty input gives an
     * empty string, and the values bound later must match the fields in count and order.
     */
    private String buildSelection(String[] fields) {
        StringBuilder sb = new StringBuilder();
        if (fields == null) {
            return sb.toString();
        }
        for (String f : fields) {
            sb.append(f);
            sb.append(" = ? AND ");
        }
        return sb.length() == 0 ? sb.toString() : sb.substring(0, sb.length() - 5);
    }

    /**
     * If a column is missing, the exception is logged and the record keeps what was read before
     * it, with 0, empty text or 0L for the rest.
     */
    private EventRecord readEvent(Cursor c) {
        int id = 0;
        long update = 0L;
        String events = "";
        int offline_id = 0;
        try {
            id = c.getInt(c.getColumnIndexOrThrow("uid"));
            events = c.getString(c.getColumnIndexOrThrow("json_events"));
            update = c.getLong(c.getColumnIndexOrThrow("date_update"));
            offline_id = c.getInt(c.getColumnIndexOrThrow("offline_id"));
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return new EventRecord(id, events, update, offline_id);
    }

    private String[] eventColumns() {
        return new String[]{"uid", "json_events", "date_update", "offline_id"};
    }

    @Override
    public Long saveEvent(Object o) {
        return insertEvent((EventRecord)o);
    }

    @Override
    public EventRecord findFirstEvent(String[] columns, String[] values, String groupBy, String having, String orderBy,
                                   String limit) {
        // Returns null when nothing matches; with several matches it logs the filter and returns
        // the first row, in the order set by orderBy.
        List<EventRecord> events = queryEvents2(columns, values, groupBy, having, orderBy, limit);
        if (events == null || events.size() == 0) {
            return null;
        }
        if (events.size() != 1) {
            String colsString = Arrays.toString(columns);
            String valString = Arrays.toString(values);
            Logger.logMessage(String.format("More than one event was found for %s with value %s, only first will be "
                            + "returned",
                    colsString, valString));
        }
        return events.get(0);
    }

    /**
     * Never returns null: a database that cannot be opened or a query error gives an empty list,
     * or the rows read before the error, and the cursor is closed on every path.
     */
    public List<EventRecord> queryEvents2(String[] columns, String[] values, String groupBy, String having, String orderBy,
                                   String limit) {
        List<EventRecord> events = new ArrayList<>();

        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db == null) return events;

            String[] eventColumns = eventColumns();
            String selection = buildSelection(columns);
            String[] selectionArgs = values;
            c = db.query("Event", eventColumns, selection, selectionArgs, groupBy, having, orderBy, limit);

            if (c.moveToFirst()) {
                do {
                    EventRecord ev = readEvent(c);
                    events.add(ev);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return events;
    }

    /**
     * Returns null rather than throwing when the helper cannot open the database.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
        }
        catch (Exception e) {
            Logger.logMessage("Could not open database");
            Logger.logException(e);
        }
        return db;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
        }
        catch (Exception e) {
            Logger.logMessage("Could not open database");
            Logger.logException(e);
        }
        return db;
    }

    /**
     * Returns only the id of the last inserted row, or -1 if the database cannot be opened or the
     * list is empty. date_update is always the current time, not a value taken from the record.
     */
    public synchronized Long insertEvents(List<EventRecord> events) {
        long id = -1;
        SQLiteDatabase db = null;
        db = getWritableDatabase();

        if (db == null) {
            return id;
        }

        for (EventRecord ev : events) {
            ContentValues values = new ContentValues();
            values.put("json_events", ev.getJsonEvents());
            values.put("date_update", System.currentTimeMillis());
            values.put("offline_id", ev.getOfflineId());
            id = db.insert("Event", null, values);
        }
        return id;
    }

    public synchronized Long insertEvent(EventRecord event) {
        List<EventRecord> l = new ArrayList<>(1);
        l.add(event);
        return insertEvents(l);
    }
}
