package attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class Strings {
    public static int empty = 2131952381; // string/empty
    public static int previousPrimary = 2131952382; // string/previous_primary
    public static int previousSecondary = 2131952383; // string/previous_secondary
    public static int previous = 2131952384; // string/previous
    public static int nextPrimary = 2131952385; // string/next_primary
    public static int nextSecondary = 2131952386; // string/next_secondary
    public static int next = 2131952387; // string/next
    public static int favoriteOn = 2131952388; // string/favorite_on
    public static int favoriteOff = 2131952389; // string/favorite_off
    public static int epgEpisodes = 2131952390; // string/epg_episodes
    public static int info = 2131952391; // string/info
    public static int screenSize = 2131952392; // string/screen_size
    public static int audio = 2131952393; // string/audio
    public static int subtitles = 2131952394; // string/subtitles
    public static int video = 2131952395; // string/video
}
