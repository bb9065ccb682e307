package app.attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class ViewIds {
    public static int progress = 2131428129; // id/progress
    public static int checkbox = 2131428411; // id/checkbox
    public static int icon = 2131428412; // id/icon
    public static int toggle = 2131428417; // id/toggle
    public static int image = 2131428418; // id/image
    public static int message = 2131428422; // id/message
    public static int stripe = 2131428423; // id/stripe
    public static int title = 2131428425; // id/title
    public static int description = 2131428426; // id/description
    public static int container = 2131428450; // id/container
    public static int contentView = 2131428451; // id/content_view
    public static int day = 2131428459; // id/day
    public static int weekday = 2131428460; // id/weekday
    public static int background = 2131428461; // id/background
    public static int poster = 2131428462; // id/poster
    public static int subtitle = 2131428463; // id/subtitle
    public static int attributes = 2131428464; // id/attributes
    public static int dayText = 2131428466; // id/day_text
    public static int weekdayText = 2131428467; // id/weekday_text
    public static int textItemTitle = 2131428468; // id/text_item_title
    public static int textItemIcon = 2131428469; // id/text_item_icon
    public static int textItemBackground = 2131428470; // id/text_item_background
    public static int imageItemTitle = 2131428471; // id/image_item_title
    public static int imageItemIcon = 2131428472; // id/image_item_icon
    public static int details = 2131428479; // id/details
    public static int watchedBadge = 2131428489; // id/watched_badge
    public static int duration = 2131428490; // id/duration
    public static int epgNameView = 2131428492; // id/epg_name_view
    public static int epgDescriptionView = 2131428493; // id/epg_description_view
    public static int epgThumbnailView = 2131428494; // id/epg_thumbnail_view
    public static int epgThumbnailForegroundView = 2131428495; // id/epg_thumbnail_foreground_view
    public static int epgHeaderView = 2131428496; // id/epg_header_view
    public static int epgCategoriesView = 2131428497; // id/epg_categories_view
    public static int epgGenresView = 2131428498; // id/epg_genres_view
    public static int epgPgRatingView = 2131428499; // id/epg_pg_rating_view
    public static int epgIndicatorView = 2131428500; // id/epg_indicator_view
    public static int epgInfoLayout = 2131428501; // id/epg_info_layout
    public static int epgViewedHintView = 2131428502; // id/epg_viewed_hint_view
    public static int epgProgressView = 2131428503; // id/epg_progress_view
    public static int highlightView = 2131428504; // id/highlight_view
    public static int backgroundView = 2131428505; // id/background_view
    public static int epgName = 2131428506; // id/epg_name
    public static int epgThumbnail = 2131428507; // id/epg_thumbnail
    public static int epgTimeRange = 2131428508; // id/epg_time_range
    public static int epgCategories = 2131428509; // id/epg_categories
    public static int epgPgRating = 2131428510; // id/epg_pg_rating
    public static int liveIndicator = 2131428511; // id/live_indicator
    public static int epgProgress = 2131428512; // id/epg_progress
    public static int channelTitle = 2131428513; // id/channel_title
    public static int channelThumbnail = 2131428514; // id/channel_thumbnail
    public static int selection = 2131428515; // id/selection
    public static int primaryView = 2131428526; // id/primary_view
    public static int checkBox = 2131428528; // id/check_box
    public static int indicatorId = 2131428551; // id/indicator_id
    public static int containerId = 2131428552; // id/container_id
    public static int protected_icon = 2131428556; // id/protected_icon
    public static int selectable = 2131428557; // id/selectable
    public static int progressBar = 2131428577; // id/progress_bar
    public static int logo = 2131428578; // id/logo
    public static int channelName = 2131428579; // id/channel_name
    public static int timeProgress = 2131428580; // id/time_progress
    public static int ratings = 2131428581; // id/ratings
}
