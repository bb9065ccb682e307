package app.resources.ids;

/**
 * A single static id. It is not final, so it is never inlined.
 */
public abstract class ResIdsQuaternary {
    public static int quaternaryId1 = 2131886084;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int audioPlaybackAnimation = 2131886085; // raw/audio_playback_animation
}
