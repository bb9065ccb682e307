package tv.evrodor.kartinatv.main.ui.controller;

import tv.evrodor.kartinatv.player.view.YouTubeOverlay;

/** Told when the double-tap seek overlay shows (the player's controls give way to it). */
public interface ControlsController extends YouTubeOverlay.VisibilityListener {
    void onOverlayShown();
}
