/*
 * Brings genre names and free text to one comparable form: lower-cased with Locale.ROOT and
 * stripped of leading and trailing whitespace. For example, "  Drama " and "drama" both become
 * "drama", so they match when compared.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.search.Genre;

import java.util.Locale;

import kotlin.text.StringsKt;

public abstract class GenreTextNormalizer {
    public static final String normalizeGenre(Genre genre) {
        return normalizeGenreName(genre);
    }

    public static final String normalizeText(String text) {
        return normalizeString(text);
    }

    private static final String normalizeGenreName(Genre genre) {
        // Locale.ROOT makes the result independent of the device language. A null genre or genre
        // name throws before any trimming.
        String lowerCase = genre.getName().toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return StringsKt.trim((CharSequence) lowerCase).toString();
    }

    private static final String normalizeString(String text) {
        String lowerCase = text.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return StringsKt.trim((CharSequence) lowerCase).toString();
    }
}
