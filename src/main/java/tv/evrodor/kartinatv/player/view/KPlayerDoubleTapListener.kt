package tv.evrodor.kartinatv.player.view

/** A view that DoubleTapPlayerView hands its double taps to (found by id beside or in the player). */
interface KPlayerDoubleTapListener
