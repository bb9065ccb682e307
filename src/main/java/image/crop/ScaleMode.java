/*
 * Lists the scale and crop modes, with a cached entries list in declaration order for indexed and
 * iterated access.
 */
package image.crop;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScaleMode {
    None,
    LeftCrop,
    CenterCrop,
    CenterInside,
    CenterBottom,
    TopCrop,
    FitXY;

    private static final EnumEntries<ScaleMode> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ScaleMode> getEntries() {
        return ENTRIES;
    }
}
