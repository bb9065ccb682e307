/*
 * Holds six numbered int identifiers as mutable, non-final public static fields of an abstract
 * holder class.
 */
package app.res.ids2;

public abstract class BoolIds {
   public static int id1 = 2131099740;
   public static int id2 = 2131100449;
   public static int id3 = 2131100493;
   public static int id4 = 2131100520;
   public static int id5 = 2131100521;
   public static int id6 = 2131100524;
}
