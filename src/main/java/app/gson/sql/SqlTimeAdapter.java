package app.gson.sql;

import com.google.gson.m_2;
import com.google.gson.r_2;
import com.google.gson.s_2;

import L8.a_2;
import L8.b_2;
import L8.c_2;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class SqlTimeAdapter extends r_2 {
    static final s_2 FACTORY = new s_2() {
        @Override
        public r_2 b(com.google.gson.d_2 gson, K8.a_2 type) {
            return type.c() == Time.class ? new SqlTimeAdapter() : null;
        }
    };
    /**
     * The hh field runs 1 to 12, so the AM/PM marker is required to round-trip. For example,
     * 13:05:09 is written as "01:05:09 PM". Milliseconds are not written.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override
    public Time b(a_2 in) throws IOException {
        if (in.m0() == b_2.NULL) {
            in.b0();
            return null;
        }

        String s = in.e0();
        try {
            // Guards the shared SimpleDateFormat, which is not thread-safe.
            synchronized (this) {
                Date date = format.parse(s);
                return new Time(date.getTime());
            }
        } catch (ParseException e) {
            throw new m_2("Failed parsing '" + s + "' as SQL Time; at path " + in.D(), e);
        }
    }

    @Override
    public void d(c_2 out, Object o) throws IOException {
        writeTime(out, (Time) o);
    }

    public void writeTime(c_2 out, Time value) throws IOException {
        // A null value is written as JSON null.
        if (value == null) {
            out.G();
            return;
        }
        String formatted;
        synchronized (this) {
            formatted = format.format(value);
        }
        out.k0(formatted);
    }
}
