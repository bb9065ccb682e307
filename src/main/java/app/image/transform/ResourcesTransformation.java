/*
 * Wraps a bitmap resource in a LazyBitmapDrawableResource built with the given Android Resources,
 * so the drawable is created only when requested. The constructor rejects null Resources up front.
 */
package app.image.transform;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.util.Preconditions;

import android.content.res.Resources;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public class ResourcesTransformation implements ResourceTransformation {

    private final Resources resources;

    public ResourcesTransformation(final Resources resources) {
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transform(final Resource resource, final Options options) {
        return LazyBitmapDrawableResource.obtain(resources, resource);
    }
}
