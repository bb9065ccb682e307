/*
 * Base for the accident dialogs. It sets the title and a centred message on an IconDialog that
 * uses the accident layout. Key presses go to the playback view model first, before the default
 * dialog handling.
 */
package accident.view;

import app.dialog5.IconDialog;
import app.format.BasePlaybackControlViewModel;
import app.resources.ids.LayoutIds;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.KeyEvent;

public abstract class BaseAccidentDialog extends IconDialog {
    private final BasePlaybackControlViewModel model;

    public BaseAccidentDialog(Context context, String title, String message, BasePlaybackControlViewModel model) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(model, "model");
        this.model = model;
        setTitleText(title);
        setMessage(message);
        // 1 is Gravity.CENTER_HORIZONTAL.
        setMessageGravity(1);
    }

    @Override
    protected int getLayoutResource() {
        return LayoutIds.accidentDialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Repeated key events skip the model. On a first press, the model may consume the event by
        // returning true; otherwise the dialog's own handling runs.
        return event.getRepeatCount() != 0 ? super.onKeyDown(keyCode, event) : this.model.handleKeyEvent(event) || super.onKeyDown(keyCode, event);
    }
}
