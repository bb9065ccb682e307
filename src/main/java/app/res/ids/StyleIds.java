/*
 * Holds one named int id in a public static field that is not final.
 */
package app.res.ids;

public abstract class StyleIds {

    public static int styleDefault = 2132017900;
}
