/*
 * Holds eighteen numbered int identifiers as non-final public static fields of an abstract holder
 * class. Their values rise strictly with the suffix, and every read sees the current, reassignable
 * value.
 */
package app.res.ids2;

public abstract class StringIds {
   public static int id1 = 2132017637;
   public static int id2 = 2132018025;
   public static int id3 = 2132018092;
   public static int id4 = 2132018099;
   public static int id5 = 2132018100;
   public static int id6 = 2132018318;
   public static int id7 = 2132018361;
   public static int id8 = 2132018369;
   public static int id9 = 2132018383;
   public static int id10 = 2132018388;
   public static int id11 = 2132018393;
   public static int id12 = 2132018394;
   public static int id13 = 2132018395;
   public static int id14 = 2132018401;
   public static int id15 = 2132018402;
   public static int id16 = 2132018437;
   public static int id17 = 2132018461;
   public static int id18 = 2132018469;
}
