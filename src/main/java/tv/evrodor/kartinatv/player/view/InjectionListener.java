package tv.evrodor.kartinatv.player.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The tap circle's change for one double tap (side 0: back, 1: forward): it grows from the tap's
 * point, on the tap's side.
 */
final class InjectionListener implements Function0<Unit> {
    private final int side;
    private final float x;
    private final float y;
    private final YouTubeOverlay overlay;

    InjectionListener(int side, float x, float y, YouTubeOverlay overlay) {
        this.side = side;
        this.x = x;
        this.y = y;
        this.overlay = overlay;
    }

    @Override
    public Unit invoke() {
        YouTubeOverlay.bindingOf(overlay).circleClipTapView.setTouchPoint(x, y);
        return Unit.INSTANCE;
    }
}
