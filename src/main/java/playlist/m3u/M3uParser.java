/*
 * Stateless helpers for reading M3U playlist lines: they detect tags by prefix, split key=value
 * attributes, parse WIDTHxHEIGHT resolutions and read the duration of an #EXTINF line.
 * parseExtInfDurationMs chains the others: parseTagValue takes the text after the first colon, the
 * part before the first comma is kept, and parseFloatMs turns it into milliseconds.
 */
package playlist.m3u;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public final class M3uParser {
    public static final M3uParser INSTANCE = new M3uParser();

    private M3uParser() {
    }

    /**
     * The prefix checks are case-sensitive, so #extinf does not match. Every line that passes
     * isExtInf also passes isExtTag.
     */
    public final boolean isExtInf(String line) {
        Intrinsics.checkNotNullParameter(line, "<this>");
        return StringsKt.startsWith(line, "#EXTINF", false);
    }

    public final boolean isExtTag(String line) {
        Intrinsics.checkNotNullParameter(line, "<this>");
        return StringsKt.startsWith(line, "#EXT", false);
    }

    /**
     * stripQuotes removes every double quote in the line, not only those around the value. The
     * split happens at the first '=', so values may contain '='. A line without '=' gives null.
     * Example: tvg-id="a" with stripQuotes gives the pair (tvg-id, a).
     */
    public final Pair parseKeyValue(String line, boolean stripQuotes) {
        Intrinsics.checkNotNullParameter(line, "<this>");
        String raw = stripQuotes ? StringsKt.replace(line, "\"", "", false) : line;
        List parts = StringsKt.split(raw, new String[]{"="}, false, 2);
        if (0 <= CollectionsKt.getLastIndex(parts) && 1 <= CollectionsKt.getLastIndex(parts)) {
            return TuplesKt.to(parts.get(0), parts.get(1));
        }
        return null;
    }

    /**
     * Splits on X, ignoring case, and keeps the parts that parse as integers; exactly two must
     * remain. For example, 1920x1080 gives (1920, 1080), while 1920x and 1x2x3 give null.
     */
    public final Pair parseResolution(String line) {
        Intrinsics.checkNotNullParameter(line, "<this>");
        List parts = StringsKt.split(line, new String[]{"X"}, true, 0);
        ArrayList numbers = new ArrayList();
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            Integer intOrNull = StringsKt.toIntOrNull((String) it.next());
            if (intOrNull != null) {
                numbers.add(intOrNull);
            }
        }
        if (!(numbers.size() == 2)) {
            numbers = null;
        }
        if (numbers != null) {
            return TuplesKt.to(numbers.get(0), numbers.get(1));
        }
        return null;
    }

    /**
     * Example: #EXTINF:10.5,Title gives 10500. #EXTINF:-1 tvg-id="x",Name gives 0, because -1
     * tvg-id="x" does not parse as a float.
     */
    public final long parseExtInfDurationMs(String line) {
        Intrinsics.checkNotNullParameter(line, "<this>");
        return parseFloatMs(CollectionsKt.firstOrNull(StringsKt.split(parseTagValue(line), new String[]{","}, false, 2)));
    }

    /**
     * A null, unparsable, zero or negative value gives 0. Otherwise the seconds are multiplied by
     * 1000 in float and truncated, so 2.0015 gives 2001.
     */
    public final long parseFloatMs(String value) {
        Float floatOrNull;
        if (value == null || (floatOrNull = StringsKt.toFloatOrNull(value)) == null) {
            return 0L;
        }
        Float positiveValue = floatOrNull.floatValue() > 0.0f ? floatOrNull : null;
        if (positiveValue != null) {
            return (long) (positiveValue.floatValue() * 1000.0f);
        }
        return 0L;
    }

    public final String parseTagValue(String line) {
        Intrinsics.checkNotNullParameter(line, "<this>");
        // Later colons stay in the value. A line without a colon gives an empty string.
        String value = CollectionsKt.getOrNull(StringsKt.split(line, new String[]{":"}, false, 2), 1);
        return value == null ? "" : value;
    }
}
