package app.attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class LayoutIds {
    public static int attributeStyle = 2130970036; // attr/attribute_style
    public static int checkboxItem = 2131624353; // layout/checkbox_item
    public static int iconItem = 2131624354; // layout/icon_item
    public static int labelItem = 2131624355; // layout/label_item
    public static int imageItem = 2131624356; // layout/image_item
    public static int stripe_dialog = 2131624358; // layout/stripe_dialog
    public static int richLayout = 2131624365; // layout/rich_layout
    public static int bannerLayout = 2131624366; // layout/banner_layout
    public static int actionLayout = 2131624367; // layout/action_layout
    public static int imageLayout = 2131624368; // layout/image_layout
    public static int dateStripeItem = 2131624371; // layout/date_stripe_item
    public static int assetInfo = 2131624372; // layout/asset_info
    public static int posterCard = 2131624373; // layout/poster_card
    public static int emptyStripeItem = 2131624374; // layout/empty_stripe_item
    public static int textStripeItem = 2131624375; // layout/text_stripe_item
    public static int imageStripeItem = 2131624376; // layout/image_stripe_item
    public static int richCard = 2131624381; // layout/rich_card
    public static int streamCard = 2131624382; // layout/stream_card
    public static int epgEpisodeItem = 2131624387; // layout/epg_episode_item
    public static int epgItem = 2131624388; // layout/epg_item
    public static int epgProgramItem = 2131624389; // layout/epg_program_item
    public static int stripeSelectableText = 2131624394; // layout/stripe_selectable_text
    public static int stripeText = 2131624395; // layout/stripe_text
    public static int stripeCheckBox = 2131624396; // layout/stripe_check_box
    public static int stripeImage = 2131624397; // layout/stripe_image
    public static int stripeItem = 2131624406; // layout/stripe_item
    public static int epg_category_item = 2131624410; // layout/epg_category_item
    public static int vodExtras = 2131624416; // layout/vod_extras
    public static int vodProgress = 2131624417; // layout/vod_progress
    public static int compactMovie = 2131624418; // layout/compact_movie
    public static int movie = 2131624419; // layout/movie
    public static int extrasExtended = 2131624420; // layout/extras_extended
    public static int extrasShort = 2131624421; // layout/extras_short
    public static int series = 2131624422; // layout/series
    public static int epgDetails = 2131624423; // layout/epg_details
    public static int epgChannelDetails = 2131624424; // layout/epg_channel_details
    public static int textRow = 2131624433; // layout/text_row
    public static int DEFAULT_STYLE = 2132018473; // style/default_style
    public static int stripeTitle = 2132018479; // style/stripe_title
}
