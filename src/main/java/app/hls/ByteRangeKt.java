package app.hls;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import playlist.m3u.M3uParser;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public abstract class ByteRangeKt {
    public static final boolean isByteRangeLine(String str) {
        return hasByteRangeTag(str);
    }

    private static final boolean hasByteRangeTag(String str) {
        // Case-sensitive prefix match.
        return StringsKt.startsWith(str, "#EXT-X-BYTERANGE", false);
    }

    /**
     * Parses "length@offset" into a start and an inclusive end. Parts that are not numbers are
     * dropped before counting, and anything other than exactly two numbers gives null. Example:
     * "1000@5000" gives (4600, 5999), and "1000@100" gives (0, 1099).
     */
    public static final Pair<Integer, Integer> parseByteRange(String parseByteRange) {
        Intrinsics.checkNotNullParameter(parseByteRange, "<this>");
        String parseTagValue = M3uParser.INSTANCE.parseTagValue(parseByteRange);
        ArrayList arrayList = new ArrayList();
        for (String numberOrNullString : StringsKt.split(parseTagValue, new String[]{"@"}, true, 0)) {
            Integer numberOrNullString2 = StringsKt.toIntOrNull(numberOrNullString);
            if (numberOrNullString2 != null) {
                arrayList.add(numberOrNullString2);
            }
        }
        List list = arrayList;
        if (list.size() != 2) {
            list = null;
        }
        List<Number> list2 = list;
        if (list2 != null) {
            // Value is "length@offset"; the range starts up to 400 bytes before the offset.
            return TuplesKt.to(Integer.valueOf(RangesKt.coerceAtLeast(list2.get(1).intValue() - 400, 0)), Integer.valueOf((list2.get(1).intValue() + list2.get(0).intValue()) - 1));
        }
        return null;
    }
}
