package tv.evrodor.utils;

import android.content.Context;

import tv.evrodor.TorrovoApp;

/**
 * Creates the analytics tracker up front, so the first screen view is already tracked.
 */
public final class TrackerSetup {
    private TrackerSetup() {
    }

    public static final class Config {
        private Config() {
        }

        public static void init(Context context) {
            TorrovoApp.getInstance().getTracker();
        }
    }
}
