/*
 * Holds one named int id in a public static field that is not final.
 */
package app.res.ids;

public abstract class ColorIds {

    public static int colorAccent = 2131100533;
}
