/*
 * Holds two mutable static integers used as style resource identifiers.
 */
package app.resources4;

public abstract class StyleResources {

    public static int styleResIdOne = 2131951665;

    public static int styleResIdTwo = 2131951701;
}
