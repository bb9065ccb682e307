package tv.evrodor.kartinatv.base.fragment;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Observer whose onCreate callback forwards the owner to the interface's default onCreate.
 */
public final class ViewBindingLifecycleObserver implements DefaultLifecycleObserver {
    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        throw null;
    }
}
