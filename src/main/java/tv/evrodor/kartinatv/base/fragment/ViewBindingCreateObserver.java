package tv.evrodor.kartinatv.base.fragment;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

public final class ViewBindingCreateObserver implements DefaultLifecycleObserver {
    @Override
    public void onCreate(LifecycleOwner owner) {
        Objects.requireNonNull(null);
        throw null;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Forwards this observer and the owner unchanged to the interface's default onDestroy.
        DefaultLifecycleObserver.super.onDestroy(owner);
    }
}
