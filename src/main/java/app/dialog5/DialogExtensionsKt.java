package app.dialog5;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

public abstract  class DialogExtensionsKt {

    /**
     * i is the button code and i2 is the label's string resource.
     */
    public static final void setOnButtonClick(BaseDialog baseDialog, int i, int i2, Function1 function1) {
        Intrinsics.checkNotNullParameter(baseDialog, "<this>");
        Intrinsics.checkNotNullParameter(function1, "callback");
        baseDialog.setButtonTextResListener(i, i2, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                // Receives the button code. The dialog is then dismissed, because BaseDialog's
                // setButton always passes true.
                function1.invoke(i);
            }
        });
    }

}
