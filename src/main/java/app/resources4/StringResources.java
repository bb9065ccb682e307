/*
 * Holds two mutable static integers used as string resource identifiers.
 */
package app.resources4;

public abstract class StringResources {

    public static int stringResIdOne = 2131624016;

    public static int stringResIdTwo = 2131624017;
}
