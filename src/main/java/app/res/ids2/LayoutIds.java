/*
 * Holds forty-two numbered int identifiers as public static fields of an abstract holder class.
 * The fields are not final, so each read fetches the current value instead of an inlined constant,
 * and reassigning one affects every later reader.
 */
package app.res.ids2;

public abstract class LayoutIds {
   public static int id1 = 2131428045;
   public static int id2 = 2131428052;
   public static int id3 = 2131428054;
   public static int id4 = 2131428058;
   public static int id5 = 2131428226;
   public static int id6 = 2131428252;
   public static int id7 = 2131428253;
   public static int id8 = 2131428329;
   public static int id9 = 2131428330;
   public static int id10 = 2131428332;
   public static int id11 = 2131428333;
   public static int id12 = 2131428334;
   public static int id13 = 2131428335;
   public static int id14 = 2131428336;
   public static int id15 = 2131428337;
   public static int id16 = 2131428374;
   /**
    * id17 is lower than id16 and begins the lowest run of values, while id1 continues just above
    * id42, so the list wraps.
    */
   public static int id17 = 2131427518;
   public static int id18 = 2131427539;
   public static int id19 = 2131427541;
   public static int id20 = 2131427566;
   public static int id21 = 2131427625;
   public static int id22 = 2131427626;
   public static int id23 = 2131427826;
   public static int id24 = 2131427896;
   public static int id25 = 2131427986;
   public static int id26 = 2131427987;
   public static int id27 = 2131427988;
   public static int id28 = 2131427991;
   public static int id29 = 2131427993;
   public static int id30 = 2131427994;
   public static int id31 = 2131427996;
   public static int id32 = 2131428003;
   public static int id33 = 2131428029;
   public static int id34 = 2131428031;
   public static int id35 = 2131428032;
   public static int id36 = 2131428033;
   public static int id37 = 2131428034;
   public static int id38 = 2131428038;
   public static int id39 = 2131428039;
   public static int id40 = 2131428040;
   public static int id41 = 2131428041;
   public static int id42 = 2131428042;
}
