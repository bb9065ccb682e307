/*
 * Forwards FragmentManager back-stack changes to the listener from the host's
 * getBackStackListener, which is looked up again on each change.
 */
package fragment.callbacks;

import androidx.fragment.app.FragmentManager;

public final class FragmentManagerCallback implements FragmentManager.OnBackStackChangedListener {
    public final PlaybackHostFragment host;

    public FragmentManagerCallback(PlaybackHostFragment host) {
        this.host = host;
    }

    @Override
    public void onBackStackChanged() {
        d();
    }

    public final void d() {
        host.getBackStackListener().onBackStackChanged();
    }
}
