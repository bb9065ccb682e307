/*
 * Turns a dialog into an RxJava Completable. Each subscription to showDialog builds and shows a
 * new dialog. Both the positive button (through DialogCancelAction) and cancelling the dialog
 * complete the same emitter. Disposing dismisses the dialog. Neither path signals an error, so
 * subscribers cannot tell confirm from cancel.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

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
    private static final void subscribeDialog(Context context, CompletableEmitter emitter) {
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(emitter, "e");
        Dialog dialog = INSTANCE.buildDialog(context, new DialogCancelAction(emitter));
        // Cancelling completes instead of erroring, just as confirming does.
        dialog.setOnCancelListener(dialogInterface -> onDialogCancel(emitter, dialogInterface));
        dialog.show();
        // RxJava runs this cancellable on disposal and after onComplete, so the dialog is
        // dismissed whenever the subscription ends.
        emitter.setCancellable(() -> dismissDialog(dialog));
    }

    private static final void onDialogCancel(CompletableEmitter emitter, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(emitter, "$e");
        emitter.onComplete();
    }

    private static final void dismissDialog(Dialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.dismiss();
    }

    /**
     * Builds the dialog without showing it: a centered message and a single positive button whose
     * click invokes callback. It adds no cancel handling of its own.
     */
    public final Dialog buildDialog(Context context, Function0 callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        IconDialog dialog = new IconDialog(context);
        dialog.setMessageRes(StringRes.dialogMessage);
        dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(StringRes.positiveButton), (dialogInterface, which) -> onConfirmClick(callback, dialogInterface, which));
        return dialog;
    }

    private static final void onConfirmClick(Function0 callback, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(callback, "$callback");
        callback.invoke();
    }

    /**
     * Cold, so nothing is shown until subscription. subscribeOn with AppSchedulers.getImmediate
     * sets the thread on which subscribeDialog builds and shows the dialog.
     */
    public final Completable showDialog(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Completable completable = Completable.create(emitter -> subscribeDialog(context, emitter)).subscribeOn(AppSchedulers.getImmediate());
        Intrinsics.checkNotNullExpressionValue(completable, "subscribeOn(...)");
        return completable;
    }

    private DialogHelper() {
    }
}
