package app.attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class DimensionIds {
    public static int thumbnailSize = 2131166453; // dimen/thumbnail_size
    public static int padding = 2131166454; // dimen/padding
}
