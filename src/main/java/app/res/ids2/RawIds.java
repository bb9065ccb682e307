/*
 * Holds a single int identifier as a mutable public static field.
 */
package app.res.ids2;

public abstract class RawIds {
   public static int id1 = 2131492952;
}
