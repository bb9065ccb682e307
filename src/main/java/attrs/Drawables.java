package attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class Drawables {
    public static int empty = 2131231506; // drawable/empty
    public static int previous = 2131231507; // drawable/previous
    public static int next = 2131231508; // drawable/next
    public static int favoriteOn = 2131231509; // drawable/favorite_on
    public static int favoriteOff = 2131231510; // drawable/favorite_off
    public static int epgEpisodes = 2131231511; // drawable/epg_episodes
    public static int info = 2131231512; // drawable/info
    public static int screenSize = 2131231513; // drawable/screen_size
    public static int audio = 2131231514; // drawable/audio
    public static int subtitlesOn = 2131231515; // drawable/subtitles_on
    public static int subtitlesOff = 2131231516; // drawable/subtitles_off
    public static int video = 2131231517; // drawable/video
}
