package app.resources;

/**
 * Mutable int holding the id its name spells; not a constant expression.
 */
public abstract class AnimResources {
    public static int anim_7f140147 = 0x7f140147;
}
