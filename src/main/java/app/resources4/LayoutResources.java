/*
 * Holds one mutable static integer used as a layout resource identifier.
 */
package app.resources4;

public abstract class LayoutResources {

    public static int layoutResId = 2131231040;
}
