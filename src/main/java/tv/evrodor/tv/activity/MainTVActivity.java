/*
 * Starts the TV home screen: it shows MainTvFragment in R.id.content, runs app startup, tracker
 * and Realm setup with the application context, and records a main-screen analytics event.
 */
package tv.evrodor.tv.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tv.torrovo.mobile.R;
import tv.evrodor.activity.BaseActivity2;
import tv.evrodor.utils.RealmSetup;
import tv.evrodor.utils.TrackerSetup;
import tv.evrodor.utils.Analytics;
import tv.evrodor.services.AppStartupHelper;
import tv.evrodor.tv.fragment.MainTvFragment;

public final class MainTVActivity extends BaseActivity2 {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_main);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = new MainTvFragment();
        ft.replace(R.id.content, fragment).commit();

        // commit only schedules the fragment transaction, so these setup calls run before it is
        // executed.
        AppStartupHelper.Startup.start(this, false);
        TrackerSetup.Config.init(getAppContext());
        RealmSetup.init(getAppContext());

        Analytics.track(Analytics.ScreenName.MAIN_SCREEN);
    }
}
