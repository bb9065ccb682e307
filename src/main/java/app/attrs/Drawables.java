package app.attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class Drawables {
    public static int iconNext = 2131231191; // drawable/icon_next
    public static int iconPrevious = 2131231197; // drawable/icon_previous
    public static int iconEpisodes = 2131231505; // drawable/icon_episodes
    public static int indicator = 2131231537; // drawable/indicator
}
