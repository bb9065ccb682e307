/*
 * Holds a single resource id as a static, non-final field.
 */
package app.resources.ids;

public abstract class ResIdsSenary {
    public static int senaryId1 = 2132017445;
}
