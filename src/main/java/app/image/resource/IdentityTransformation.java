package app.image.resource;

import android.content.Context;

import java.security.MessageDigest;

import v1.m_2;

import x1.v_2;

public final class IdentityTransformation implements m_2 {
    /**
     * One shared instance; the private constructor prevents others.
     */
    private static final m_2 INSTANCE = new IdentityTransformation();

    /**
     * Contributes no bytes to the digest.
     */
    @Override
    public void b(MessageDigest messageDigest) {
    }

    /**
     * Returns the same resource, ignoring context, width and height.
     */
    @Override
    public v_2 a(Context context, v_2 resource, int width, int height) {
        return resource;
    }

    public static IdentityTransformation getInstance() {
        return (IdentityTransformation) INSTANCE;
    }

    private IdentityTransformation() {
    }
}
