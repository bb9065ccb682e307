/*
 * Holds drawable resource ids as public static, non-final ints: nine fields named after their own
 * value and one readable name.
 */
package app.resources;

public abstract class DrawableResources {

    /**
     * Each of these holds the number its name spells, as long as nothing reassigns it.
     */
    public static int drawable_7f08016f = 0x7f08016f;
    public static int drawable_7f080175 = 0x7f080175;
    public static int drawable_7f080176 = 0x7f080176;
    public static int drawable_7f08017c = 0x7f08017c;
    public static int drawable_7f08017e = 0x7f08017e;
    public static int drawable_7f080189 = 0x7f080189;
    public static int drawable_7f08018c = 0x7f08018c;
    public static int drawable_7f0801c3 = 0x7f0801c3;
    public static int drawable_7f0802ae = 0x7f0802ae;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int backgroundOverlay = 0x7f080322; // drawable/background_overlay
}
