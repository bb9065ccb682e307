package tv.evrodor.kartinatv.player.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A start or end step of SecondsView's five animation stages (by code; see the stages in
 * SecondsView). The three marks light one after another, then go out one after another; each
 * stage's end starts the next while the view shows on screen, and the fifth starts the first again.
 */
final class Action implements Function0<Unit> {
    private final int code;
    private final SecondsView view;

    Action(int code, SecondsView view) {
        this.code = code;
        this.view = view;
    }

    @Override
    public Unit invoke() {
        switch (code) {
            case 2: marks(0f, 0f, 0f); break;          // first stage: all out
            case 6: marks(1f, 0f, 0f); break;          // second stage
            case 8: marks(1f, 1f, 0f); break;          // third stage
            case 4: marks(0f, 1f, 1f); break;          // fourth stage
            case 0: marks(0f, 0f, 1f); break;          // fifth stage
            case 3: next(SecondsView.secondaryAnimatorOf(view)); break;
            case 7: next(SecondsView.tertiaryAnimatorOf(view)); break;
            case 9: next(SecondsView.fourthAnimatorOf(view)); break;
            case 5: next(SecondsView.fifthAnimatorOf(view)); break;
            case 1: next(SecondsView.primaryAnimatorOf(view)); break;
            default: break;
        }
        return Unit.INSTANCE;
    }

    private void marks(float first, float second, float third) {
        view.getBinding().firstIcon.setAlpha(first);
        view.getBinding().secondIcon.setAlpha(second);
        view.getBinding().thirdIcon.setAlpha(third);
    }

    private void next(android.animation.ValueAnimator stage) {
        if (view.isShown()) stage.start();
    }
}
