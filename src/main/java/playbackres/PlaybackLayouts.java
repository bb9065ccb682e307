package playbackres;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class PlaybackLayouts {
    public static int view_no_controller = 2131624414; // layout/view_no_controller
}
