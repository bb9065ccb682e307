package exo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import tv.torrovo.mobile.R;

/**
 * Dialogs the VOD screens show before playback, and the sources a VOD player plays: the film
 * ("url"), the advert or second source played before it ("alt_url") and, for the partner's films,
 * the partner's content id ("content_id"), as PlayerLauncher puts them on the intent.
 */
public final class PlayerDialogs {
    private String primarySource;
    private final String altSource;
    private final int contentId;

    public PlayerDialogs(Activity activity) {
        Intent intent = activity.getIntent();
        primarySource = intent.getStringExtra("url");
        altSource = intent.getStringExtra("alt_url");
        contentId = intent.getIntExtra("content_id", 0);
    }

    public String getPrimarySource() {
        return primarySource;
    }

    /** The partner's player sets the file it picked from the partner's answer. */
    public void setPrimarySource(String primarySource) {
        this.primarySource = primarySource;
    }

    public String getAltSource() {
        return altSource;
    }

    public int getContentId() {
        return contentId;
    }

    /** The advert, played first when there is one, can't be sought or skipped. */
    public boolean isLiveOnly(int windowIndex) {
        return !TextUtils.isEmpty(altSource) && windowIndex == 0;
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
