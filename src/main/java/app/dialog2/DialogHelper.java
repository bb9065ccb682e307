package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import app.dialog5.IconDialog;
import app.resources2.StringRes;

import handler.scheduler.AppSchedulers;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DialogHelper {
    public static final DialogHelper INSTANCE = new DialogHelper();

    // Shows the dialog and completes the emitter on confirm or cancel; disposing dismisses it.
    private static final void subscribeDialog(Context context, CompletableEmitter e) {
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(e, "e");
        // Confirming runs DialogCancelAction, which completes the emitter, so confirm and cancel
        // end the Completable the same way, never with an error.
        Dialog dialog = INSTANCE.buildDialog(context, new DialogCancelAction(e));
        dialog.setOnCancelListener(dialogInterface -> onDialogCancel(e, dialogInterface));
        dialog.show();
        // Disposing the subscription dismisses the dialog.
        e.setCancellable(() -> dismissDialog(dialog));
    }

    /**
     * Cancelling counts as a normal completion, not an error.
     */
    private static final void onDialogCancel(CompletableEmitter completableEmitter, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(completableEmitter, "$e");
        completableEmitter.onComplete();
    }

    private static final void dismissDialog(Dialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.dismiss();
    }

    /**
     * Builds the dialog without showing it; callback runs only when the button set below is
     * clicked.
     */
    public final Dialog buildDialog(Context context, Function0 callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        IconDialog dialog = new IconDialog(context);
        dialog.setMessageRes(StringRes.dialogMessage);
        dialog.setMessageGravity(1);
        dialog.setButton(-1, context.getString(StringRes.positiveButton), (dialogInterface, i) -> onConfirmClick(callback, dialogInterface, i));
        return dialog;
    }

    private static final void onConfirmClick(Function0 function0, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(function0, "$callback");
        function0.invoke();
    }

    public final Completable showDialog(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Built per subscription: each subscriber gets its own dialog, created when it subscribes
        // on AppSchedulers.getImmediate().
        Completable completable = Completable.create(emitter -> subscribeDialog(context, emitter)).subscribeOn(AppSchedulers.getImmediate());
        Intrinsics.checkNotNullExpressionValue(completable, "subscribeOn(...)");
        return completable;
    }

    private DialogHelper() {
    }
}
