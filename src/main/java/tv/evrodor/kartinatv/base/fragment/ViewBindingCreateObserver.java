package tv.evrodor.kartinatv.base.fragment;

import androidx.lifecycle.l_2;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

public final class ViewBindingCreateObserver implements DefaultLifecycleObserver {
    @Override
    public void a(LifecycleOwner owner) {
        Objects.requireNonNull(null);
        throw null;
    }

    @Override
    public void b(LifecycleOwner owner) {
        // Forwards this observer and the owner unchanged to l_2.a.
        l_2.a(this, owner);
    }
}
