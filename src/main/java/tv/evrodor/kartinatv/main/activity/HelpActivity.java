package tv.evrodor.kartinatv.main.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.ui.input.key.KeyEvents;
import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Pair;

import tv.torrovo.mobile.R;
import tv.evrodor.kartinatv.base.fragment.BaseFragment;
import tv.evrodor.kartinatv.base.fragment.KeyEventFragment;
import tv.evrodor.kartinatv.boarding.fragment.BoardingFragment;
import tv.evrodor.kartinatv.menu.fragment.CallFragment;
import tv.evrodor.kartinatv.menu.fragment.WebFragment;
import tv.evrodor.kartinatv.update.fragment.UpdateFragment;

/**
 * Activity for displaying help-related fragments based on the provided help type.
 * Extends [BaseActivity] and manages fragment transactions for different help sections.
 */
@AndroidEntryPoint
public final class HelpActivity extends BaseActivity {
    /**
     * Holds the fragment in R.id.content only between onResume and onPause; while it is null,
     * every key goes to the default dispatch.
     */
    private Fragment currentFragment;

    /**
     * Called when the activity is starting.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in [onSaveInstanceState].  <b><i>Note: Otherwise it is null.</i></b>
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // On recreation the fragment manager restores the fragment it already had, so adding one
        // here would put a second copy on top of it.
        if (savedInstanceState != null) return;

        final Class<? extends Fragment> fragmentClass;
        final Bundle data;
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // Lets the fragment manager reorder and merge the operations of this transaction when it
        // executes them.
        ft.setReorderingAllowed(true);

        // A missing "help_type" extra and an unknown value both show CallFragment with no
        // arguments.
        final String type = getIntent().getStringExtra("help_type");
        if (type != null) {
            switch (type) {
                case "help_type_update":
                    fragmentClass = UpdateFragment.class;
                    data = BundleKt.bundleOf(new Pair[]{new Pair<String, Parcelable>("item", getIntent().getParcelableExtra("item"))});
                    break;

                case "help_type_web":
                    fragmentClass = WebFragment.class;
                    data = BundleKt.bundleOf(new Pair[]{new Pair<>("url", getIntent().getStringExtra("url"))});
                    break;

                case "help_type_boarding":
                    fragmentClass = BoardingFragment.class;
                    data = null;
                    break;

                default:
                    fragmentClass = CallFragment.class;
                    data = null;
                    break;

            }
        } else {
            fragmentClass = CallFragment.class;
            data = null;
        }
        // The fragment manager creates the fragment from its class and hands it the arguments, so
        // they survive recreation; no tag is set.
        ft.replace(R.id.content, fragmentClass, data, null);
        ft.commit();
    }

    /**
     * Overrides the [dispatchKeyEvent] method to handle navigation key events.
     * If the event is a navigation key, it delegates the handling to the current fragment.
     * If the event is not a navigation key or the current fragment is not a [KeyEventFragment],
     * it calls the superclass's [dispatchKeyEvent] method.
     *
     * @param event The [KeyEvent] that was dispatched to the window.
     * @return `true` if the event was handled, `false` otherwise.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        Fragment fragment = currentFragment;

        // Keys that are not navigation keys, and fragments that do not handle keys, keep the
        // normal dispatch path.
        if (!KeyEvents.isNavigationKey(event) || !(fragment instanceof KeyEventFragment))
            return super.dispatchKeyEvent(event);

        KeyEventFragment keyEventFragment = fragment instanceof KeyEventFragment ? (KeyEventFragment) fragment : null;
        // The fragment must also extend BaseFragment, or this cast throws ClassCastException.
        return keyEventFragment == null ? super.dispatchKeyEvent(event) : ((BaseFragment) keyEventFragment).handleKeyEvent(event);
    }

    /**
     * Called when the activity is paused.
     * Resets the [currentFragment] property.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that keys arriving while paused are not routed to a fragment that may be
        // changing.
        currentFragment = null;
    }

    /**
     * Called when the activity is resumed.
     * Saves the current fragment from the [HelpActivity]'s FragmentManager
     * for later use in handling key events.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FragmentManager fm = getSupportFragmentManager();
        // The transaction committed in onCreate has run by the time the activity resumes, so the
        // lookup finds that fragment.
        currentFragment = fm.findFragmentById(R.id.content);
    }
}
