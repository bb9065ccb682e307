/*
 * Holds numeric ids as public, non-final static ints: a numbered run plus named entries whose
 * trailing comments mark them as drawables. Any assignment elsewhere changes the value for every
 * reader.
 */
package app.ids;

public abstract class ViewIds {
    public static int viewId01 = 2131231011;

    public static int viewId02 = 2131231014;

    public static int viewId03 = 2131231015;

    public static int viewId04 = 2131231031;

    public static int viewId05 = 2131231032;

    public static int viewId06 = 2131231036;

    public static int viewId07 = 2131231045;

    public static int viewId08 = 2131231046;

    public static int viewId09 = 2131231048;

    public static int viewId10 = 2131231049;

    public static int viewId11 = 2131231050;

    public static int viewId12 = 2131231051;

    public static int viewId13 = 2131231052;

    public static int viewId14 = 2131231053;

    public static int viewId15 = 2131231054;

    public static int viewId16 = 2131231055;

    public static int viewId17 = 2131231056;

    public static int viewId18 = 2131231060;

    public static int viewId19 = 2131231061;

    public static int viewId20 = 2131231122;

    public static int viewId21 = 2131231123;

    public static int viewId22 = 2131231166;

    public static int viewId23 = 2131231184;

    public static int viewId24 = 2131231202;

    public static int viewId25 = 2131231203;

    public static int viewId26 = 2131231212;

    /**
     * viewIdSpecial's value directly follows viewId26.
     */
    public static int viewIdSpecial = 2131231213;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int dpadBack = 2131231494; // drawable/dpad_back
    /**
     * keyI through keyRight continue the consecutive run that starts at dpadBack, one value apart
     * each.
     */
    public static int keyI = 2131231495; // drawable/key_i
    public static int keyOk = 2131231496; // drawable/key_ok
    public static int keyUp = 2131231497; // drawable/key_up
    public static int keyBack = 2131231498; // drawable/key_back
    public static int keyDown = 2131231499; // drawable/key_down
    public static int keyLeft = 2131231500; // drawable/key_left
    public static int keyRight = 2131231501; // drawable/key_right
}
