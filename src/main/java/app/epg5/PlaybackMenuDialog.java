/*
 * A dialog in the overlay style whose content is an OverlayWindow. It meets that window's host
 * contract with Dialog's own dismiss, and takes the main model from the provider it was given.
 */
package app.epg5;

import app.epg.playback.ObroBexBase;
import app.ext.KeyEventKt;
import app.resources.ids.DialogStyles;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

public final class PlaybackMenuDialog extends Dialog implements OverlayWindow.OverlayHost {
    private final MainModelProvider callback;

    public PlaybackMenuDialog(Context context, MainModelProvider callback) {
        super(context, DialogStyles.overlay);
        this.callback = callback;
    }

    @Override
    public ObroBexBase getMainModel() {
        return callback.getMainModel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key press that is not a repeat and that isOtherKey accepts closes the dialog and
        // consumes the event. Any other press goes to the default handling.
        if (KeyEventKt.isNotRepeat(event) && KeyEventKt.isOtherKey(event)) {
            dismiss();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // Showing an open dialog again does nothing, so the current window is not replaced.
        if (isShowing()) {
            return;
        }
        setContentView(new OverlayWindow(getContext(), this));
        super.show();
    }

    public interface MainModelProvider {
        ObroBexBase getMainModel();
    }
}
