package d.b.b.a;

import android.os.Parcel;

import java.util.Iterator;
import java.util.List;

/** The shrunk names of the data classes' outlined toString, hashCode and Parcel helpers (see shared.support.Outlined). */
public final class a extends shared.support.Outlined {
    private a() {
    }

    public static StringBuilder z(String prefix) {
        return newStringBuilder(prefix);
    }

    public static String r(StringBuilder builder, Object value, char end) {
        return appendAndFinish(builder, value, end);
    }

    public static String u(StringBuilder builder, Object value, char end) {
        return appendAndFinish(builder, value, end);
    }

    public static int x(Object value, int acc, int factor) {
        return hashStep(value, acc, factor);
    }

    public static int I(Object value, int acc, int factor) {
        return hashStep(value, acc, factor);
    }

    @SuppressWarnings("rawtypes")
    public static Iterator F(List list, Parcel parcel) {
        return writeSizeAndIterate(list, parcel);
    }
}
