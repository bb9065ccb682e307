/*
 * Two public static resource ids that are not final, so any code can reassign them.
 */
package app.resources3;

public abstract class ResourceIds {
    public static int firstResourceId = 2130903049;
    public static int secondResourceId = 2130903050;
}
