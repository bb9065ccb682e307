package tv.evrodor.kartinatv.player.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The update step of one of SecondsView's stages (by code): one mark fades in or out with the stage's progress. */
final class FloatAction implements Function1<Float, Unit> {
    private final int code;
    private final SecondsView view;

    FloatAction(int code, SecondsView view) {
        this.code = code;
        this.view = view;
    }

    @Override
    public Unit invoke(Float value) {
        float v = value;
        switch (code) {
            case 1: view.getBinding().firstIcon.setAlpha(v); break;
            case 3: view.getBinding().secondIcon.setAlpha(v); break;
            case 4:
                view.getBinding().firstIcon.setAlpha(1f - v);
                view.getBinding().thirdIcon.setAlpha(v);
                break;
            case 2: view.getBinding().secondIcon.setAlpha(1f - v); break;
            case 0: view.getBinding().thirdIcon.setAlpha(1f - v); break;
            default: break;
        }
        return Unit.INSTANCE;
    }
}
