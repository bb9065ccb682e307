/*
 * Turns a decoded Bitmap resource into compressed bytes. transform compresses the bitmap into a
 * memory stream with the configured format and quality, recycles the input, and returns the bytes
 * as a new resource. The no-argument constructor picks JPEG at quality 100.
 */
package app.image.transform;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public class BitmapEncoder implements ResourceTransformation {

    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapEncoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapEncoder(final Bitmap.CompressFormat format, final int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public Resource transform(final Resource resource, final Options options) {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final Bitmap bitmap = (Bitmap) resource.get();
        bitmap.compress(format, quality, bos);
        // Recycling comes after compress has written the bytes, so the caller must not use the
        // input resource afterwards.
        resource.recycle();
        return new BytesResource(bos.toByteArray());
    }
}
