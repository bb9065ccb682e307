package app.resources.ids;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class LayoutIds {
    public static int epgDialog = 2131624411; // layout/epg_dialog
    public static int accidentDialog = 2131624412; // layout/accident_dialog
}
