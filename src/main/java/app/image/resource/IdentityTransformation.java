/*
 * Glide Transformation that leaves resources unchanged. a returns the given resource whatever the
 * width and height, and b adds nothing to the digest. One private instance is shared through
 * getInstance.
 */
package app.image.resource;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

public final class IdentityTransformation implements Transformation {
    private static final Transformation INSTANCE = new IdentityTransformation();

    @Override
    public void b(MessageDigest messageDigest) {
    }

    @Override
    public Resource a(Context context, Resource resource, int width, int height) {
        return resource;
    }

    public static IdentityTransformation getInstance() {
        return (IdentityTransformation) INSTANCE;
    }

    private IdentityTransformation() {
    }
}
