/*
 * Recognises HLS byte-range tag lines and turns their length@offset value into an inclusive
 * start/end byte pair.
 */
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
    public static final boolean isByteRangeLine(String line) {
        return hasByteRangeTag(line);
    }

    private static final boolean hasByteRangeTag(String line) {
        // The prefix match is case-sensitive.
        return StringsKt.startsWith(line, "#EXT-X-BYTERANGE", false);
    }

    public static final Pair<Integer, Integer> parseByteRange(String line) {
        Intrinsics.checkNotNullParameter(line, "<this>");
        String value = M3uParser.INSTANCE.parseTagValue(line);
        ArrayList numbers = new ArrayList();
        for (String part : StringsKt.split(value, new String[]{"@"}, true, 0)) {
            Integer number = StringsKt.toIntOrNull(part);
            if (number != null) {
                numbers.add(number);
            }
        }
        List numberList = numbers;
        // Non-numeric parts are dropped before counting, so a value is accepted only if it yields
        // exactly two integers; anything else returns null.
        if (numberList.size() != 2) {
            numberList = null;
        }
        List<Number> range = numberList;
        // For the value 1000@5000 the result is (4600, 5999): the start is 5000-400 and the end is
        // 5000+1000-1. An offset of 100 gives a start of 0.
        if (range != null) {
            // Value is "length@offset"; the range starts up to 400 bytes before the offset.
            return TuplesKt.to(Integer.valueOf(RangesKt.coerceAtLeast(range.get(1).intValue() - 400, 0)), Integer.valueOf((range.get(1).intValue() + range.get(0).intValue()) - 1));
        }
        return null;
    }
}
