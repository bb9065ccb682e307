/*
 * Wraps a call to detachView on the CmsAlertDialog it holds as a no-argument function, which
 * setFactory posts to the UI thread to dismiss the dialog built from the old factory.
 */
package app.dialog4;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;


final class DetachViewAction implements Function0<Unit> {
    private final CmsAlertDialog dialog;

    DetachViewAction(CmsAlertDialog dialog) {
        this.dialog = dialog;
    }

    public final void detachView() {
        dialog.detachView();
    }

    @Override
    public Unit invoke() {
        detachView();
        return Unit.INSTANCE;
    }
}
