package exo;

import android.app.Activity;
import android.app.AlertDialog;

import tv.torrovo.mobile.R;

/**
 * Dialogs the VOD screens show before playback.
 */
public final class PlayerDialogs {
    private PlayerDialogs() {
    }

    /**
     * Says that watching needs a signed-in account; finishOnClose also closes the screen with the
     * dialog.
     */
    public static void showLoginDialog(boolean finishOnClose, Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.login_title)
                .setMessage(R.string.login_required)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (finishOnClose) activity.finish();
                })
                .show();
    }
}
