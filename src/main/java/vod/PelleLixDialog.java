/*
 * A dialog whose content is a fresh PelleLixContainer built on each show; it acts as that
 * container's listener, answering model requests from the VodModelProvider and dismiss requests
 * through the dialog's own dismiss.
 */
package vod;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import app.ext.KeyEventKt;
import app.playback10.BasePlaybackScreen;
import app.resources2.StyleRes;

public final class PelleLixDialog extends Dialog implements PelleLixContainer.ContainerListener {
    private final VodModelProvider callback;

    public PelleLixDialog(Context context, VodModelProvider callback) {
        super(context, StyleRes.dialogTheme);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    @Override
    public BasePlaybackScreen getPelleLixControllerModel() {
        return callback.getPelleLixControllerModel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        if (!KeyEventKt.isNotRepeat(keyEvent) || !KeyEventKt.isOtherKey(keyEvent)) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        dismiss();
        return true;
    }

    @Override
    public void show() {
        // Returning early keeps a visible dialog from having its container, and so its fragment,
        // rebuilt.
        if (isShowing()) {
            return;
        }
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        setContentView(new PelleLixContainer(context, this));
        super.show();
    }

    public interface VodModelProvider {
        BasePlaybackScreen getPelleLixControllerModel();
    }
}
