package tv.evrodor.kartinatv.base.fragment;

import androidx.lifecycle.l_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.z;

/**
 * Observer whose a callback forwards itself and the owner to l_2.b.
 */
public final class ViewBindingLifecycleObserver implements m_2 {
    @Override
    public void a(z owner) {
        l_2.b(this, owner);
    }

    @Override
    public void b(z owner) {
        throw null;
    }
}
