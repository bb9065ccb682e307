/*
 * Lists rating providers, each paired with a text and an image resource id, and maps a stored
 * ordinal back to its constant.
 */
package app.dbo;

import app.res2.DrawableIds;
import app.res2.StringIds;

public enum RatingSource {
    Unknown(StringIds.stringFifth, DrawableIds.drawableFirst),
    IMDB(StringIds.stringFifth, DrawableIds.drawableFirst),
    Kinopoisk(StringIds.stringSixth, DrawableIds.drawableSecond);

    /**
     * Cached once so fromOrdinal does not copy the fresh array that values() returns on every
     * call.
     */
    private static RatingSource[] sValues = RatingSource.values();
    public final int textResId;
    public final int imageResId;

    RatingSource(int textResId, int imageResId) {
        this.textResId = textResId;
        this.imageResId = imageResId;
    }

    public static RatingSource fromOrdinal(int ordinal) {
        // Out-of-range ordinals such as -1 or 3 fall back to Unknown instead of throwing.
        return ordinal >= 0 && ordinal < sValues.length
                ? sValues[ordinal]
                : RatingSource.Unknown;
    }
}
