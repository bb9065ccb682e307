/*
 * Stand-in for Google Analytics (see GoogleAnalytics): a tracker that sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String name) {
    }

    public void send(Map<String, String> hit) {
    }
}
