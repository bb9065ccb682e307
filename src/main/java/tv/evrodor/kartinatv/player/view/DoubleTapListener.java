package tv.evrodor.kartinatv.player.view;

/** Takes a double tap at a point of the player. */
public interface DoubleTapListener extends KPlayerDoubleTapListener {
    void onDoubleTap(float x, float y);
}
