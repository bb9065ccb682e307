package app.gson.sql;

import com.google.gson.r_2;
import com.google.gson.s_2;

import L8.a_2;
import L8.c_2;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Reads and writes through whatever adapter the Gson instance has for java.util.Date, so the text
 * format is that adapter's format.
 */
class SqlTimestampAdapter extends r_2 {
    static final s_2 FACTORY = new s_2() {
        @Override
        public r_2 b(com.google.gson.d_2 gson, K8.a_2 type) {
            if (type.c() != Timestamp.class) {
                return null;
            }

            // The Date adapter is looked up once, when the factory creates this adapter.
            r_2 dateAdapter = gson.l(Date.class);
            return new SqlTimestampAdapter(dateAdapter);
        }
    };
    private final r_2 delegate;

    private SqlTimestampAdapter(r_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Timestamp b(a_2 in) throws IOException {
        Date date = (Date) delegate.b(in);
        // Only millisecond precision survives the conversion, and a null date stays null.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void d(c_2 out, Object o) throws IOException {
        writeTimestamp(out, (Timestamp) o);
    }

    public void writeTimestamp(c_2 out, Timestamp value) throws IOException {
        // Timestamp extends java.util.Date, so the Date adapter accepts it directly.
        delegate.d(out, value);
    }

}
