package tv.evrodor.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;

/**
 * The onboarding slides on phones, started for a result: RESULT_OK once they were gone through to
 * the end (OnboardingFragment then sets "completed_onboarding"), cancelled otherwise.
 */
public final class OnboardingActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding);
    }

    @Override
    public void finish() {
        if (TorrovoApp.getPrefs().getBoolean("completed_onboarding", false)) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
