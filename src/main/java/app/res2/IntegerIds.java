/*
 * One integer resource id, held as a non-final static int.
 */
package app.res2;

public abstract class IntegerIds {
    public static int valueFirst = 2131034118;
}
