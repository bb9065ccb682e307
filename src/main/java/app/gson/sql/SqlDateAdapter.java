package app.gson.sql;

import com.google.gson.m_2;
import com.google.gson.r_2;
import com.google.gson.s_2;

import L8.a_2;
import L8.b_2;
import L8.c_2;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

final class SqlDateAdapter extends r_2 {
    static final s_2 FACTORY = new s_2() {
        @Override
        public r_2 b(com.google.gson.d_2 gson, K8.a_2 type) {
            // Matches java.sql.Date exactly, not its subclasses, and returns null for every other
            // type.
            return type.c() == java.sql.Date.class ? new SqlDateAdapter() : null;
        }
    };
    /**
     * SimpleDateFormat is not thread-safe and an adapter instance may be shared, so every parse
     * and format below synchronizes on this. Month names follow the default locale.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
    }

    @Override
    public Date b(a_2 in) throws IOException {
        // A JSON null is consumed and read as null. Any other token must be a string in the
        // pattern above.
        if (in.m0() == b_2.NULL) {
            in.b0();
            return null;
        }

        String s = in.e0();
        try {
            synchronized (this) {
                return new java.sql.Date(format.parse(s).getTime());
            }
        } catch (ParseException e) {
            // The message keeps the offending text and its JSON path, and the ParseException is
            // kept as the cause.
            throw new m_2("Failed parsing '" + s + "' as SQL Date; at path " + in.D(), e);
        }
    }

    @Override
    public void d(c_2 out, Object obj) throws IOException {
        writeDate(out, (Date) obj);
    }

    public void writeDate(c_2 out, Date value) throws IOException {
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
