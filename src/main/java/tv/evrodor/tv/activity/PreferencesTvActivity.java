/*
 * Shows the TV settings layout and records a settings-screen analytics event.
 */
package tv.evrodor.tv.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import tv.torrovo.mobile.R;
import tv.evrodor.utils.Analytics;

public class PreferencesTvActivity extends Activity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_tv);
        Analytics.track(Analytics.ScreenName.SETTINGS);
    }

    static {
        // The static initializer runs when the class loads, so vector support is already on before
        // any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
