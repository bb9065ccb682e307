/*
 * Accident dialog whose single button leaves playback: pressing Close asks the view model to
 * handle a back press. AccidentUtils.createDialog builds it for CloseAction, with the accident
 * title and no message.
 */
package accident.view;

import app.ext.ResourceKt;
import app.format.BasePlaybackControlViewModel;
import app.resources.ids.StringIds;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.DialogInterface;

public final class CloseDialog extends BaseAccidentDialog {
    public CloseDialog(Context context, final BasePlaybackControlViewModel model) {
        super(context, ResourceKt.getString(StringIds.accidentTitle), null, model);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(model, "model");
        setButtonTextResListener(-1, StringIds.close, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                CloseDialog.onCloseClicked(model, dialogInterface, which);
            }
        });
    }

    private static final void onCloseClicked(BasePlaybackControlViewModel model, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(model, "$model");
        // Routes the close button through the model's back handling rather than dismissing the
        // dialog directly.
        model.handleBackPressed();
    }

    public boolean equals(Object other) {
        // Every CloseDialog equals every other, whatever model it holds.
        return other instanceof CloseDialog;
    }
}
