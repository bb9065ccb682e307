/*
 * Holds numeric ids as public static ints, in two groups: numbered fields, and named fields whose
 * trailing comments give a resource name. None is final, so any assignment elsewhere changes the
 * value every reader sees, and nothing here checks that two fields differ. The named group mixes
 * view ids with one layout entry.
 */
package app.ids;

public abstract class LayoutIds {
    /**
     * The numbered fields and the three Extra fields carry no resource name here; only their
     * values, which rise down the list, are visible.
     */
    public static int layoutId01 = 2131427466;

    public static int layoutId02 = 2131427499;

    public static int layoutId03 = 2131427500;

    public static int layoutId04 = 2131427501;

    public static int layoutId05 = 2131427505;

    public static int layoutId06 = 2131427542;

    public static int layoutId07 = 2131427543;

    public static int layoutId08 = 2131427548;

    public static int layoutId09 = 2131427549;

    public static int layoutId10 = 2131427550;

    public static int layoutId11 = 2131427552;

    public static int layoutId12 = 2131427571;

    public static int layoutId13 = 2131427621;

    public static int layoutId14 = 2131427642;

    public static int layoutId15 = 2131427885;

    public static int layoutId16 = 2131427910;

    public static int layoutId17 = 2131428026;

    public static int layoutId18 = 2131428115;

    public static int layoutId19 = 2131428136;

    public static int layoutId20 = 2131428141;

    public static int layoutId21 = 2131428142;

    public static int layoutId22 = 2131428149;

    public static int layoutId23 = 2131428164;

    public static int layoutId24 = 2131428165;

    public static int layoutId25 = 2131428166;

    public static int layoutId26 = 2131428167;

    public static int layoutIdExtraA = 2131428184;

    public static int layoutIdExtraB = 2131428300;

    public static int layoutIdExtraC = 2131428346;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int navRoot = 2131428405; // id/nav_root
    public static int icon = 2131428412; // id/icon
    public static int message = 2131428422; // id/message
    public static int title = 2131428425; // id/title
    public static int buttonNeutral = 2131428541; // id/button_neutral
    public static int buttonNegative = 2131428542; // id/button_negative
    public static int buttonPositive = 2131428543; // id/button_positive
    public static int dialogLayout = 2131428544; // id/dialog_layout
    public static int content = 2131428545; // id/content
    public static int buttons = 2131428546; // id/buttons
    public static int dialogMessage = 2131428547; // id/dialog_message
    public static int dateText = 2131428616; // id/date_text
    public static int hourText = 2131428617; // id/hour_text
    public static int minuteText = 2131428618; // id/minute_text
    public static int amPmText = 2131428619; // id/am_pm_text
    /**
     * The only layout entry in this class; its value sits next to dateClock in StyleIds, one above
     * it, rather than with the id entries listed above.
     */
    public static int spinnerView = 2131624432; // layout/spinner_view
}
