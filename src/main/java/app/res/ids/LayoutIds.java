/*
 * Holds two named int ids in public static fields that are not final.
 */
package app.res.ids;

public abstract class LayoutIds {

    public static int layoutControls = 2130903040;

    public static int layoutOverlay = 2130903041;
}
