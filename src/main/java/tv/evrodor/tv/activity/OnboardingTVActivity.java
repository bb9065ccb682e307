/*
 * Shows the onboarding layout on TV and turns on AppCompat's loading of vector drawables from
 * resources, a process-wide setting that also affects later inflations.
 */
package tv.evrodor.tv.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

import tv.torrovo.mobile.R;

public final class OnboardingTVActivity extends FragmentActivity {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.onboarding);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
