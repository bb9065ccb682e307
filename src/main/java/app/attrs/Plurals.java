package app.attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class Plurals {
    public static int seasonCount = 2131820545; // plurals/season_count
}
