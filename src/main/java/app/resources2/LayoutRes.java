/*
 * Layout resource ids held in public static fields that callers read by name. The fields are not
 * final, so an assignment anywhere changes the id every later reader inflates.
 */
package app.resources2;

public abstract class LayoutRes {
    /**
     * Values rise with the suffix, from layout1 through layout26 and then layoutExtra1 through
     * layoutExtra6. The fields are ordered by name as text, so layout10 appears before layout2
     * even though its id is larger.
     */
    public static int layout1 = 2131427419;
    public static int layout10 = 2131427906;
    public static int layout11 = 2131427978;
    public static int layout12 = 2131427979;
    public static int layout13 = 2131428124;
    public static int layout14 = 2131428136;
    public static int layout15 = 2131428137;
    public static int layout16 = 2131428159;
    public static int layout17 = 2131428184;
    public static int layout18 = 2131428213;
    public static int layout19 = 2131428214;
    public static int layout2 = 2131427423;
    public static int layout20 = 2131428215;
    public static int layout21 = 2131428225;
    public static int layout22 = 2131428232;
    public static int layout23 = 2131428233;
    public static int layout24 = 2131428237;
    public static int layout25 = 2131428238;
    public static int layout26 = 2131428261;
    public static int layout3 = 2131427462;
    public static int layout4 = 2131427571;
    public static int layout5 = 2131427710;
    public static int layout6 = 2131427711;
    public static int layout7 = 2131427712;
    public static int layout8 = 2131427713;
    public static int layout9 = 2131427897;
    public static int layoutExtra1 = 2131428262;
    public static int layoutExtra2 = 2131428288;
    public static int layoutExtra3 = 2131428295;
    public static int layoutExtra4 = 2131428396;
    public static int layoutExtra5 = 2131428397;
    public static int layoutExtra6 = 2131428398;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int fragmentVodDetails = 2131624379; // layout/fragment_vod_details
}
