package app.res;

/**
 * Layout resource ids. Each name is its value in hex: res7f0b01be is 2131427774.
 */
public abstract class LayoutIds {
    public static int res7f0b01be = 2131427774;
    public static int res7f0b01c2 = 2131427778;
    public static int res7f0b01c4 = 2131427780;
    public static int res7f0b02ba = 2131428026;
    public static int quality = 2131428085; // id/quality
    public static int res7f0b0433 = 2131428403;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int message = 2131428422; // id/message
    public static int okButton = 2131428529; // id/ok_button
    public static int viewAccount = 2131624364; // layout/view_account
}
