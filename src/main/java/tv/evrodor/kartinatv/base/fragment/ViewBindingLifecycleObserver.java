package tv.evrodor.kartinatv.base.fragment;

import androidx.lifecycle.l_2;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Observer whose a callback forwards itself and the owner to l_2.b.
 */
public final class ViewBindingLifecycleObserver implements DefaultLifecycleObserver {
    @Override
    public void a(LifecycleOwner owner) {
        l_2.b(this, owner);
    }

    @Override
    public void b(LifecycleOwner owner) {
        throw null;
    }
}
