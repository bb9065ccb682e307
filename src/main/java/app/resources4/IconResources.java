/*
 * Holds one mutable static integer used as an icon resource identifier.
 */
package app.resources4;

public abstract class IconResources {

    public static int iconResId = 2131165388;
}
