package app.attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class StringIds {
    public static int contentUnavailable = 2131952415; // string/content_unavailable
    public static int trailers = 2131952417; // string/trailers
    public static int episodeRange = 2131952418; // string/episode_range
    public static int episodeCount = 2131952419; // string/episode_count
    public static int pgRatingFormat = 2131952428; // string/pg_rating_format
    public static int radioDescription = 2131952429; // string/radio_description
    public static int pgRating = 2131952430; // string/pg_rating
    public static int hiddenProgram = 2131952431; // string/hidden_program
    public static int channelTitle = 2131952432; // string/channel_title
    public static int channelTitleWithId = 2131952433; // string/channel_title_with_id
    public static int liveSubtitle = 2131952436; // string/live_subtitle
    public static int liveTitle = 2131952437; // string/live_title
    public static int recordTitle = 2131952443; // string/record_title
    public static int recordSubtitle = 2131952444; // string/record_subtitle
    public static int favoriteSubtitle = 2131952445; // string/favorite_subtitle
    public static int addToFavorites = 2131952446; // string/add_to_favorites
    public static int removeFromFavorites = 2131952447; // string/remove_from_favorites
    public static int radio = 2131952448; // string/radio
    public static int position_format = 2131952505; // string/position_format
}
