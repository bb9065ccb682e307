/*
 * Holds fifty-three int identifiers as public static fields of an abstract holder class,
 * forty-three numbered and ten named. The fields are not final, so they are not compile-time
 * constants: each read fetches the current value, and an assignment anywhere changes it for every
 * later reader. Nothing here checks that two fields stay distinct.
 */
package app.res.ids2;

public abstract class AttrIds {
   /**
    * The suffix does not follow value order: id18 is lower than id17 and starts the lowest run,
    * and id1 continues just above id43.
    */
   public static int id1 = 2130969531;
   public static int id2 = 2130969532;
   public static int id3 = 2130969533;
   public static int id4 = 2130969538;
   public static int id5 = 2130969539;
   public static int id6 = 2130969541;
   public static int id7 = 2130969544;
   public static int id8 = 2130969572;
   public static int id9 = 2130969678;
   public static int id10 = 2130969820;
   public static int id11 = 2130969847;
   public static int id12 = 2130969849;
   public static int id13 = 2130969878;
   public static int id14 = 2130969937;
   public static int id15 = 2130969967;
   public static int id16 = 2130969978;
   public static int id17 = 2130970031;
   public static int id18 = 2130968650;
   public static int id19 = 2130968718;
   public static int id20 = 2130968786;
   public static int id21 = 2130968816;
   public static int id22 = 2130968819;
   public static int id23 = 2130968858;
   public static int id24 = 2130968859;
   public static int id25 = 2130968861;
   public static int id26 = 2130968877;
   public static int id27 = 2130968886;
   public static int id28 = 2130968893;
   public static int id29 = 2130968899;
   public static int id30 = 2130969044;
   public static int id31 = 2130969046;
   public static int id32 = 2130969047;
   public static int id33 = 2130969048;
   public static int id34 = 2130969289;
   public static int id35 = 2130969290;
   public static int id36 = 2130969451;
   public static int id37 = 2130969452;
   public static int id38 = 2130969465;
   public static int id39 = 2130969473;
   public static int id40 = 2130969487;
   public static int id41 = 2130969523;
   public static int id42 = 2130969527;
   public static int id43 = 2130969529;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int elevationEnabled = 2130970032; // attr/elevation_enabled
    /**
     * The named values continue upward from id17's value, with two values skipped before
     * interpolator.
     */
    public static int surfaceColorAttr = 2130970033; // attr/surface_color_attr
    public static int overlayColorAttr = 2130970034; // attr/overlay_color_attr
    public static int backgroundColorAttr = 2130970035; // attr/background_color_attr
    public static int interpolator = 2130970038; // attr/interpolator
    public static int normalDuration = 2130970039; // attr/normal_duration
    public static int fastDuration = 2130970040; // attr/fast_duration
    public static int fastestDuration = 2130970041; // attr/fastest_duration
    public static int theme = 2130970042; // attr/theme
    public static int themeOverlay = 2130970043; // attr/theme_overlay
}
