/*
 * Accident dialog whose single button retries playback by calling tryRetry(true) on the view
 * model, the same action as the panel button in AccidentViewBinder. AccidentUtils.createDialog
 * builds it for RetryAction, with the accident title and no message.
 */
package accident.view;

import app.ext.ResourceKt;
import app.format.BasePlaybackControlViewModel;
import app.resources.ids.StringIds;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.DialogInterface;

public class RetryDialog extends BaseAccidentDialog {
    public RetryDialog(Context context, final BasePlaybackControlViewModel model) {
        super(context, ResourceKt.getString(StringIds.accidentTitle), null, model);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(model, "model");
        setButtonTextResListener(-1, StringIds.retry, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                RetryDialog.onRetryClicked(model, dialogInterface, which);
            }
        });
    }

    private static final void onRetryClicked(BasePlaybackControlViewModel model, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(model, "$model");
        model.tryRetry(true);
    }

    public boolean equals(Object other) {
        // Every RetryDialog, including any subclass, equals every other, whatever model it holds.
        return other instanceof RetryDialog;
    }
}
