/*
 * Hosts the programme-details fragment only while the view is in a window. Attaching to a window
 * puts a new fragment into the fragment root, and detaching removes it. The view serves as the
 * fragment's callback and passes dismiss and main-model requests on to the host that built it.
 */
package app.epg5;

import app.epg.playback.ObroBexBase;

import host.FragmentHostView;

import android.content.Context;

public final class OverlayWindow extends FragmentHostView implements ProgramDetailsFragment.Callback {
    private boolean attached;
    private ProgramDetailsFragment fragment;
    private final OverlayHost callback;

    public OverlayWindow(Context context, OverlayHost callback) {
        super(context);
        this.callback = callback;
    }

    private final void attachFragment() {
        // A new fragment is made on each attach, so a view that is detached and attached again
        // shows a fresh one.
        fragment = ProgramDetailsFragment.Factory.create(this);
        getFragmentManager()
                .beginTransaction()
                .replace(getFragmentRootId(), fragment)
                .commit();
    }

    private final void detachFragment() {
        ProgramDetailsFragment current = fragment;
        // Nothing to remove if the view was never attached or was already detached.
        if (current == null) {
            return;
        }
        getFragmentManager()
                .beginTransaction()
                .remove(current)
                .commitAllowingStateLoss();
        fragment = null;
    }

    @Override
    public void dismiss() {
        callback.dismiss();
    }

    @Override
    public ObroBexBase getMainModel() {
        return callback.getMainModel();
    }

    @Override
    public boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        attachFragment();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        detachFragment();
        super.onDetachedFromWindow();
    }

    public interface OverlayHost {
        void dismiss();

        ObroBexBase getMainModel();
    }
}
