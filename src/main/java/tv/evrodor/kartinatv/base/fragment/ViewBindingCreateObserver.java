package tv.evrodor.kartinatv.base.fragment;

import androidx.lifecycle.l_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.z;

import java.util.Objects;

public final class ViewBindingCreateObserver implements m_2 {
    @Override
    public void a(z owner) {
        Objects.requireNonNull(null);
        throw null;
    }

    @Override
    public void b(z owner) {
        // Forwards this observer and the owner unchanged to l_2.a.
        l_2.a(this, owner);
    }
}
