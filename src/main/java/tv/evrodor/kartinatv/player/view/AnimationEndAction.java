package tv.evrodor.kartinatv.player.view;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** When the tap circle's animation ends, the overlay's double tap is over: the counter resets and hides. */
final class AnimationEndAction implements Function0<Unit> {
    private final YouTubeOverlay overlay;

    AnimationEndAction(YouTubeOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public Unit invoke() {
        SecondsView seconds = YouTubeOverlay.bindingOf(overlay).secondsView;
        seconds.setVisibility(View.INVISIBLE);
        seconds.setSeconds(0);
        seconds.resetAnimators();
        YouTubeOverlay.PerformListener listener = YouTubeOverlay.performListenerOf(overlay);
        if (listener != null) listener.onAnimationEnd();
        return Unit.INSTANCE;
    }
}
