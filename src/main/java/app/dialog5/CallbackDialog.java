/*
 * Pairs a BaseDialog, inflated from the callbackDialog layout, with a KeyboardInputController
 * built on its root view; each string the controller reports is passed straight to the listener
 * given to the constructor.
 */
package app.dialog5;

import app.ids.StyleIds;
import app.keyboard.KeyboardInputController;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public abstract class CallbackDialog extends BaseDialog {
    private final KeyboardInputController presenter;

    public CallbackDialog(Context context, Function1 listener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.presenter = new KeyboardInputController(getRootView(), new Function1() {
            @Override
            public final Object invoke(Object value) {
                String text = (String) value;
                Intrinsics.checkNotNullParameter(text, "it");
                listener.invoke(text);
                // Returning Unit satisfies the Function1 contract; the listener's own result is
                // discarded.
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return StyleIds.callbackDialog;
    }
}
