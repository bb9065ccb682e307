package tv.evrodor.kartinatv.player.resolver;

import tv.evrodor.kartinatv.base.dto.playback.PlaybackHolder;

/**
 * Plays one kind of item in the shared player and answers the controls for it: the positions it
 * shows, which controls it allows, and what happens on a seek, a pause and the end of playback.
 */
public interface VideoResolver<T extends PlaybackHolder> {
    /** The position shown for the player's content position. */
    long mapPosition(long position);

    long mapDuration(long duration);

    /** Where the player seeks for a requested position; null: no seek. */
    Long resolveSeek(long positionMs, long position, long duration, boolean fromUser);

    /** Whether the player's media must be dropped (and loaded again) for this play/pause change. */
    boolean shouldReload(boolean playWhenReady);

    void savePosition(long position);

    void saveProgress(long position, long duration);

    void onPlayStateChanged(long position, boolean playWhenReady);

    /** Stops this resolver's playback; closed: the player was closed. */
    void release(boolean closed);

    boolean canSeek();

    boolean canPause();

    boolean canRewind();

    boolean hasNext();

    void playNext();

    void applyAspectMode(int mode);

    String title();

    String subtitle();

    // What the phone player's controls also ask (TouchUIDelegate); no item here has a favourite
    // mark, a previous or next label, a scrolled info list or a seek past its end in the player.
    default boolean getFavVisibility() {
        return false;
    }

    default boolean getSeekOutOfBoundsAvailable() {
        return false;
    }

    default String getPrevLabel() {
        return "";
    }

    default String getNextLabel() {
        return "";
    }

    default boolean getPrevVisibility() {
        return false;
    }

    default void resetScroll(boolean animate) {
    }
}
