/*
 * Holds eighteen numbered int identifiers as non-final public static fields of an abstract holder
 * class; their values rise strictly with the suffix, and readers always see the current value.
 */
package app.res.ids2;

public abstract class MenuIds {
   public static int id1 = 2131623996;
   public static int id2 = 2131623997;
   public static int id3 = 2131623998;
   public static int id4 = 2131624138;
   public static int id5 = 2131624139;
   public static int id6 = 2131624140;
   public static int id7 = 2131624142;
   public static int id8 = 2131624143;
   public static int id9 = 2131624144;
   public static int id10 = 2131624154;
   public static int id11 = 2131624155;
   public static int id12 = 2131624156;
   public static int id13 = 2131624158;
   public static int id14 = 2131624160;
   public static int id15 = 2131624163;
   public static int id16 = 2131624164;
   public static int id17 = 2131624169;
   public static int id18 = 2131624170;
}
