/*
 * Hosts the VOD details fragment inside a view and ties the fragment's life to the view's window
 * attachment: attaching creates and adds a new fragment, detaching removes it and clears the
 * reference. The fragment gets this container as its callback, and its dismiss and
 * controller-model requests are passed on to the ContainerListener given at construction.
 */
package vod;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.fragment.app.FragmentTransaction;

import app.base.BaseFragment;
import host.FragmentHostView;
import app.playback10.BasePlaybackScreen;

public final class PelleLixContainer extends FragmentHostView implements VodDetailsFragment.Callback {
    private final ContainerListener callback;
    /**
     * Holds the fragment only while attached; it is null before the first attach and after detach,
     * which notifyFragmentReady relies on.
     */
    private VodDetailsFragment fragment;
    private boolean attached;

    public PelleLixContainer(Context context, ContainerListener callback) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    /**
     * Each attach builds a new fragment instance, and it is activated only from runOnCommit, once
     * the replace transaction has been committed, so activate never runs on a fragment that has
     * not been added yet.
     */
    private final void attachFragment() {
        fragment = VodDetailsFragment.Companion.newInstance(this);
        FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
        int fragmentRootId = getFragmentRootId();
        VodDetailsFragment vodDetailsFragment = fragment;
        Intrinsics.checkNotNull(vodDetailsFragment);
        fragmentManager.replace(fragmentRootId, vodDetailsFragment).runOnCommit(() -> notifyFragmentReady(this)).commit();
    }

    /**
     * If the view was detached before the commit ran, the field is already null and activation is
     * skipped.
     */
    private static final void notifyFragmentReady(PelleLixContainer container) {
        Intrinsics.checkNotNullParameter(container, "this$0");
        BaseFragment vodDetailsFragment = container.fragment;
        if (vodDetailsFragment != null) {
            vodDetailsFragment.activate();
        }
    }

    private final void detachFragment() {
        VodDetailsFragment baseFragment = fragment;
        if (baseFragment == null) {
            return;
        }
        // commitAllowingStateLoss keeps removal from throwing when the detach comes after the host
        // has saved its state, where a plain commit would throw.
        getFragmentManager().beginTransaction().remove(baseFragment).commitAllowingStateLoss();
        fragment = null;
    }

    @Override
    public void dismiss() {
        callback.dismiss();
    }

    @Override
    public BasePlaybackScreen getPelleLixControllerModel() {
        return callback.getPelleLixControllerModel();
    }

    @Override
    public boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        attachFragment();
    }

    @Override
    protected void onDetachedFromWindow() {
        this.attached = false;
        detachFragment();
        super.onDetachedFromWindow();
    }

    public interface ContainerListener {
        void dismiss();

        BasePlaybackScreen getPelleLixControllerModel();
    }
}
