/*
 * Holds a drawable resource id in a public static field that is not final, so any code can
 * reassign it.
 */
package resources;

public abstract class DrawableIds {
   public static int iconLogo = 2131231392;
}
