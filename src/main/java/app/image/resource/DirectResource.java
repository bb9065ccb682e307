package app.image.resource;

import Q1.k_2;

import x1.v_2;

public class DirectResource implements v_2 {
    protected final Object value;

    public DirectResource(Object value) {
        this.value = k_2.d(value);
    }

    @Override
    public final int b() {
        return 1;
    }

    @Override
    public Class c() {
        // Reports the runtime class of the held value, not a declared type.
        return this.value.getClass();
    }

    /**
     * Nothing to release here.
     */
    @Override
    public void d() {
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
