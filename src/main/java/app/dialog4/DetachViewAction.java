package app.dialog4;

import Bb.Unit;

import Ob.Function0;

import Pb.r_2;

/**
 * Invoking this dismisses the dialog of the CmsAlertDialog passed to the constructor.
 */
final class DetachViewAction extends r_2 implements Function0<Unit> {
    DetachViewAction(Object obj) {
        super(0, obj, CmsAlertDialog.class, "detachView", "detachView()V", 0);
    }

    public final void detachView() {
        ((CmsAlertDialog) this.d).hideDialog();
    }

    @Override
    public Unit invoke() {
        detachView();
        return Unit.INSTANCE;
    }
}
