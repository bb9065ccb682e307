package app.ext;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.SetsKt;

import kotlin.sequences.SequencesKt;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

import java.util.List;

public abstract class TextKt {
    public static final CharSequence nullIfEmpty(CharSequence text) {
        // Both null and an empty sequence map to null. Non-empty input is returned as the same
        // instance.
        if (text == null || text.length() == 0) {
            return null;
        }
        return text;
    }

    public static List indicesOf$default(CharSequence text, String pattern, boolean ignoreCase, int defaultsMask, Object marker) {
        // Mask 2 defaults ignoreCase, making the match case-insensitive.
        if ((defaultsMask & 2) != 0) {
            ignoreCase = true;
        }
        return indicesOf(text, pattern, ignoreCase);
    }

    /** Start indices of all matches of the pattern in the text. */
    public static final List<Integer> indicesOf(CharSequence text, String pattern, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(pattern, "text2Find");
        // pattern is a regular expression, not literal text, so characters like "." or "(" are pattern
        // syntax. An invalid pattern throws here.
        Regex regex = new Regex(pattern, ignoreCase ? SetsKt.setOf(RegexOption.IGNORE_CASE) : SetsKt.emptySet());
        // Null text is searched as empty text.
        if (text == null) {
            text = "";
        }
        // Matches do not overlap, e.g. "aa" in "aaa" gives only [0].
        return SequencesKt.toList(SequencesKt.map(regex.findAll(text, 0), match -> match.getRange().getFirst()));
    }
}
