package tv.evrodor.kartinatv.player.holder

/** The shared player's state as the phone screen sets it (closed is player.state.PlayerClosedState). */
sealed class MediaPlayerState {
    /** A new item was handed to the player. */
    class Initialized : MediaPlayerState()
}
