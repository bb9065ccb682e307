package app.dialog4;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Invoking this dismisses the dialog of the CmsAlertDialog passed to the constructor.
 */
final class DetachViewAction extends FunctionReferenceImpl implements Function0<Unit> {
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
