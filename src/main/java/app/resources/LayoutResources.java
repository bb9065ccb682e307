/*
 * Holds layout resource ids as public static, non-final ints: value-named fields first, then
 * readable names. Because they are plain mutable ints, none can be a switch label. The compiler
 * accepts any of them, or an id from another resources class, wherever an int layout id is
 * expected.
 */
package app.resources;

public abstract class LayoutResources {

    /**
     * Each value-named field holds the number its name spells; for example layout_7f0e011d holds
     * 0x7f0e011d.
     */
    public static int layout_7f0e011d = 0x7f0e011d;
    public static int layout_7f0e018a = 0x7f0e018a;
    public static int layout_7f0e0194 = 0x7f0e0194;
    public static int layout_7f0e019b = 0x7f0e019b;
    public static int layout_7f0e019c = 0x7f0e019c;

    /**
     * This second group restarts at lower values than the group above, so source order does not
     * follow value order.
     */
    public static int layout_7f0e002e = 0x7f0e002e;
    public static int layout_7f0e004b = 0x7f0e004b;
    public static int layout_7f0e004c = 0x7f0e004c;
    public static int layout_7f0e004d = 0x7f0e004d;
    public static int layout_7f0e0063 = 0x7f0e0063;
    public static int layout_7f0e0064 = 0x7f0e0064;
    public static int layout_7f0e0065 = 0x7f0e0065;
    public static int layout_7f0e0066 = 0x7f0e0066;
    public static int layout_7f0e0067 = 0x7f0e0067;
    public static int layout_7f0e0068 = 0x7f0e0068;
    public static int layout_7f0e0069 = 0x7f0e0069;
    public static int layout_7f0e006a = 0x7f0e006a;
    public static int layout_7f0e006b = 0x7f0e006b;
    public static int layout_7f0e006c = 0x7f0e006c;
    public static int layout_7f0e006d = 0x7f0e006d;
    public static int layout_7f0e006e = 0x7f0e006e;
    public static int layout_7f0e006f = 0x7f0e006f;
    public static int layout_7f0e0070 = 0x7f0e0070;
    public static int layout_7f0e0071 = 0x7f0e0071;
    public static int layout_7f0e0072 = 0x7f0e0072;
    public static int layout_7f0e0073 = 0x7f0e0073;
    public static int layout_7f0e007a = 0x7f0e007a;
    public static int layout_7f0e0117 = 0x7f0e0117;
    public static int layout_7f0e0119 = 0x7f0e0119;
    public static int layout_7f0e011a = 0x7f0e011a;
    public static int layout_7f0e011b = 0x7f0e011b;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int fragment_parental_code = 0x7f0e019d; // layout/fragment_parental_code
    /**
     * The readable names mix camelCase and snake_case, and references must match the declared
     * spelling exactly.
     */
    public static int infoRow = 0x7f0e019f; // layout/info_row
    public static int fragmentBitrate = 0x7f0e01a0; // layout/fragment_bitrate
    /**
     * fragment_stripe and fragmentStripe are two names for one value. Keep them equal if either
     * one changes.
     */
    public static int fragment_stripe = 0x7f0e01a5; // layout/fragment_stripe
    public static int fragmentStripe = 0x7f0e01a5; // layout/fragment_stripe
    public static int vodServiceCard = 0x7f0e01a7; // layout/vod_service_card
    public static int detailsDescription = 0x7f0e01a8; // layout/details_description
    /**
     * fragment_parental_control and fragmentParentalControl look like two spellings of one name
     * but hold different values, 0x7f0e01a9 and 0x7f0e01f3. Switching from one to the other
     * selects a different layout.
     */
    public static int fragment_parental_control = 0x7f0e01a9; // layout/fragment_parental_control
    /**
     * This value is the highest in the class. It breaks the ascending order that the other
     * readable names follow.
     */
    public static int fragmentParentalControl = 0x7f0e01f3; // layout/fragment_parental_limits
    public static int searchFragment = 0x7f0e01ab; // layout/search_fragment
    public static int fragmentEpgChannel = 0x7f0e01b1; // layout/fragment_epg_channel
    public static int fragment_browse = 0x7f0e01b2; // layout/fragment_browse
    public static int layoutEpgLauncher = 0x7f0e01b9; // layout/layout_epg_launcher
    public static int vodHomeFragment = 0x7f0e01bc; // layout/vod_home_fragment
    public static int mainMenuFragment = 0x7f0e01bf; // layout/main_menu_fragment
    public static int detailsLayout = 0x7f0e01c1; // layout/details_layout
    public static int layoutPassword = 0x7f0e01cf; // layout/layout_password
    public static int releaseNotesFragment = 0x7f0e01d0; // layout/release_notes_fragment
    public static int dialog_fragment_update = 0x7f0e01d5; // layout/dialog_fragment_update
    public static int profileDialog = 0x7f0e01d8; // layout/profile_dialog
    public static int vodStripeItem = 0x7f0e01d9; // layout/vod_stripe_item
    public static int menuDrawer = 0x7f0e01e9; // layout/menu_drawer
    public static int compactItem = 0x7f0e01ea; // layout/compact_item
    public static int extendedItem = 0x7f0e01eb; // layout/extended_item
    public static int keyboardView = 0x7f0e01ec; // layout/keyboard_view
    public static int fragmentAuth = 0x7f0e01ed; // layout/fragment_auth
    public static int fragment_subscription = 0x7f0e01f2; // layout/fragment_subscription
}
