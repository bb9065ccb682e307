package app.resources.ids;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class DrawableIds {
    public static int epgDialogBackground = 2131231542; // drawable/epg_dialog_background
}
