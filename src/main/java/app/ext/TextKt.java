package app.ext;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.SetsKt;

import kotlin.sequences.SequencesKt;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

import java.util.List;

public abstract class TextKt {
    public static final CharSequence nullIfEmpty(CharSequence charSequence) {
        // Both null and an empty sequence map to null. Non-empty input is returned as the same
        // instance.
        if (charSequence == null || charSequence.length() == 0) {
            return null;
        }
        return charSequence;
    }

    public static List indicesOf$default(CharSequence charSequence, String str, boolean z, int i, Object obj) {
        // Mask 2 defaults z, making the match case-insensitive.
        if ((i & 2) != 0) {
            z = true;
        }
        return indicesOf(charSequence, str, z);
    }

    /** Start indices of all matches of the pattern in the text. */
    public static final List<Integer> indicesOf(CharSequence charSequence, String str, boolean z) {
        Intrinsics.checkNotNullParameter(str, "text2Find");
        // str is a regular expression, not literal text, so characters like "." or "(" are pattern
        // syntax. An invalid pattern throws here.
        Regex regex = new Regex(str, z ? SetsKt.setOf(RegexOption.IGNORE_CASE) : SetsKt.emptySet());
        // Null text is searched as empty text.
        if (charSequence == null) {
            charSequence = "";
        }
        // Matches do not overlap, e.g. "aa" in "aaa" gives only [0].
        return SequencesKt.toList(SequencesKt.map(regex.findAll(charSequence, 0), match -> match.getRange().getFirst()));
    }
}
