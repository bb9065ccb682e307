/*
 * Holds sixty int identifiers as public static fields of an abstract holder class, fifty-five
 * numbered and five named. Since the fields are not final, they are not inlined as constants:
 * readers always see the current value, and any code may reassign them. The numbered suffix gives
 * only position in this list, not order of value.
 */
package app.res.ids2;

public abstract class DimenIds {
   /**
    * id1 holds exactly one more than id55, so in value order the list runs from id27 through id55
    * and then wraps to id1.
    */
   public static int id1 = 2131166125;
   public static int id2 = 2131166126;
   public static int id3 = 2131166127;
   public static int id4 = 2131166131;
   public static int id5 = 2131166132;
   public static int id6 = 2131166193;
   public static int id7 = 2131166194;
   public static int id8 = 2131166196;
   public static int id9 = 2131166200;
   public static int id10 = 2131166201;
   public static int id11 = 2131166202;
   public static int id12 = 2131166214;
   public static int id13 = 2131166215;
   public static int id14 = 2131166216;
   public static int id15 = 2131166217;
   public static int id16 = 2131166218;
   public static int id17 = 2131166240;
   public static int id18 = 2131166242;
   public static int id19 = 2131166271;
   public static int id20 = 2131166291;
   public static int id21 = 2131166296;
   public static int id22 = 2131166302;
   public static int id23 = 2131166305;
   public static int id24 = 2131166318;
   public static int id25 = 2131166324;
   public static int id26 = 2131166331;
   /**
    * id27, id29, id31, id33 and id34 hold far lower values than the even-numbered fields between
    * them, so sorting by suffix does not sort by value.
    */
   public static int id27 = 2131165313;
   public static int id28 = 2131166332;
   public static int id29 = 2131165323;
   public static int id30 = 2131166333;
   public static int id31 = 2131165338;
   public static int id32 = 2131166334;
   public static int id33 = 2131165339;
   public static int id34 = 2131165345;
   public static int id35 = 2131165722;
   public static int id36 = 2131165723;
   public static int id37 = 2131165726;
   public static int id38 = 2131165727;
   public static int id39 = 2131165728;
   public static int id40 = 2131165787;
   public static int id41 = 2131165789;
   public static int id42 = 2131165791;
   public static int id43 = 2131165792;
   public static int id44 = 2131165883;
   public static int id45 = 2131166102;
   public static int id46 = 2131166103;
   public static int id47 = 2131166104;
   public static int id48 = 2131166110;
   public static int id49 = 2131166118;
   public static int id50 = 2131166119;
   public static int id51 = 2131166120;
   public static int id52 = 2131166121;
   public static int id53 = 2131166122;
   public static int id54 = 2131166123;
   public static int id55 = 2131166124;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int tripleStartOffset = 2131166458; // dimen/triple_start_offset
    /**
     * The five named fields hold five consecutive values, starting at tripleStartOffset.
     */
    public static int middleOffset = 2131166459; // dimen/middle_offset
    public static int tripleEndOffset = 2131166460; // dimen/triple_end_offset
    public static int startOffset = 2131166461; // dimen/start_offset
    public static int endOffset = 2131166462; // dimen/end_offset
}
