/*
 * Holds named int ids in public static fields; they are not final, so they are no compile-time
 * constants and can be reassigned.
 */
package app.res.ids;

public abstract class DrawableIds {

    public static int drawablePlayIcon = 2131231065;

    public static int drawablePauseIcon = 2131231067;

    public static int drawableSeekBar = 2131231401;

    public static int drawableThumb = 2131231475;

    public static int drawableBadge = 2131231477;

    public static int drawableBackground = 2131231478;

    public static int drawableSubtitle = 2131231480;
}
