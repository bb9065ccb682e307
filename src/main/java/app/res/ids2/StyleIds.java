/*
 * Holds twenty-three numbered int identifiers as public static fields of an abstract holder class.
 * The fields are not final, so they are not compile-time constants: code reading them gets the
 * value at that moment, and assigning one changes it for every later reader. Their values rise
 * strictly with the suffix.
 */
package app.res.ids2;

public abstract class StyleIds {
   public static int id1 = 2131951653;
   public static int id2 = 2131951666;
   public static int id3 = 2131951667;
   public static int id4 = 2131951668;
   public static int id5 = 2131951669;
   public static int id6 = 2131951719;
   public static int id7 = 2131951779;
   public static int id8 = 2131952040;
   public static int id9 = 2131952041;
   public static int id10 = 2131952042;
   public static int id11 = 2131952043;
   public static int id12 = 2131952056;
   public static int id13 = 2131952057;
   public static int id14 = 2131952062;
   public static int id15 = 2131952063;
   public static int id16 = 2131952071;
   public static int id17 = 2131952078;
   public static int id18 = 2131952079;
   public static int id19 = 2131952080;
   public static int id20 = 2131952081;
   public static int id21 = 2131952082;
   public static int id22 = 2131952102;
   public static int id23 = 2131952151;
}
