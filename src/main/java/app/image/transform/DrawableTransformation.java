/*
 * Converts a Drawable resource by dispatching on its concrete type. A BitmapDrawable's bitmap is
 * rewrapped as a BitmapResource bound to the bitmap pool and handed to the bitmap transformation.
 * A GifDrawable resource goes to the GIF transformation as it is. Callers must handle the null
 * returned for any other drawable.
 */
package app.image.transform;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class DrawableTransformation implements ResourceTransformation {

    private final BitmapPool bitmapPool;
    private final ResourceTransformation bitmapTransformation;
    private final ResourceTransformation gifTransformation;

    public DrawableTransformation(
            final BitmapPool bitmapPool,
            final ResourceTransformation bitmapTransformation,
            final ResourceTransformation gifTransformation
    ) {
        this.bitmapPool = bitmapPool;
        this.bitmapTransformation = bitmapTransformation;
        this.gifTransformation = gifTransformation;
    }

    @Override
    public Resource transform(final Resource resource, final Options options) {
        final Drawable drawable = (Drawable) resource.get();

        if (drawable instanceof BitmapDrawable) {
            // Passing the pool means that recycling the new resource hands the bitmap back to
            // bitmapPool. The original drawable resource is not recycled here.
            final BitmapResource bitmapResource = BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool);
            return bitmapTransformation.transform(bitmapResource, options);
        } else if (drawable instanceof GifDrawable) {
            return gifTransformation.transform(passThrough(resource), options);
        } else {
            // Neither a bitmap nor a GIF drawable: nothing to convert.
            return null;
        }
    }

    /**
     * Returns its argument unchanged, so the GIF branch forwards the original drawable resource
     * itself.
     */
    private static Resource passThrough(final Resource resource) {
        return resource;
    }
}
