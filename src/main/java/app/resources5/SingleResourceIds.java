/*
 * Holds a single integer resource identifier in a mutable public static field.
 */
package app.resources5;

public abstract class SingleResourceIds {
    public static int resourceId = 2130969687;
}
