/*
 * String resource ids held in public static fields. The numbered and Extra groups come first,
 * followed by fields named after their resource, whose trailing comment gives the resource name.
 * The fields are not final, so any code can overwrite an id, and every later lookup through that
 * field uses the new value.
 */
package app.resources2;

public abstract class StringRes {
    /**
     * In this group the values rise with the numeric suffix from string1 to string26. Because the
     * listing is sorted by name as text, string10 appears before string2 although its id is
     * larger.
     */
    public static int string1 = 2131951873;
    public static int string10 = 2131952271;
    public static int string11 = 2131952278;
    public static int string12 = 2131952280;
    public static int string13 = 2131952281;
    public static int string14 = 2131952284;
    public static int string15 = 2131952285;
    public static int string16 = 2131952287;
    public static int string17 = 2131952288;
    public static int string18 = 2131952290;
    public static int string19 = 2131952291;
    public static int string2 = 2131952099;
    public static int string20 = 2131952292;
    public static int string21 = 2131952293;
    public static int string22 = 2131952294;
    public static int string23 = 2131952295;
    public static int string24 = 2131952298;
    public static int string25 = 2131952300;
    public static int string26 = 2131952301;
    public static int string3 = 2131952174;
    public static int string4 = 2131952175;
    public static int string5 = 2131952238;
    public static int string6 = 2131952239;
    public static int string7 = 2131952240;
    public static int string8 = 2131952256;
    public static int string9 = 2131952257;
    /**
     * The Extra fields continue the rising sequence above string26, from stringExtra1 through
     * stringExtra12.
     */
    public static int stringExtra1 = 2131952302;
    public static int stringExtra10 = 2131952324;
    public static int stringExtra11 = 2131952325;
    public static int stringExtra12 = 2131952326;
    public static int stringExtra2 = 2131952303;
    public static int stringExtra3 = 2131952317;
    public static int stringExtra4 = 2131952318;
    public static int stringExtra5 = 2131952319;
    public static int stringExtra6 = 2131952320;
    public static int stringExtra7 = 2131952321;
    public static int stringExtra8 = 2131952322;
    public static int stringExtra9 = 2131952323;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int loading = 2131952101; // string/loading
    public static int playback_unavailable = 2131952357; // string/playback_unavailable
    public static int relatedStripeTitle = 2131952401; // string/related_stripe_title
    public static int loadErrorWithCode = 2131952402; // string/load_error_with_code
    public static int loadError = 2131952403; // string/load_error
    public static int nextEpisodeUnavailable = 2131952420; // string/next_episode_unavailable
    public static int previousEpisodeUnavailable = 2131952421; // string/previous_episode_unavailable
    public static int loadMore = 2131952422; // string/load_more
    public static int dialogMessage = 2131952426; // string/dialog_message
    public static int positiveButton = 2131952427; // string/positive_button
    public static int actionContinue = 2131952498; // string/action_continue
    public static int actionFavoritesOn = 2131952499; // string/action_favorites_on
    public static int actionFavoritesOff = 2131952500; // string/action_favorites_off
    public static int actionStartOver = 2131952501; // string/action_start_over
    /**
     * The snake_case fields from here down hold different ids from camelCase fields with similar
     * names above, such as start_over and actionStartOver or play and actionContinue, so they
     * cannot be swapped for one another.
     */
    public static int start_over = 2131952523; // string/start_over
    public static int play = 2131952524; // string/play
    public static int play_trailer = 2131952525; // string/play_trailer
    public static int show = 2131952526; // string/show
    public static int related = 2131952527; // string/related
    public static int favorites_add = 2131952528; // string/favorites_add
    public static int favorites_remove = 2131952529; // string/favorites_remove
    /**
     * The short and full episode labels are separate strings with their own ids.
     */
    public static int episode_label_short = 2131952530; // string/episode_label_short
    public static int episode_label = 2131952531; // string/episode_label
    public static int continue_watching = 2131952532; // string/continue_watching
    public static int play_episode = 2131952533; // string/play_episode
    public static int available_from = 2131952534; // string/available_from
}
