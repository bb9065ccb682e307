package app.gson.sql;

import com.google.gson.s_2;

import G8.d_2;

import java.sql.Timestamp;

/**
 * Type factories for SQL types.
 */
public abstract class SqlTypeSupport {

    /**
     * True if java.sql types are available.
     */
    public static final boolean sqlAvailable;

    public static d_2 sqlDateToken;
    public static d_2 sqlTimestampToken;
    public static s_2 dateFactory;
    public static s_2 timeFactory;
    public static final s_2 timestampFactory;

    static {
        // On runtimes without java.sql classes, every token and factory stays null, so callers
        // must check sqlAvailable before using them.
        boolean available;
        try {
            Class.forName("java.sql.Date");
            available = true;
        } catch (ClassNotFoundException e) {
            available = false;
        }

        sqlAvailable = available;

        if (available) {
            sqlDateToken = new d_2(java.sql.Date.class) {
            };
            sqlTimestampToken = new d_2(Timestamp.class) {
            };
            dateFactory = SqlDateAdapter.FACTORY;
            timeFactory = SqlTimeAdapter.FACTORY;
            // timestampFactory is final, so both branches must assign it.
            timestampFactory = SqlTimestampAdapter.FACTORY;
        } else {
            sqlDateToken = null;
            sqlTimestampToken = null;
            dateFactory = null;
            timeFactory = null;
            timestampFactory = null;
        }
    }
}
