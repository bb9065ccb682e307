package tv.evrodor.kartinatv.player.control;

import com.google.android.exoplayer2.SimpleExoPlayer;

/** What the TV player's controls ask of the screen that hosts the player, and hand to it. */
public interface ControlDispatcher {
    boolean isSeekEnabled(SimpleExoPlayer player);

    boolean isPauseEnabled(SimpleExoPlayer player);

    boolean isRewindEnabled(SimpleExoPlayer player);

    boolean isNextEnabled(SimpleExoPlayer player);

    boolean isLive(SimpleExoPlayer player);

    String getTitle(SimpleExoPlayer player);

    String getSubtitle(SimpleExoPlayer player);

    long getDuration(SimpleExoPlayer player);

    long getPosition(SimpleExoPlayer player);

    /** Returns whether the call was handled. */
    boolean onPlayPause(SimpleExoPlayer player, boolean playWhenReady);

    void onSeek(SimpleExoPlayer player, long positionMs, boolean fromUser);

    void onScrubbing(SimpleExoPlayer player, boolean active);

    void onRewind(SimpleExoPlayer player);

    void onFastForward(SimpleExoPlayer player);

    void onNext(SimpleExoPlayer player);

    void onAspectModeClick(SimpleExoPlayer player);

    void onPictureInPicture(SimpleExoPlayer player);

    void onMinimize(SimpleExoPlayer player, boolean fromUser);
}
