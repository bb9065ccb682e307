package epg.info;

import androidx.fragment.app.FragmentManager;

/**
 * Forwards every back-stack change to the host fragment's hide timer reset.
 */
public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final EpgInfoFragment host;

    public BackStackListener(EpgInfoFragment host) {
        this.host = host;
    }

    @Override
    public void onBackStackChanged() {
        d();
    }

    public final void d() {
        host.resetHideTimer();
    }
}
