package app.attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class Strings {
    public static int actionPrevious = 2131952370; // string/action_previous
    public static int actionPreviousFallback = 2131952371; // string/action_previous_fallback
    public static int actionNext = 2131952372; // string/action_next
    public static int actionEpisodes = 2131952373; // string/action_episodes
    public static int infoLabel = 2131952478; // string/info_label
    public static int episodeTitle = 2131952479; // string/episode_title
    public static int seasonEpisode = 2131952480; // string/season_episode
    public static int ageRatingLabel = 2131952481; // string/age_rating_label
    public static int seasonTitle = 2131952482; // string/season_title
    public static int hours = 2131952483; // string/hours
    public static int minutes = 2131952484; // string/minutes
}
