/*
 * Holds eleven numbered int identifiers as mutable public static fields of an abstract holder
 * class; their values rise with the suffix.
 */
package app.res.ids2;

public abstract class DrawableIds {
   public static int id1 = 2131230890;
   public static int id2 = 2131231230;
   public static int id3 = 2131231311;
   public static int id4 = 2131231313;
   public static int id5 = 2131231340;
   public static int id6 = 2131231341;
   public static int id7 = 2131231342;
   public static int id8 = 2131231351;
   public static int id9 = 2131231352;
   public static int id10 = 2131231354;
   public static int id11 = 2131231377;
}
