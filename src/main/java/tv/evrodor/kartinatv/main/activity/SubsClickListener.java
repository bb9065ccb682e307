package tv.evrodor.kartinatv.main.activity;

import android.content.Intent;
import android.view.View;

import app.config.MiddlewareAddress;

/**
 * The purchase screen's links: 0 the user agreement, 1 the privacy policy (both shown by
 * HelpActivity from the operator's site, the middleware address), 2 back.
 */
final class SubsClickListener implements View.OnClickListener {
    private final int action;
    private final SubsActivity activity;

    SubsClickListener(int action, SubsActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (action == 2) {
            activity.onBackPressed();
            return;
        }
        Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("help_type", "help_type_web");
        intent.putExtra("url", MiddlewareAddress.INSTANCE.getValue() + (action == 0 ? "/agreement.html" : "/policy.html"));
        activity.startActivity(intent);
    }
}
