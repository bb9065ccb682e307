/*
 * Holds view id values as public static ints: a block of fields named after their own value with a
 * few readable names mixed in, then a block of readable names. The fields are not final, so they
 * are not compile-time constants. None can serve as a switch case label, and every reader sees any
 * reassignment. Because each is a plain int, the compiler cannot tell a view id here from a layout
 * or string id in another resources class.
 */
package app.resources;

public abstract class IdResources {
    /**
     * A field named id_ plus a hex suffix holds exactly that suffix; for example id_7f0b01c6 holds
     * 0x7f0b01c6. A later assignment would break that match without any compile error.
     */
    public static int id_7f0b01c6 = 0x7f0b01c6;
    public static int id_7f0b01c7 = 0x7f0b01c7;
    public static int id_7f0b01c8 = 0x7f0b01c8;
    public static int id_7f0b01c9 = 0x7f0b01c9;
    public static int id_7f0b01ca = 0x7f0b01ca;
    public static int id_7f0b01db = 0x7f0b01db;
    public static int id_7f0b01e9 = 0x7f0b01e9;
    /**
     * Readable names sit among the value-named fields here. Their position has no effect, since
     * each field's initialiser is independent of the others.
     */
    public static int playbackHostContainer = 0x7f0b01ee; // id/playback_host_container
    public static int id_7f0b0204 = 0x7f0b0204;
    public static int listItemIcon = 0x7f0b022d; // id/list_item_icon
    public static int vodDetailInfo = 0x7f0b0239; // id/vod_detail_info
    public static int id_7f0b0241 = 0x7f0b0241;
    public static int id_7f0b0245 = 0x7f0b0245;
    public static int id_7f0b0246 = 0x7f0b0246;
    public static int id_7f0b024c = 0x7f0b024c;
    public static int id_7f0b024f = 0x7f0b024f;
    public static int id_7f0b0252 = 0x7f0b0252;
    public static int fullscreen = 0x7f0b0280; // id/fullscreen
    public static int id_7f0b0281 = 0x7f0b0281;
    public static int id_7f0b02b8 = 0x7f0b02b8;
    public static int id_7f0b0313 = 0x7f0b0313;
    public static int tabLayout = 0x7f0b0328; // id/tab_layout
    public static int id_7f0b032a = 0x7f0b032a;
    public static int id_7f0b032b = 0x7f0b032b;
    public static int id_7f0b0330 = 0x7f0b0330;
    public static int id_7f0b0343 = 0x7f0b0343;
    /**
     * From here the value-named fields alternate between two separate value ranges, so source
     * order is not numeric order. Find an id by searching for its value, not by its position.
     */
    public static int id_7f0b008a = 0x7f0b008a;
    public static int id_7f0b0349 = 0x7f0b0349;
    public static int id_7f0b008b = 0x7f0b008b;
    public static int id_7f0b034f = 0x7f0b034f;
    public static int id_7f0b0097 = 0x7f0b0097;
    public static int id_7f0b0350 = 0x7f0b0350;
    public static int id_7f0b00a7 = 0x7f0b00a7;
    public static int vodDetailRoot = 0x7f0b0358; // id/vod_detail_root
    public static int id_7f0b00a8 = 0x7f0b00a8;
    public static int id_7f0b0381 = 0x7f0b0381;
    public static int id_7f0b00a9 = 0x7f0b00a9;
    public static int id_7f0b038a = 0x7f0b038a;
    public static int id_7f0b00bb = 0x7f0b00bb;
    public static int id_7f0b038b = 0x7f0b038b;
    public static int id_7f0b00bd = 0x7f0b00bd;
    public static int id_7f0b038c = 0x7f0b038c;
    public static int id_7f0b00d7 = 0x7f0b00d7;
    public static int id_7f0b03a1 = 0x7f0b03a1;
    public static int id_7f0b00e6 = 0x7f0b00e6;
    public static int epgSpinner = 0x7f0b03a5; // id/epg_spinner
    public static int id_7f0b00e7 = 0x7f0b00e7;
    public static int id_7f0b03c0 = 0x7f0b03c0;
    public static int id_7f0b00e8 = 0x7f0b00e8;
    public static int id_7f0b03cc = 0x7f0b03cc;
    public static int id_7f0b00e9 = 0x7f0b00e9;
    public static int id_7f0b03d4 = 0x7f0b03d4;
    public static int id_7f0b00ea = 0x7f0b00ea;
    public static int id_7f0b03e2 = 0x7f0b03e2;
    public static int id_7f0b00eb = 0x7f0b00eb;
    public static int id_7f0b03f4 = 0x7f0b03f4;
    public static int id_7f0b00ef = 0x7f0b00ef;
    public static int id_7f0b03f6 = 0x7f0b03f6;
    /**
     * epgInfoContainer takes its value from the lower of the two interleaved ranges, unlike the
     * readable names around it.
     */
    public static int epgInfoContainer = 0x7f0b00f3; // id/epg_info_container
    public static int id_7f0b03f7 = 0x7f0b03f7;
    public static int id_7f0b00fa = 0x7f0b00fa;
    public static int listItemTitle = 0x7f0b03fa; // id/list_item_title
    public static int id_7f0b00fb = 0x7f0b00fb;
    public static int id_7f0b041a = 0x7f0b041a;
    public static int id_7f0b00fc = 0x7f0b00fc;
    public static int id_7f0b00fd = 0x7f0b00fd;
    public static int id_7f0b00fe = 0x7f0b00fe;
    public static int id_7f0b013a = 0x7f0b013a;
    public static int id_7f0b0151 = 0x7f0b0151;
    public static int id_7f0b0155 = 0x7f0b0155;
    public static int id_7f0b0184 = 0x7f0b0184;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int loadingView = 0x7f0b0242; // id/loading_view
    /**
     * This block mixes camelCase and snake_case names. Each is kept exactly as declared, so a
     * reference must use the spelling given here.
     */
    public static int parental_code_layout = 0x7f0b0434; // id/parental_code_layout
    public static int infoRowTitle = 0x7f0b0436; // id/info_row_title
    public static int infoRowValue = 0x7f0b0437; // id/info_row_value
    /**
     * stripeView and stripe_view on the next line hold the same value, so either name refers to
     * the same view. Changing one without the other would make them point at different views.
     */
    public static int stripeView = 0x7f0b0438; // id/stripe_view
    public static int stripe_view = 0x7f0b0438; // id/stripe_view
    public static int placeholder = 0x7f0b0439; // id/placeholder
    public static int rootLayout = 0x7f0b043a; // id/root_layout
    /**
     * stripe holds an id distinct from stripeView and stripe_view, despite the similar name.
     */
    public static int stripe = 0x7f0b0447; // id/stripe
    public static int foregroundThumbnail = 0x7f0b0448; // id/foreground_thumbnail
    public static int title = 0x7f0b0449; // id/title
    public static int tabsStripeView = 0x7f0b044b; // id/tabs_stripe_view
    public static int contentStripeView = 0x7f0b044c; // id/content_stripe_view
    public static int drawerLayout = 0x7f0b0456; // id/drawer_layout
    public static int input = 0x7f0b0457; // id/input
    public static int keyboard = 0x7f0b0458; // id/keyboard
    public static int predefinedQueriesStripeOverlay = 0x7f0b0459; // id/predefined_queries_stripe_overlay
    public static int predefinedQueriesStripe = 0x7f0b045a; // id/predefined_queries_stripe
    public static int viewFlipper = 0x7f0b045b; // id/view_flipper
    public static int resultLayout = 0x7f0b045c; // id/result_layout
    public static int resultStripe = 0x7f0b045d; // id/result_stripe
    public static int resultStripeSelectionOverlay = 0x7f0b045e; // id/result_stripe_selection_overlay
    public static int contentView = 0x7f0b0463; // id/content_view
    public static int contentContainer = 0x7f0b0464; // id/content_container
    public static int overlay = 0x7f0b0465; // id/overlay
    public static int loadingIndicator = 0x7f0b0466; // id/loading_indicator
    public static int groups_stripe = 0x7f0b0467; // id/groups_stripe
    public static int filters_stripe = 0x7f0b0468; // id/filters_stripe
    public static int count = 0x7f0b0469; // id/count
    public static int items_stripe_view = 0x7f0b046a; // id/items_stripe_view
    public static int background = 0x7f0b046d; // id/background
    public static int frameUtilsLayout = 0x7f0b0471; // id/frame_utils_layout
    public static int idFocusLayout = 0x7f0b0479; // id/id_focus_layout
    public static int idFragmentContainer = 0x7f0b047a; // id/id_fragment_container
    public static int stripeSelectionOverlay = 0x7f0b047e; // id/stripe_selection_overlay
    public static int details = 0x7f0b047f; // id/details
    public static int servicesContainer = 0x7f0b0480; // id/services_container
    public static int serviceStripeLayout = 0x7f0b0481; // id/service_stripe_layout
    public static int serviceStripe = 0x7f0b0482; // id/service_stripe
    public static int contentStripeLayout = 0x7f0b0483; // id/content_stripe_layout
    public static int contentStripe = 0x7f0b0484; // id/content_stripe
    public static int rootFocusLayout = 0x7f0b0485; // id/root_focus_layout
    public static int servicePlaceholder = 0x7f0b0486; // id/service_placeholder
    public static int contentLoadingPlaceholder = 0x7f0b0487; // id/content_loading_placeholder
    /**
     * profilesHint also exists in StringResources with a different value. This one is the view id;
     * passing the string one where a view id is expected compiles but passes a different number.
     */
    public static int profilesHint = 0x7f0b0488; // id/profiles_hint
    public static int menuView = 0x7f0b048b; // id/menu_view
    /**
     * The id-prefixed names from here through idClear hold consecutive values, each one greater
     * than the last.
     */
    public static int idInputRoot = 0x7f0b04b2; // id/id_input_root
    public static int idPassword = 0x7f0b04b3; // id/id_password
    public static int idConfirmPassword = 0x7f0b04b4; // id/id_confirm_password
    public static int idSubmit = 0x7f0b04b5; // id/id_submit
    public static int idCancel = 0x7f0b04b6; // id/id_cancel
    public static int idKeyboard = 0x7f0b04b7; // id/id_keyboard
    public static int idBackspace = 0x7f0b04b8; // id/id_backspace
    public static int idClear = 0x7f0b04b9; // id/id_clear
    public static int backButton = 0x7f0b04ba; // id/back_button
    public static int flipper = 0x7f0b04bb; // id/flipper
    public static int dynamicContentImageView = 0x7f0b04bc; // id/dynamic_content_image_view
    public static int info_rows = 0x7f0b04c4; // id/info_rows
    /**
     * update also exists in StringResources with a different value. Both compile wherever an int
     * is expected, so the class qualifier alone decides which id a reference gets.
     */
    public static int update = 0x7f0b04c5; // id/update
    public static int update_text = 0x7f0b04c6; // id/update_text
    public static int vodStripeTitle = 0x7f0b04c9; // id/vod_stripe_title
    public static int vodStripeCard = 0x7f0b04ca; // id/vod_stripe_card
    public static int vodStripePoster = 0x7f0b04cb; // id/vod_stripe_poster
    public static int compactItemIcon = 0x7f0b04e6; // id/compact_item_icon
    public static int compactItemLabel = 0x7f0b04e7; // id/compact_item_label
    public static int compactContainer = 0x7f0b04e8; // id/compact_container
    public static int compactIcon = 0x7f0b04e9; // id/compact_icon
    public static int mainCompactLayout = 0x7f0b04ea; // id/main_compact_layout
    public static int bottomCompactLayout = 0x7f0b04eb; // id/bottom_compact_layout
    public static int compactSeparator = 0x7f0b04ec; // id/compact_separator
    public static int guideline = 0x7f0b04ed; // id/guideline
    public static int extendedContainer = 0x7f0b04ee; // id/extended_container
    public static int extendedIcon = 0x7f0b04ef; // id/extended_icon
    public static int mainExtendedLayout = 0x7f0b04f0; // id/main_extended_layout
    public static int bottomExtendedLayout = 0x7f0b04f1; // id/bottom_extended_layout
    public static int extendedSeparator = 0x7f0b04f2; // id/extended_separator
    public static int upperPadRow = 0x7f0b04f3; // id/upper_pad_row
    public static int bottomPadRow = 0x7f0b04f4; // id/bottom_pad_row
    public static int language = 0x7f0b04f5; // id/language
    public static int space = 0x7f0b04f6; // id/space
    public static int backspace = 0x7f0b04f7; // id/backspace
    public static int loginInput = 0x7f0b04f8; // id/login_input
    public static int passwordInput = 0x7f0b04f9; // id/password_input
    public static int loginButton = 0x7f0b04fa; // id/login_button
    public static int keyboardKeys = 0x7f0b04fb; // id/keyboard_keys
    public static int clearButton = 0x7f0b04fc; // id/clear_button
    public static int backspaceButton = 0x7f0b04fd; // id/backspace_button
    public static int subscribeButton = 0x7f0b04fe; // id/subscribe_button
    public static int callCenterButton = 0x7f0b04ff; // id/call_center_button
    public static int formLayout = 0x7f0b0500; // id/form_layout
    public static int keyboardLayout = 0x7f0b0501; // id/keyboard_layout
    public static int spinner = 0x7f0b0502; // id/spinner
    /**
     * shuffle starts after a gap in values following spinner. The fields from here run up to
     * details_container, the highest value in this class.
     */
    public static int shuffle = 0x7f0b050c; // id/shuffle
    public static int support = 0x7f0b050d; // id/support
    public static int fragment_content = 0x7f0b050e; // id/fragment_content
    public static int details_container = 0x7f0b050f; // id/details_container
}
