package app.resources;

/**
 * Mutable int holding the id its name spells; not a constant expression.
 */
public abstract class AnimResources {
    public static int anim_7f140147 = 0x7f140147;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int dialogTheme = 0x7f140526; // style/dialog_theme
}
