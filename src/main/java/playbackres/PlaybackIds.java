package playbackres;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class PlaybackIds {
    public static int close_button = 2131427703; // id/close_button
}
