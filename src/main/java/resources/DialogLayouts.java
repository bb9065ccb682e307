package resources;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class DialogLayouts {
    public static int trackDialogLayout = 2131624384; // layout/track_dialog_layout
}
