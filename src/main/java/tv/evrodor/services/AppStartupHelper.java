package tv.evrodor.services;

import android.app.Activity;
import android.content.Intent;

import tv.evrodor.TorrovoApp;
import tv.evrodor.tv.activity.AccountTVActivity;

/**
 * Checks at the start of the TV home that an account is signed in.
 */
public final class AppStartupHelper {
    private AppStartupHelper() {
    }

    public static final class Startup {
        private Startup() {
        }

        /**
         * Without a stored account the sign-in screen replaces the activity, unless it is the one
         * the user just came from (fromSignIn).
         */
        public static void start(Activity activity, boolean fromSignIn) {
            if (TorrovoApp.getAccount() == null && !fromSignIn) {
                activity.startActivity(new Intent(activity, AccountTVActivity.class));
                activity.finish();
            }
        }
    }
}
