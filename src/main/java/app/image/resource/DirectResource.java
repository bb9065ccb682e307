/*
 * Glide Resource that holds one object, which Preconditions.checkNotNull requires to be non-null.
 * get returns the object, c gives its runtime class, b always returns 1 and d does nothing.
 */
package app.image.resource;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class DirectResource implements Resource {
    protected final Object value;

    public DirectResource(Object value) {
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public final int b() {
        return 1;
    }

    @Override
    public Class c() {
        return this.value.getClass();
    }

    @Override
    public void d() {
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
