/*
 * Four programme statuses, each carrying an indicator colour read through ResourceKt.getColor from
 * a colour id when the enum class is initialised, so the value stays fixed from then on.
 * getEntries lists them in declaration order.
 */
package app.epg12;

import app.ext.ResourceKt;
import app.res2.ColorIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum ProgramStatus {
    None(ResourceKt.getColor(ColorIds.colorThird)),
    Live(ResourceKt.getColor(ColorIds.colorSecond)),
    Archive(ResourceKt.getColor(ColorIds.colorFirst)),
    Teleteka(ResourceKt.getColor(ColorIds.colorFourth));

    private final int indicatorColor;

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private ProgramStatus(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public final int getIndicatorColor() {
        return this.indicatorColor;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
