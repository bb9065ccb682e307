/*
 * Holds three consecutive integer resource identifiers in mutable public static fields.
 */
package app.resources5;

public abstract class TripleResourceIds {
    public static int firstResourceId = 2131165434;
    public static int secondResourceId = 2131165435;
    public static int thirdResourceId = 2131165436;
}
