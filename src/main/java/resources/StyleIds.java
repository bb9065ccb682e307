/*
 * Holds style resource ids in public static fields that are not final, so they can be reassigned
 * at runtime.
 */
package resources;

public abstract class StyleIds {
   public static int themeDialog = 2131100529;
   public static int themeMain = 2131100528;
   public static int themeOverlay = 2131100530;
}
