package tv.evrodor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

/**
 * Dialogs of the subscription screens.
 */
public final class BillingActions {
    private BillingActions() {
    }

    /** A message with its error code, if any, below it. */
    public static void showDialog(Activity activity, String title, String message, String error) {
        String text = message == null ? "" : message;
        if (!TextUtils.isEmpty(error)) text = text.isEmpty() ? error : text + "\n" + error;
        new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
