package app.res.ids3;

/**
 * Holds string ids as non-final static fields, so their reads are never inlined.
 */
public abstract class StringIds {
    public static int errorMessage = 2131624019;

    public static int retryLabel = 2131624020;

    public static int cancelLabel = 2131624021;

    public static int okLabel = 2131624022;

    public static int loadingLabel = 2131624023;

    public static int emptyLabel = 2131624024;

    public static int channelLabel = 2131624025;

    public static int programLabel = 2131624026;

    public static int playLabel = 2131624313;

    public static int settingsLabel = 2131624323;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int fragmentEpgEpisodes = 2131624393; // layout/fragment_epg_episodes
}
