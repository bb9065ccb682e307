/*
 * Returns every resource unchanged. The single shared instance from getInstance serves as the
 * no-op step wherever a ResourceTransformation is required.
 */
package app.image.transform;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public class IdentityTransformation implements ResourceTransformation {

    private static final IdentityTransformation INSTANCE = new IdentityTransformation();

    public static ResourceTransformation getInstance() {
        return INSTANCE;
    }

    @Override
    public Resource transform(final Resource resource, final Options options) {
        return resource;
    }
}
