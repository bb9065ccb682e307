/*
 * Checks once, when the class loads, whether java.sql.Date can be loaded, and records the result
 * in sqlAvailable. When it can, the fields hold DateType tokens for java.sql.Date and Timestamp
 * plus the three adapter factories of this package. Otherwise every one of them is null, so
 * callers must check sqlAvailable before using them.
 */
package app.gson.sql;

import com.google.gson.TypeAdapterFactory;

import com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType;

import java.sql.Timestamp;

/**
 * Type factories for SQL types.
 */
public abstract class SqlTypeSupport {

    /**
     * True if java.sql types are available.
     */
    public static final boolean sqlAvailable;

    public static DateType sqlDateToken;
    public static DateType sqlTimestampToken;
    public static TypeAdapterFactory dateFactory;
    public static TypeAdapterFactory timeFactory;
    public static final TypeAdapterFactory timestampFactory;

    static {
        boolean available;
        try {
            // Class.forName throws ClassNotFoundException on runtimes that lack the java.sql
            // module, and that exception selects the all-null branch.
            Class.forName("java.sql.Date");
            available = true;
        } catch (ClassNotFoundException e) {
            available = false;
        }

        sqlAvailable = available;

        if (available) {
            sqlDateToken = new DateType(java.sql.Date.class) {
            };
            sqlTimestampToken = new DateType(Timestamp.class) {
            };
            dateFactory = SqlDateAdapter.FACTORY;
            timeFactory = SqlTimeAdapter.FACTORY;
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
