package app.transform;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import kotlin.jvm.internal.Intrinsics;

import java.security.MessageDigest;

import kotlin.text.Charsets;

/**
 * Equality, hash and disk cache key all come from the id alone. Two instances of any subclasses
 * built with the same id are interchangeable.
 */
public abstract class CacheKey extends BitmapTransformation {
    private final String identifier;
    private final byte[] idBytes;

    public CacheKey(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.identifier = id;
        // The id is encoded once here, so every digest update feeds the same bytes.
        byte[] bytes = id.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        this.idBytes = bytes;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
        messageDigest.update(this.idBytes);
    }

    @Override
    public int hashCode() {
        return this.identifier.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CacheKey && Intrinsics.areEqual(((CacheKey) other).identifier, this.identifier);
    }
}
