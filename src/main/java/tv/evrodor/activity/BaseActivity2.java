package tv.evrodor.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the older TV screens.
 */
public abstract class BaseActivity2 extends FragmentActivity {
    public final Context getAppContext() {
        return getApplicationContext();
    }
}
