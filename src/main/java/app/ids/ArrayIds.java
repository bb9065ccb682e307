/*
 * Two numeric ids, public and not final, so reassignable.
 */
package app.ids;

public abstract class ArrayIds {
    public static int arrayIdFirst = 2130903042;

    public static int arrayIdSecond = 2130903043;
}
