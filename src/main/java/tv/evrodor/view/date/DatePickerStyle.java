/*
 * Bundles the four int colours and two day-background drawables a date picker draws with, each as
 * a plain and a picked variant. The references are final, and only code in tv.evrodor.view.date
 * can read them.
 */
package tv.evrodor.view.date;

import android.graphics.drawable.Drawable;

/** Colours and day backgrounds of a date picker, plain and picked. */
public final class DatePickerStyle {
    final int selectColor;
    final int baseColor;
    final int selectTextColor;
    final int textColor;
    final Drawable dayBackground;
    final Drawable dayBackgroundSelected;

    /**
     * Every argument is stored as given with no checks, so a null drawable is kept as null.
     */
    public DatePickerStyle(int selectColor, int baseColor, int selectTextColor, int textColor,
                           Drawable dayBackground, Drawable dayBackgroundSelected) {
        this.selectColor = selectColor;
        this.baseColor = baseColor;
        this.selectTextColor = selectTextColor;
        this.textColor = textColor;
        this.dayBackground = dayBackground;
        this.dayBackgroundSelected = dayBackgroundSelected;
    }
}
