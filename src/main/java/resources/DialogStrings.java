package resources;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class DialogStrings {
    public static int audioTrackTitle = 2131952423; // string/audio_track_title
    public static int audioTrackLabel = 2131952424; // string/audio_track_label
    public static int subtitleTrackTitle = 2131952425; // string/subtitle_track_title
}
