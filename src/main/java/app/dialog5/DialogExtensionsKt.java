/*
 * Adapts a Kotlin function to a dialog button, so the function receives the clicked button's code.
 */
package app.dialog5;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

public abstract  class DialogExtensionsKt {

    /**
     * whichButton is the button code and textRes is the label's string resource.
     */
    public static final void setOnButtonClick(BaseDialog dialog, int whichButton, int textRes, Function1 callback) {
        Intrinsics.checkNotNullParameter(dialog, "<this>");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Goes through setButton, so the dialog also dismisses after callback returns.
        dialog.setButtonTextResListener(whichButton, textRes, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                callback.invoke(which);
            }
        });
    }

}
